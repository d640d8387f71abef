package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.gallery.ui.callbacks.ExposeCallback;

import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.ui.view.QuickBannerView;
import com.huawei.abilitygallery.ui.view.QuickInfoView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.ui.view.RecommendCombinationView;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.quickabilitycenter.component.TorriFenEditView;
import com.huawei.quickabilitycenter.component.TorriFenMainView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

/**
 * Report expose time.
 *
 */
public class ViewExposeUtil {
    private static final String TAG = "ViewExposeUtil";
    private static final int INTERVAL_TIME = 1000;
    private static final int DELAY_TIME = 500;

    /**
     * Membership is by exact class, so subclasses of these views are not matched.
     */
    private static final HashSet<Class> EXPOSE_HASH_SET = new HashSet<>(Arrays.asList(
        ServiceFromAppView.class,
        ServiceClassificationView.class,
        RecommendCombinationView.class,
        AbilitySpaceView.class,
        BannerServiceView.class,
        PpsAdContainerView.class,
        MyAddedView.class,
        RecentlyUseView.class,
        QuickBannerView.class,
        QuickInfoView.class,
        TorriFenMainView.class,
        TorriFenEditView.class,
        FaBannerView.class
    ));

    /**
     * Scanning and reporting never descend into these views, so their children are never credited
     * or reported. MyAddedView is absent, so its children are still visited.
     */
    private static final HashSet<Class> TERMINAL_VIEW_HASH_SET = new HashSet<>(Arrays.asList(
        ServiceFromAppView.class,
        FaBannerView.class,
        RecommendCombinationView.class,
        ServiceClassificationView.class,
        AbilitySpaceView.class,
        BannerServiceView.class,
        PpsAdContainerView.class,
        RecentlyUseView.class,
        QuickBannerView.class,
        QuickInfoView.class,
        TorriFenMainView.class,
        TorriFenEditView.class,
        FaBannerView.class
    ));

    /**
     * region need report
     */
    private static final HashSet<Class> REPORT_ZONE_HASH_SET = new HashSet<>(Arrays.asList(
        ServiceDiscoveryView.class,
        MyAddedView.class
    ));

