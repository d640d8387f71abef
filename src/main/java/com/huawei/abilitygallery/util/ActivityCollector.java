/*
 * Tracks the app's activities in static lists and acts as they come and go. addActivity and
 * removeActivity keep activityList in order of adding, fire the callback when it goes from empty
 * to one entry and back to empty, and count edit activities by class name. They also track
 * floating activities whose class names are in a PC-mode set and toggle a status-bar setting when
 * that list becomes non-empty or empty. activityFinishList is shortened only by
 * removeFinishActivity or cleared, and once it is empty form instances are marked ready. Other
 * members finish tracked activities, hold the foreground class name and permissions-activity
 * flags, and start activities while catching a missing target.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.LogHelper;
import app.cache.service.FormInstanceManager;
import app.expose.report.ActivityLifecycleTracker;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.BaseActivity;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Activity Collector
 *
 */
public class ActivityCollector {
    private static final String TAG = "ActivityCollector";

    /**
     * Compared with getClass().getName(), so only this exact class counts; a subclass would not.
     */
    private static final String QUICK_CENTER_EDIT_ACTIVITY = "com.huawei.quickabilitycenter.ui.TorriFenEditActivity";

    /**
     * Number of edit activities added and not yet removed; when it drops to zero or below, the
     * cache is cleared.
     */
    private static volatile int torriFenEditActivityCount;

    /**
     * The most recently added entry is what getCurrentActivity returns.
     */
    private static List<Activity> activityList = new ArrayList<>();

    private static String baseForegroundActivity;

    /**
     * Holds only activities whose class name is in the mode-dependent adapter set at the time they
     * are added.
     */
    private static List<Activity> floatingActivityList = new ArrayList<>();

    private static Callback callback;

    /**
     * A single tracker is created here and handed out by getActivityLifecycle.
     */
    private static ActivityLifecycleTracker activityLifecycle = new ActivityLifecycleTracker();

    /**
     * Holds the two permissions-activity flags, both false until set.
     */
    private static RunningActivityInfo runningActivityInfo = new RunningActivityInfo();

    // The activity that has not been destroyed,We can use it to detect if all ability context in process are stopped
    private static List<Activity> activityFinishList = new ArrayList<>();

    /**
     * constructor
     */
    private ActivityCollector() {
    }

    /**
     * addActivity
     *
     * @param activity activity
     */
    public static void addActivity(Activity activity) {
        // Checked before the add, so onAddFirstActivity fires only on the change from empty to one
        // entry; with no callback set, nothing happens.
        if (activityList.isEmpty()) {
            if (callback != null) {
                callback.onAddFirstActivity();
            }
        }

        if (TextUtils.equals(QUICK_CENTER_EDIT_ACTIVITY, activity.getClass().getName())) {
            torriFenEditActivityCount++;
        }

        activityList.add(activity);
        activityFinishList.add(activity);

        Collection<String> adaptedList;
        // PC mode uses adaptedActivities, otherwise pcActivities.
        if (DeviceManagerUtil.isPcMode()) {
            adaptedList = PcModeAdapterImpl.adaptedActivities;
        } else {
            adaptedList = PcModeAdapterImpl.pcActivities;
        }

        if (adaptedList.contains(activity.getClass().getName())) {
            // The status is set to open only when the first floating activity arrives; later ones
            // just join the list.
            if (floatingActivityList.size() == 0) {
                updateFloatingOpenStatus(true);
            }
            floatingActivityList.add(activity);
        }
        FaLog.info(TAG, "add activity: " + activity);
    }

