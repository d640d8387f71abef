/*
 * Tracks when the app enters and leaves the foreground from activity callbacks, and reports page,
 * use-time and finger fling data. resumedCount goes up on each unfiltered resume and down on each
 * pause. Each pause posts a 300 ms delayed message to pageEventHandler, and the next resume
 * cancels it. When that message fires with the count at zero, the app counts as backgrounded: the
 * session's events are reported and flushed, logging stops after 10 s, the process is killed after
 * 120 s, and the session id is renewed. The first resume after that reports foreground, restarts
 * the use-time clock and cancels the pending kill.
 */
package app.expose.report;

import android.app.Activity;
import android.app.Application;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogHelper;

import app.presenter.FaPreloadPresenter;
import app.presenter.FormManagerHolder;
import app.presenter.HarmonyLogStopTask;
import app.presenter.HarmonyLogTask;
import app.presenter.PreloadInitTask;
import app.presenter.PreloadShutdownTask;
import app.expose.report.model.TimestampRecord;
import app.expose.report.model.UrlRecord;
import app.report.ActionCounter;
import app.report.FingerFlingReportTask;
import app.report.FirstElementMapper;
import app.report.IntegerStringMapper;
import app.report.PipeParser;
import app.report.PipeSplitter;
import app.report.PipeTokenizer;
import app.report.SecondElementMapper;
import app.report.ThirdElementMapper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SaveLogUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenModeUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * callback implementation for activity lifecycle
 */

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycleImpl";
    /**
     * Number of unfiltered activities currently resumed. A value of zero when pageEventHandler
     * fires means no page came back within 300 ms of the last pause.
     */
    public int resumedCount = 0;

    /**
     * True until the first resume of a foreground period has been handled. pageEventHandler sets
     * it back to true once the app is seen as backgrounded, so the next resume reports foreground
     * again.
     */
    public boolean firstForeground = true;

    /**
     * Bound to the looper of the thread that builds the tracker, so that thread must have a
     * Looper.
     */
    public KillProcessHandler killProcessHandler = new KillProcessHandler(Looper.myLooper());
    /**
     * Set only in getSessionId. A TorriFenEditActivity opened with an INTENT_ENTER_TYPE other than
     * "0" keeps the previous value, and any other activity clears it.
     */
    public boolean editEntryFlag;
    /**
     * Index into melnenixPageNames; values outside 0..1 leave the "famager" page name unchanged.
     */
    public static int melnenixIndex = 0;
    /**
     * Filled with the start time, event id 991680025 and session id on the first foreground
     * resume. The background task adds the end time and mode before reporting.
     */
    public TimestampRecord.Builder useTimeData = new TimestampRecord.Builder();
    public String[] melnenixPageNames = {"my services", "services discovery"};
    /**
     * Reported instead of the page names "banner service secondary", "operation zone" and
     * "classification".
     */
    public static String userCenterPageName;
    /**
     * When 1, every page event is reported under the name "user center".
     */
    public static int userCenterFlag = 0;
    /**
     * Message 1 stops file logging 10 s after going to background; a later foreground resume of a
     * non-TorriFenMainActivity removes it.
     */
    public final Handler stopLoggingHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what 1, posted 10 s after going to background, stops logging; other messages
            // are only logged.
            if (msg.what != 1) {
                FaLog.debug(TAG, "stopLoggingHandler nothing need to do");
            } else {
                FaLog.info(TAG, "ActivityLifecycleImpl stop logging : done");
                SaveLogUtil.stopLogging();
                PriorityThreadPoolUtil.executor(new HarmonyLogStopTask(FormManagerHolder.getInstance()));

            }
        }
    };

    /**
     * kill process handler
     */
    public static class KillProcessHandler extends Handler {
        public KillProcessHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what 1, posted 120 s after going to background, kills this app's own process.
            // The foreground branch of onActivityResumed removes it.
            if (msg.what != 1) {
                FaLog.debug(TAG, "killProcessHandler nothing need to do");
            } else {
                FaLog.info(TAG, "ActivityLifecycleImpl kill process : success");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * The created, destroyed, started, stopped and save-state callbacks only log; all counting and
     * reporting happens on resume and pause.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity,
                                  @Nullable Bundle savedInstanceState) {
        FaLog.info(TAG, "activity: " + activity.getClass().getSimpleName() + " onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        FaLog.info(TAG, "activity: " + activity.getClass().getSimpleName() + " onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Filtered activities are skipped on both resume and pause, so they never move
        // resumedCount.
        if (isFilteredActivity(activity)) {
            FaLog.info(TAG, "activity pause " + activity.getClass().getSimpleName() + " filter success!");
            return;
        }
        resumedCount--;
        FaLog.info(TAG, "activity: "
                + activity.getClass().getSimpleName() + " onActivityPaused count: " + resumedCount);

        String pageName = ReportUtil.lookupActivityDisplayName(activity.getClass().getSimpleName());
        //report the event of page background
        reportPageEvent(activity, pageName, 991680003,
            activity.getClass().getSimpleName());

        // The message carries the activity and its names for the background report. If another
        // page resumes within 300 ms, removeMessages(1) drops it, so moving between pages is not
        // treated as leaving the app.
        Message message = pageEventHandler.obtainMessage();
        message.what = 1;
        message.obj = activity;
        Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        bundle.putString("activityName", activity.getClass().getSimpleName());
        message.setData(bundle);
        pageEventHandler.sendMessageDelayed(message, 300L); // 300 ms
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (isFilteredActivity(activity)) {
            FaLog.info(TAG, "activity resumed " + activity.getClass().getSimpleName() + " filter success!");
            return;
        }
        // Runs before reportPageEvent, which reads the page uuid on this thread.
        ReportUtil.updatePageUuid();
        // Preload init runs on every resume except TorriFenMainActivity; pageEventHandler shuts
        // the preload service down on background.
        if (!TextUtils.equals("TorriFenMainActivity", activity.getClass().getSimpleName())) {
            FaPreloadPresenter presenter = FaPreloadPresenter.getInstance();
            FaLog.info("FaPreloadPresenter", "initPreloadService");
            PriorityThreadPoolUtil.executor(new PreloadInitTask(presenter, 2));
        }
        String pageName = ReportUtil.lookupActivityDisplayName(activity.getClass().getSimpleName());
        FaLog.info(TAG, "pageName: " + pageName + " onActivityResumed");

        //report the event of page show
        reportPageEvent(activity, pageName, 991680002,
            activity.getClass().getSimpleName());
        // Cancels the background check posted by the pause of the page being left.
        pageEventHandler.removeMessages(1);
        this.resumedCount++;
        FaLog.info(TAG, "activity: "
            + activity.getClass().getSimpleName() + " onActivityResumed count: " + this.resumedCount);
        String sessionId = getSessionId(activity);
        // Example: on launch the count goes from 0 to 1 with firstForeground true, so this branch
        // runs. On a switch from page A to page B, A's pause brings the count to 0, then B's
        // resume brings it back to 1 before the message fires; firstForeground is still false, so
        // no new foreground is reported. If B resumes more than 300 ms later, the handler has
        // already reset firstForeground and this branch runs again.
        if (firstForeground && resumedCount == 1) {
            FaLog.info(TAG, "melnenix to be foreground");
            firstForeground = false;
            //report the event of page enter foreground
            reportPageEvent(activity, pageName, 991680000,
                activity.getClass().getSimpleName());
            //begin to count the use time of melnenix
            useTimeData.startTime = System.currentTimeMillis();
            useTimeData.sortIndex = 991680025;
            useTimeData.title = sessionId;

            if (TextUtils.equals("TorriFenMainActivity", activity.getClass().getSimpleName())) {
                // Stores the session id so that getSessionId can hand it to TorriFenEditActivity
                // when it is opened as the edit entrance.
                TorriFenKvUtil.storeOrUpdateValue(activity, "sessionId", sessionId);
            }
            if (!TextUtils.equals("TorriFenMainActivity", activity.getClass().getSimpleName())) {
                FaLog.info(TAG, "ActivityLifecycleImpl start logging");
                SaveLogUtil.startLogging();
                PriorityThreadPoolUtil.executor(new HarmonyLogTask(FormManagerHolder.getInstance()));
                stopLoggingHandler.removeMessages(1);
            }
            FaLog.info(TAG, "ActivityLifecycleImpl do not kill the process");
            // Cancels a kill still pending from the last background period.
            killProcessHandler.removeMessages(1);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
                                            @NonNull Bundle outState) {
        FaLog.info(TAG, "activity: " + activity.getClass().getSimpleName() + " onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        FaLog.info(TAG, "activity: " + activity.getClass().getSimpleName() + " onActivityStarted");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        FaLog.info(TAG, "activity: " + activity.getClass().getSimpleName() + " onActivityStopped");
    }

    /**
     * Matches on simple class name only, so a class with one of these names in any package is
     * filtered.
     */
    public final boolean isFilteredActivity(@NonNull Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        return "RunningPermissionsActivity".equals(simpleName) || "PrivacyConfirmActivity".equals(simpleName)
            || "SliceServiceAbilityShellActivity".equals(simpleName);
    }

    /**
     * Runs on the main looper no matter which thread builds the tracker, so it shares the main
     * thread with the lifecycle callbacks that update resumedCount.
     */
    public Handler pageEventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a data bundle are ignored, which includes every message other than
            // the ones onActivityPaused builds.
            if (msg == null || msg.getData().isEmpty()) {
                FaLog.error(TAG, "handleMessage message is null");
                return;
            }
            Activity actualActivity = null;
            if (msg.what != 1) {
                FaLog.info(TAG, "nothing need to do");
            } else if (resumedCount == 0) {
                // Reset before the privacy check, so the next resume reports foreground even when
                // nothing is reported here.
                firstForeground = true;
                Bundle bundle = msg.getData();
                String activityName = bundle.getString("activityName");
                String pageName = bundle.getString("pageName");
                //If the user has not signed the privacy agreement, the user will not be reported.
                if (!ReportUtil.isUserAgreed(EnvironmentUtil.getPackageContext())) {
                    FaLog.info(TAG, "can not report, beacuse in normal mode and disagree oobe");
                    ReportUtil.updateSessionUuid();
                    return;
                }
                Object obj = msg.obj;
                // If obj is not an Activity, null is passed on, and getSessionId falls back to
                // ReportUtil.getSessionId.
                if (obj instanceof Activity) {
                    actualActivity = (Activity) obj;
                }
                // reportPageEvent onActivityStop
                reportPageEvent(actualActivity, pageName, 991680001,
                    activityName);
                //End of use time counting for melnenix and report the time data
                PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                    @Override
                    public void run() {
                        useTimeData.endTime = System.currentTimeMillis();
                        useTimeData.category = TorriFenModeUtil.hiAnalyticsModeParaReport(activityName);
                        ReportStrategyFactory.getHiViewReport().onSearchEnd(new TimestampRecord(useTimeData));
                        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                        String useSessionId = useTimeData.title;
                        String mode = useTimeData.category;
                        long startTime = useTimeData.startTime;
                        long endTime = useTimeData.endTime;
                        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportUseTimeEvent");
                        // Durations that are zero or negative are logged, not reported. Example:
                        // start 1000 and end 61000 give time "60000".
                        if (endTime - startTime <= 0L) {
                            FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportUseTimeEvent time is invalid");
                        } else {
                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                            map.put("session_id", useSessionId);
                            map.put("time", String.valueOf(endTime - startTime));
                            map.put("mode", mode);
                            LogHelper.logMapValue(map, new StringBuilder().append("mapValue: "),
                                "HiAnalyticsSyncOperationsStrategy");
                            strategy.reportEvent(0, 991680025, map);
                        }
                    }
                });
                //Release the loading thread pool
                FaPreloadPresenter presenter = FaPreloadPresenter.getInstance();
                FaLog.info("FaPreloadPresenter", "shutdownPreloadService");
                PriorityThreadPoolUtil.executor(new PreloadShutdownTask(presenter, 2));
                // report the collected finger fling counts
                Map<String, Integer> countMap = ActionCounter.counts;
                if (countMap != null && !countMap.isEmpty()) {
                    String pageNames = (String) ActionCounter.counts.keySet().stream()
                        .map(PipeSplitter.INSTANCE).map(FirstElementMapper.INSTANCE)
                        .collect(Collectors.joining("|"));
                    String columnNames = (String) ActionCounter.counts.keySet().stream()
                        .map(PipeTokenizer.INSTANCE).map(SecondElementMapper.INSTANCE)
                        .collect(Collectors.joining("|"));
                    String counts = (String) ActionCounter.counts.values().stream()
                        .map(IntegerStringMapper.INSTANCE).collect(Collectors.joining("|"));
                    String modes = (String) ActionCounter.counts.keySet().stream()
                        .map(PipeParser.INSTANCE).map(ThirdElementMapper.INSTANCE)
                        .collect(Collectors.joining("|"));
                    FaLog.info("ExposureReportUtil", "countReportInfo: pageName=" + pageNames + ", columnName="
                        + columnNames + ", count=" + counts + ", mode=" + modes);
                    // Cleared after the four strings are built, so the next foreground period
                    // counts from empty; the task only receives the strings.
                    ActionCounter.counts.clear();
                    PriorityThreadPoolUtil.executor(new FingerFlingReportTask(pageNames, columnNames, counts, modes));
                } else {
                    FaLog.info("ExposureReportUtil", "reportFingerFlingData: the finger fling report data is null");
                }
                // Flushes queued maintenance and analytics events so they are sent before the
                // process may be killed.
                PriorityThreadPoolUtil.executor(new ReportFlushTask(ActivityLifecycleTracker.this));
                // Mirrors the resume side: logging is neither started nor stopped for
                // TorriFenMainActivity.
                if (null == actualActivity
                    || !TextUtils.equals("TorriFenMainActivity", actualActivity.getClass().getSimpleName())) {
                    FaLog.info(TAG, "ActivityLifecycleImpl stop logging : pre");
                    Message msgLog = stopLoggingHandler.obtainMessage();
                    msgLog.what = 1;
                    stopLoggingHandler.sendMessageDelayed(msgLog, 10 * 1000L);
                }
                //Start 2-minute delay kill process
                FaLog.info(TAG, "ActivityLifecycleImpl start kill process");
                // Only the foreground branch of onActivityResumed cancels this kill.
                Message msgKill = killProcessHandler.obtainMessage();
                msgKill.what = 1;
                killProcessHandler.sendMessageDelayed(msgKill, 120000L);
                //After leaving, update the session ID.
                ReportUtil.updateSessionUuid();
                FaLog.info(TAG, "melnenix to be background");
            }
        }
    };

    /**
     * Also updates editEntryFlag as a side effect. reportPageEvent and onActivityResumed both call
     * it, so its flag is set from the most recent activity.
     */
    public final String getSessionId(@NonNull Activity activity) {
        // pageEventHandler can pass null here despite the annotation.
        if (activity == null) {
            FaLog.error(TAG, "activity is null");
            return ReportUtil.getSessionId();
        }
        if (activity.getIntent() == null) {
            FaLog.error(TAG, "intent is null");
            return ReportUtil.getSessionId();
        }
        try {
            if (TextUtils.equals("TorriFenEditActivity", activity.getClass().getSimpleName())) {
                if (TextUtils.equals("0", activity.getIntent().getStringExtra("INTENT_ENTER_TYPE"))) {
                    //edit entrance
                    editEntryFlag = true;
                }
            } else {
                editEntryFlag = false;
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // Reuses the session stored by TorriFenMainActivity so edit-page events join that
        // session.
        if (editEntryFlag && TorriFenKvUtil.queryValue(activity, "sessionId") != null) {
            return TorriFenKvUtil.queryValue(activity, "sessionId");
        } else {
            return ReportUtil.getSessionId();
        }
    }

    /**
     * Session id and page uuid are read on the calling thread before the work is handed off. That
     * way a later ReportUtil.updateSessionUuid, such as the one right after the background report,
     * cannot change the ids of an event already queued.
     */
    public final void reportPageEvent(@NonNull Activity actualActivity, String pageName, int operType,
                                 String activityName) {
        String sessionId = getSessionId(actualActivity);
        String pageUuid = ReportUtil.getPageUuid();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                //If the user has not signed the privacy agreement, the user will not be reported.
                if (!ReportUtil.isUserAgreed(EnvironmentUtil.getPackageContext())) {
                    FaLog.info(TAG, "can not report, beacuse in normal mode and disagree oobe");
                    return;
                }
                // userCenterFlag 1 overrides every page name; "famager" becomes the basic-mode
                // page or the indexed melnenix page; other names pass through.
                String alterPageName = pageName;
                if (userCenterFlag == 1) {
                    // if the user enter user center, it's punching code is user center
                    alterPageName = "user center";
                } else if ("famager".equals(alterPageName)
                    && BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext())) {
                    alterPageName = "basic mode page";
                } else if ("famager".equals(alterPageName) && melnenixIndex < melnenixPageNames.length) {
                    alterPageName = melnenixPageNames[melnenixIndex];
                } else {
                    FaLog.info(TAG, "error mMelnenix");
                }
                // Runs after the override chain, so "user center" and the melnenix names are never
                // replaced here.
                if ("banner service secondary".equals(alterPageName)
                    || "operation zone".equals(alterPageName)
                    || "classification".equals(alterPageName)) {
                    alterPageName = userCenterPageName;
                }
                // The generic fields hold: type the page uuid, key the page name, value the lock
                // parameter, sortIndex the event id, title the session id, and detail the mode.
                UrlRecord.Builder data = new UrlRecord.Builder();
                data.type = pageUuid;
                data.key = alterPageName;
                data.value = TorriFenModeUtil.hiAnalyticsLockParaReport(EnvironmentUtil.getPackageContext(), activityName);
                data.sortIndex = operType;
                data.title = sessionId;
                data.detail = TorriFenModeUtil.hiAnalyticsModeParaReport(activityName);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportPageStatusEvent(operType, new UrlRecord(data));
            }
        });
    }
}