    private static boolean isCardManagerShow = false;
    private static Timer timer;
    /**
     * Each tick reads the static activity, so checkActivity and clear redirect or silence later
     * scans without touching the timer. The scan runs on the main thread, which owns the view tree
     * and the views' expose counters.
     */
    private static PausableTimerTask pausableTimerTask = new PausableTimerTask(new PausableTimerTask.RunListener(){
        @Override
        public void run() {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        scanMainActivity(activity);
                    }
                }
            });
        }
    });
    private static Activity activity;
    private static List<View> viewDataList = new ArrayList<>();

    private ViewExposeUtil() {
    }

    /**
     *
     * Start schedule time task.
     *
     * @param activityOut means MainActivity.
     */
    public static void start(Activity activityOut) {
        FaLog.info(TAG, "start");
        if (activityOut == null) {
            FaLog.error(TAG, "activity is null");
            return;
        }

        activity = activityOut;
        // The timer is created once: the first scan runs after 500 ms, then every 1000 ms. Later
        // calls only swap the activity and resume the paused task.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(pausableTimerTask, DELAY_TIME, INTERVAL_TIME);
        }

        if (pausableTimerTask.isStop()) {
            pausableTimerTask.start();
        }
    }

    /**
     * Stop schedule time task.
     */
    public static void stop() {
        FaLog.info(TAG, "stop and report all view expose time");
        // report expose time before page closes
        if (activity != null) {
            // Reports every expose view in the tree, whether visible or not, then only pauses the
            // task; the timer keeps running so start can resume it.
            reportView(activity.getWindow().getDecorView().getRootView());
        } else {
            FaLog.error(TAG, "activity is null");
        }

        if (pausableTimerTask == null) {
            FaLog.error(TAG, "pausableTimerTask is null");
            return;
        }
        pausableTimerTask.stop();
    }

    /**
     * Check whether viewTree is valid or not.
     *
     * @param activityNow means MainActivity.
     */
    public static void checkActivity(Activity activityNow) {
        FaLog.info(TAG, "checkActivity");
        if (activityNow == null) {
            FaLog.error(TAG, "checkActivity is null");
            return;
        }
        // Replacing the activity retargets the running timer's scans without restarting them.
        if (activityNow.equals(activity)) {
            FaLog.info(TAG, "ViewExposeUtil.activity is match checkActivity");
        } else {
            activity = activityNow;
        }
    }

    /**
     * Clear up the temporary data.
     */
    public static void clear() {
        FaLog.info(TAG, "clear");
        destroyViewAwareData();
        // Scans do nothing while activity is null, but the timer is not cancelled.
        activity = null;
    }

    public static void destroyViewAwareData() {
        if (viewDataList != null) {
            viewDataList.clear();
        }
        // scanViewTreeActivity recreates the list when it is null.
        viewDataList = null;
    }

    private static void scanMainActivity(Activity activityNow) {
        if (activityNow == null) {
            FaLog.error(TAG, "activity is null");
            return;
        }
        // if current activity does not has windowFocus. expose is false.
        if (!activityNow.hasWindowFocus()) {
            FaLog.error(TAG, "current activity does not has windowFocus.");
            return;
        }

        View rootView = activityNow.getWindow().getDecorView().getRootView();
        scanViewTree(rootView);
    }

    private static void scanViewTree(View view) {
        if (view == null) {
            FaLog.error(TAG, "view is null");
            return;
        }
        // WindowFocus or not.
        if (!view.hasWindowFocus()) {
            FaLog.error(TAG, "current view does not has windowFocus or its visibility is invalid.");
            return;
        }
        // view animation has running or not
        Animation anim = view.getAnimation();
        // A view mid-animation earns no time and is not reported, but its children are still
        // scanned below.
        if (anim != null && !anim.hasEnded()) {
            FaLog.error(TAG, "animation running");
        } else if (isViewVisible(view)) {
            // Each tick credits one full interval (1000 ms), so the credited total assumes ticks
            // arrive on schedule.
            if (EXPOSE_HASH_SET.contains(view.getClass()) && view instanceof ExposeCallback) {
                FaLog.debug(TAG, view.getClass().getSimpleName() + " expose time +1s");
                // current view is visible now
                ((ExposeCallback)view).addExposeTime(INTERVAL_TIME);
            }
        } else if (REPORT_ZONE_HASH_SET.contains(view.getClass()) & view instanceof ExposeCallback) {
            // report expose time when the report zone is not visible
            FaLog.debug(TAG, view.getClass().getSimpleName() + " start to report expose time");
            // An invisible report zone reports its whole subtree and ends the descent there, so
            // nothing inside it is credited this tick.
            reportView(view);
            return;
        }

        if (!TERMINAL_VIEW_HASH_SET.contains(view.getClass()) && (view instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                scanViewTree(v);
            }
        }
    }

    /**
     * To judge whether the view is displayed.
     *
     * @param view which view to be judged.
     * @return status of whether visibility of the view.
     */
    public static boolean isViewVisible(View view) {
        if (view == null) {
            FaLog.error(TAG, "view is null");
            return false;
        }
        // While the card manager is shown, nothing counts as visible: no time accrues and report
        // zones report on the next tick.
        if (isCardManagerShow) {
            // if card manager is showing
            return false;
        }
        if (view.isShown()) {
            // isShown covers the visibility of the view and its ancestors; getLocalVisibleRect is
            // false when no part of the view is on screen.
            return view.getLocalVisibleRect(new Rect());
        } else {
            return false;
        }
    }

    /**
     * report expose time of view and all of its children if exists.
     *
     * @param view which view should be reported.
     */
    private static void reportView(View view) {
        if (view == null) {
            FaLog.error(TAG, "reportView : view is null");
            return;
        }

        if (EXPOSE_HASH_SET.contains(view.getClass()) && view instanceof ExposeCallback) {
            FaLog.debug(TAG, view.getClass().getSimpleName() + " report View");
            ((ExposeCallback) view).reportExposeItem();
        }

        if (!TERMINAL_VIEW_HASH_SET.contains(view.getClass()) && (view instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                reportView(v);
            }
        }
    }

    /**
     * whether the card manage is showing now.
     *
     * @return value of whether the card manage is showing now.
     */
    public static boolean isCardManagerShow() {
        return isCardManagerShow;
    }

    /**
     * set identification to show the condition of card manage.
     *
     * @param cardManagerShow the condition that the card manage is showing.
     */
    public static void setIsCardManagerShow(boolean cardManagerShow) {
        isCardManagerShow = cardManagerShow;
    }

    /**
     * get the view tree structure from activity.
     *
     * @param activityNow means MainActivity.
     * @return view tree to be scanned.
     */
    private static List<View> scanViewTreeActivity(Activity activityNow) {
        if (viewDataList == null) {
            viewDataList = new ArrayList<>();
        }
        List<View> returnList = new ArrayList<>();
        // viewDataList is shared and refilled by every scan, so callers get a copy that the next
        // scan will not clear.
        returnList.clear();
        viewDataList.clear();

        if (activityNow == null) {
            FaLog.error(TAG, "activity is null");
            return returnList;
        }
        // if current activity does not has windowFocus
        if (!activityNow.hasWindowFocus()) {
            FaLog.error(TAG, "current activity does not has windowFocus.");
            return returnList;
        }

        View rootView = activityNow.getWindow().getDecorView().getRootView();
        returnList.addAll(scanViewTreeList(rootView));
        return returnList;
    }

    private static List<View> scanViewTreeList(View view) {
        if (view == null) {
            FaLog.error(TAG, "view is null");
            return viewDataList;
        }
        // Returning the shared list keeps views already collected from sibling subtrees.
        if (!view.hasWindowFocus()) {
            FaLog.error(TAG, "current view does not has windowFocus or its visibility is invalid.");
            return viewDataList;
        }
        // view animation has running or not
        Animation anim = view.getAnimation();
        if (anim != null && !anim.hasEnded()) {
            FaLog.error(TAG, "animation running");
        } else if (isViewVisible(view) && TERMINAL_VIEW_HASH_SET.contains(view.getClass())) {
            viewDataList.add(view);
        }
        if (!TERMINAL_VIEW_HASH_SET.contains(view.getClass()) && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                scanViewTreeList(v);
            }
        }

        return viewDataList;
    }

    /**
     * get view tree structure.
     *
     * @return visible terminal views of the current activity.
     */
    public static List<View> scanViewTreeStructure() {
        // Returns an empty list when there is no activity or it lacks window focus.
        return scanViewTreeActivity(activity);
    }
}