    /**
     * removeActivity
     *
     * @param activity activity
     */
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);

        FaLog.info(TAG, "remove activity: " + activity);

        // Checked after the removal, so onRemoveLastActivity fires when the last tracked activity
        // leaves.
        if (activityList.isEmpty()) {
            if (callback != null) {
                callback.onRemoveLastActivity();
            }
        }

        Collection<String> adaptedList;
        if (DeviceManagerUtil.isPcMode()) {
            adaptedList = PcModeAdapterImpl.adaptedActivities;
        } else {
            adaptedList = PcModeAdapterImpl.pcActivities;
        }
        if (adaptedList.contains(activity.getClass().getName())) {
            floatingActivityList.remove(activity);
            // The status is set to closed only when the floating list becomes empty.
            if (floatingActivityList.size() == 0) {
                updateFloatingOpenStatus(false);
            }
        }

        // Non-edit activities return here, so the counter and cache logic apply only to the edit
        // class.
        if (!TextUtils.equals(QUICK_CENTER_EDIT_ACTIVITY, activity.getClass().getName())) {
            return;
        }
        torriFenEditActivityCount--;

        // With two edit activities open, removing the first leaves 1 and nothing is cleared;
        // removing the second leaves 0 and clearCache runs.
        if (torriFenEditActivityCount <= 0) {
            FaLog.info(
                TAG,
                activity.getClass().getSimpleName()
                    + " count is "
                    + torriFenEditActivityCount
                    + " start clear cache");
            if (activity instanceof TorriFenEditActivity) {
                ((TorriFenEditActivity) activity).clearCache();
            }
        }
    }

    /**
     * removeFinishActivity
     *
     * @param activity activity
     */
    public static void removeFinishActivity(Activity activity) {
        activityFinishList.remove(activity);
        // The flag is written while holding the manager's monitor, so code that locks the same
        // object sees the change.
        if (activityFinishList.size() == 0) {
            FaLog.info(TAG, "all activity finish");
            FormInstanceManager formInstanceManager = FormInstanceManager.getInstance();
            synchronized (formInstanceManager) {
                formInstanceManager.instancesReady = true;
            }
        }
    }

    /**
     * add FirstActivity/lastActivity
     *
     * @param callback callback
     */
    public static void setCallback(Callback callback) {
        ActivityCollector.callback = callback;
    }

    private static void updateFloatingOpenStatus(boolean status) {
        FaLog.debug(TAG, "updateFloatingOpenStatus:" + status);
        SystemSettingUtil.updateSystemStatusBarOpenWindowStatus(13, "status_bar_menu_status", status);
    }

    /**
     * finish All Activity
     *
     */
    public static void finishAll() {
        // activityList is iterated here, then cleared below.
        BottomPromptShowUtil.setMainPageIsShowing(false);
        StringBuilder builder = new StringBuilder().append("finish all activities: ");
        LogHelper.logList(activityList, builder, TAG);
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                // AbilityGalleryActivity is never finished here, but the clear below drops it from
                // tracking as well.
                if (!(activity instanceof AbilityGalleryActivity)) {
                    // homeClick runs before finish for BaseActivity subclasses.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).homeClick();
                    }
                    activity.finish();
                }
            }
        }
        // Both lists are emptied; floatingActivityList and the edit counter are left unchanged.
        activityList.clear();
        activityFinishList.clear();

        ViewExposeUtil.destroyViewAwareData();
    }

    /**
     * finish All Activity Except current activity
     *
     * @param currentActivity activity that is kept
     */
    public static void finishAllExcept(Activity currentActivity) {
        StringBuilder builder = LogHelper.newBuilder("finish all activities except one: ");
        LogHelper.logList(activityList, builder, TAG);
        // Activities that are already finishing are skipped, and none of the lists are cleared
        // here.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                if (!activity.equals(currentActivity)) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).homeClick();
                    }
                    activity.finish();
                }
            }
        }
        ViewExposeUtil.destroyViewAwareData();
    }

    /**
     * finishAllFloatingActivities
     */
    public static void finishAllFloatingActivities() {
        StringBuilder builder = LogHelper.newBuilder("force finish all floating activities: ");
        LogHelper.logList(floatingActivityList, builder, TAG);
        // Entries already finishing are skipped; the list is then emptied without changing the
        // status-bar setting.
        for (Activity activity : floatingActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        floatingActivityList.clear();
    }

    /**
     * forceFinishAll
     */
    public static void forceFinishAll() {
        int size = activityList.size();
        FaLog.info(
            TAG,
            LogHelper.newBuilder("force finish all activities: ").append(size).toString());
        // Floating activities are finished and their list cleared first, and then every tracked
        // activity is finished without homeClick.
        finishAllFloatingActivities();
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        activityFinishList.clear();
    }

    /**
     * get Activity
     *
     * @param simpleClassName class name of the activity
     * @return Optional<Activity>
     */
    public static Optional<Activity> getActivity(String simpleClassName) {
        for (Activity activity : activityList) {
            // Matches the full class name from getName(), so callers must pass the
            // package-qualified name.
            if (activity.getClass().getName().equals(simpleClassName)) {
                return Optional.of(activity);
            }
        }
        return Optional.empty();
    }

    /**
     * get CurrentActivity
     *
     * @return Optional<Activity>
     */
    @Nullable
    public static Optional<Activity> getCurrentActivity() {
        if (activityList.isEmpty()) {
            FaLog.error(TAG, "activityList is empty");
            return Optional.empty();
        }
        // Walks from the end so that removing an index does not shift entries that are still to be
        // checked.
        for (int index = activityList.size() - 1; index >= 0; index--) {
            Activity activity = activityList.get(index);
            if (activity == null) {
                activityList.remove(index);
            }
        }
        if (activityList.isEmpty()) {
            FaLog.error(TAG, "activityList is empty");
            return Optional.empty();
        }
        // The last added activity counts as the current one.
        return Optional.of(activityList.get(activityList.size() - 1));
    }

    /**
     * Returns the last value passed to setForegroundActivity, or null if it was never set.
     */
    public static String getForegroundActivity() {
        return baseForegroundActivity;
    }

    /**
     * setForegroundActivity
     *
     * @param className className
     */
    public static void setForegroundActivity(String className) {
        baseForegroundActivity = className;
    }

    /**
     * get ActivityLifecycle
     *
     * @return activityLifecycle
     */
    public static ActivityLifecycleTracker getActivityLifecycle() {
        return activityLifecycle;
    }

    /**
     * set RunningPermissionsActivityOnShow
     *
     * @param runningPermissionsActivityOnShow boolean
     */
    public static void setRunningPermissionsActivityOnShow(boolean runningPermissionsActivityOnShow) {
        runningActivityInfo.isOnShow = runningPermissionsActivityOnShow;
    }

    /**
     * set RunningPermissionsActivityShowInPhone
     *
     * @param runningPermissionsActivityOnShow boolean
     */
    public static void setRunningPermissionsActivityShowInPhone(boolean runningPermissionsActivityOnShow) {
        runningActivityInfo.showInPhone = runningPermissionsActivityOnShow;
    }

    /**
     * isRunningPermissionsActivityOnShow
     *
     * @return boolean
     */
    public static boolean isRunningPermissionsActivityOnShow() {
        return runningActivityInfo.isOnShow;
    }

    /**
     * isRunningPermissionsActivityShowInPhone
     *
     * @return boolean
     */
    public static boolean isRunningPermissionsActivityShowInPhone() {
        return runningActivityInfo.showInPhone;
    }

    /**
     * startActivity
     *
     * @param context context
     * @param intent intent
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            FaLog.error(TAG, " context is null or intent is null ");
            return;
        }

        // Only ActivityNotFoundException is caught and logged; any other exception reaches the
        // caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FaLog.error(
                    TAG,
                    LogHelper.newBuilder("not found current activity; context is ")
                            .append(context.getClass().getSimpleName()).toString());
        }
    }

    /**
     * startActivity
     *
     * @param context context
     * @param intent intent
     * @param bundle bundle
     */
    public static void startActivity(Context context, Intent intent, Bundle bundle) {
        if (context == null || intent == null) {
            FaLog.error(TAG, " context is null or intent is null ");
            return;
        }

        try {
            context.startActivity(intent, bundle);
        } catch (ActivityNotFoundException e) {
            FaLog.error(
                TAG,
                LogHelper.newBuilder("not found current activity; context is ")
                    .append(context.getClass().getSimpleName()).toString());
        }
    }

    /**
     * callbacks
     */
    public interface Callback {
        /**
         * onAddFirstActivity
         */
        void onAddFirstActivity();

        /**
         * onRemoveLastActivity
         */
        void onRemoveLastActivity();
    }

    /**
     * RunningActivityInfo
     */
    public static class RunningActivityInfo {
        /**
         * Read and written only through the static getters and setters on ActivityCollector.
         */
        private boolean showInPhone = false;

        private boolean isOnShow = false;
    }
}
