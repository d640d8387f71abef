/*
 * Keeps a process-wide list of host activities that callers register and unregister, and looks one
 * up by page name. getSpecifyActivity accepts only the two page names it knows and maps each to
 * its activity class. It then returns the first registered activity whose runtime class name
 * equals that class's name.
 */
package com.huawei.quickabilitycenter.utils.manager;

import com.huawei.abilitygallery.ui.BaseActivity;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Manage host activity
 */
public class ActivityHolder {
    private static final String TAG = "ActivityHolder";

    /**
     * Static and unsynchronized. Entries are not deduplicated, so adding the same activity twice
     * leaves two entries.
     */
    private static List<BaseActivity> hostActivityList = new ArrayList<>();

    private ActivityHolder() {
    }

    /**
     * Add host activity
     *
     * @param activity Host activity.
     */
    public static void addHostActivity(BaseActivity activity) {
        if (Objects.isNull(activity)) {
            FaLog.error(TAG, "addHostActivity activity is null, return");
            return;
        }
        hostActivityList.add(activity);
        FaLog.info(TAG, "add activity: " + activity);
    }

    /**
     * Get the host activity of the specified page.
     *
     * @param pageName Page name.
     * @return Optional activity.
     */
    public static Optional<BaseActivity> getSpecifyActivity(String pageName) {
        if (hostActivityList.isEmpty()) {
            FaLog.error(TAG, "hostActivityList is empty");
            return Optional.empty();
        }
        if (!"quick center main".equals(pageName)
                && !"quick center edit".equals(pageName)) {
            FaLog.error(TAG, "page is not main page or edit page");
            return Optional.empty();
        }
        // Any other value was rejected above, so everything except the main page name maps to the
        // edit activity.
        Class className = "quick center main".equals(pageName)
                ? TorriFenMainActivity.class
                : TorriFenEditActivity.class;
        return matchActivity(className.getName());
    }

    private static Optional<BaseActivity> matchActivity(String activityName) {
        // Compares exact class names, so a subclass of the target activity does not match.
        for (BaseActivity activity : hostActivityList) {
            if (activity.getClass().getName().equals(activityName)) {
                return Optional.of(activity);
            }
        }
        return Optional.empty();
    }

    /**
     * Remove host activity
     *
     * @param activity Host activity.
     */
    public static void removeHostActivity(BaseActivity activity) {
        if (Objects.isNull(activity)) {
            FaLog.error(TAG, "removeHostActivity activity is null, return");
            return;
        }
        // List.remove deletes only the first equal entry, so an activity that was added twice
        // needs two removals.
        hostActivityList.remove(activity);
        FaLog.info(TAG, "remove activity: " + activity);
    }
}
