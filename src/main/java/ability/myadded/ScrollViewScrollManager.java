/*
 * Scrolls a ScrollView to the top after a status bar tap and reports the tap with a scroll state.
 * It uses no scroll listener: it starts a smooth scroll and posts a message 200 ms later, and the
 * main-thread handler then reads the final scroll Y, classifies it with computeScrollState and
 * reports.
 */
package ability.myadded;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import app.expose.report.model.BaseRecord;
import app.expose.report.model.CardDetail.CardDetailBuilder;
import com.huawei.abilitygallery.util.FaLog;

/**
 * ScrollViewScrollManager
 *
 */
public class ScrollViewScrollManager extends ScrollManager {
    private static final String TAG = "ScrollViewScrollManager";

    public ScrollView scrollView;

    public Handler scrollHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // If the smooth scroll is still running at 200 ms, getScrollY is read
                    // mid-flight; begin 1200 with a partial end of 300 gives state 3 rather than
                    // the state 1 of a finished scroll.
                    endPosition = scrollView.getScrollY();
                    if (endPosition == -1) {
                        FaLog.error(TAG, "end position is invalid, can not scroll and report");
                        return;
                    }
                    computeScrollState(beginPosition, endPosition);
                    BaseRecord report = createReportData(pendingReport);
                    reportStatus(report);
                }
            };
    public CardDetailBuilder pendingReport;

    public ScrollViewScrollManager(View view) {
        super();
        if (view instanceof ScrollView) {
            scrollView = (ScrollView) view;
        }
    }

    @Override
    public void scrollToTopAndReport(CardDetailBuilder cardDetails) {
        FaLog.info(TAG, "scroll top and report status bar click event");
        beginPosition = scrollView.getScrollY();
        if (beginPosition == -1) {
            FaLog.error(TAG, "begin position is invalid, can not scroll and report");
            return;
        }
        // Stored for the delayed handler; a second tap within the delay overwrites it, and both
        // pending messages then report this same builder.
        pendingReport = cardDetails;
        if (!scrollView.canScrollVertically(-1)) {
            FaLog.info(TAG, "recyclerview is already top, not need to scroll");
            // already at top, report without scrolling
            scrollState = 2;
            BaseRecord report = createReportData(cardDetails);
            reportStatus(report);
        } else {
            // smoothScrollTo returns at once and animates over several frames, which is why the
            // report is deferred instead of made here.
            scrollView.smoothScrollTo(0, 0);

            // send the scroll state message after 200ms to wait for the scroll to stop
            int delayDuration = 200;
            scrollHandler.sendMessageDelayed(
                    scrollHandler.obtainMessage(1), delayDuration);
        }
    }
}
