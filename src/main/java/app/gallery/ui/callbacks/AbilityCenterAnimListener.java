/*
 * Listens to the main view's entrance animation and, when it ends, schedules deferred view setup
 * and a startup-latency report. On end, outside PC mode it queues MainViewIdleTask on the current
 * thread's idle queue. It then reads the launch timestamp from the hosting Activity's intent. When
 * reportLatency is set and the elapsed time is in range, it fills a StartupInfo event and hands
 * StartupInfoReportTask to the priority thread pool. Cancelling the animation queues
 * AbilityCenterIdleHandler instead, so the remaining views are still set up. Start and repeat
 * events are ignored.
 */
package app.gallery.ui.callbacks;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Looper;

import app.report.event.ReportEventData;
import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * 动画事件监听
 */
public class AbilityCenterAnimListener implements Animator.AnimatorListener {
    public final AbilityCenterMainView mainView;

    /**
     * When false, only the latency report is skipped; idle setup and the exposure recalculation
     * still run.
     */
    public final boolean reportLatency;

    public AbilityCenterAnimListener(AbilityCenterMainView mainView, boolean reportLatency) {
        this.mainView = mainView;
        this.reportLatency = reportLatency;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FaLog.info("AbilityCenterMainView", "onAnimationEnd");
        if (!DeviceManagerUtil.isPcMode()) {
            // The idle handler runs only once the message queue has no pending work, so follow-up
            // setup does not compete with the frames right after the animation.
            Looper.myQueue().addIdleHandler(new MainViewIdleTask(mainView));
        }
        // 动画执行完毕上报时延
        AbilityCenterBaseView baseView = mainView;
        ReportEventData.StartupInfo eventData = new ReportEventData.StartupInfo();
        // Latency can only be measured when the context is an Activity, because the start time
        // arrives as an extra on its intent.
        Context context = baseView.context;
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent == null) {
                FaLog.error("AbilityCenterBaseView", "intent is null, return");
            } else if (!reportLatency) {
                FaLog.info("AbilityCenterBaseView", "Quit MelneNix,do not need report animation end latency");
            } else {
                try {
                    // If the "time_start" extra is missing, the default is the current time, so
                    // the duration is usually 0 and the report is skipped below.
                    long startTime = intent.getLongExtra("time_start", System.currentTimeMillis());
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    // The duration must be nonzero and at most 5000 ms; e.g. start 1000 and end
                    // 3500 gives 2500 and is reported, while 6000 is only logged.
                    if (duration != 0L && duration <= 5000L) {
                        eventData.startTime = startTime;
                        eventData.endTime = endTime;
                        eventData.pageStayId = ReportUtil.getPageUuid();
                        eventData.latencyType = "animationEnd";
                        // startMode is "0" while the static switch flag in ReportUtil is set and
                        // "1" otherwise; the flag is cleared right after, so only the first report
                        // since it was set gets "0".
                        if (ReportUtil.sSwitchHiAnalytics) {
                            eventData.startMode = "0";
                        } else {
                            eventData.startMode = "1";
                        }
                        ReportUtil.sSwitchHiAnalytics = false;
                        PriorityThreadPoolUtil.executor(new StartupInfoReportTask(baseView, eventData));
                    } else {
                        FaLog.info("AbilityCenterBaseView", "onAnimationEnd duration time exception: " + duration);
                    }
                } catch (BadParcelableException e) {
                    FaLog.error("AbilityCenterBaseView", "intent BadParcelableException");
                }
            }
        }

        // Runs on every animation end, whatever happened with the latency report, so the
        // added-items section recomputes which items count as exposed.
        if (mainView.mMyAddedView != null) {
            mainView.mMyAddedView.calculateExposeVisibility();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel, initSecondView still runs once the queue is idle, in every mode, but no
        // latency report is sent.
        Looper.myQueue().addIdleHandler(new AbilityCenterIdleHandler(mainView));
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
