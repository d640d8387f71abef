/*
 * Scrolls an HwRecyclerView to the top after a status bar tap and reports the tap with a scroll
 * state. It records the starting offset and registers ScrollStateListener; when scrolling goes
 * idle, the main-thread handler reads the end offset, classifies the move with computeScrollState,
 * reports it and removes the listener. When the list is already at the top it reports at once with
 * state 2.
 */
package ability.myadded;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.expose.report.model.BaseRecord;
import app.expose.report.model.CardDetail.CardDetailBuilder;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * RecyclerViewScrollManager
 *
 */
public class RecyclerViewScrollManager extends ScrollManager {
    private static final String TAG = "RecyclerViewScrollManager";

    /**
     * Stays null if the constructor got a view that is not an HwRecyclerView, and every method
     * dereferences it, so callers must pass an HwRecyclerView.
     */
    public HwRecyclerView recyclerView;
    public final ScrollStateListener scrollListener = new ScrollStateListener();
    public Handler scrollHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Reads the offset after scrolling stops and compares it with beginPosition:
                    // begin 800 and end 0 gives state 1, begin 800 and end 800 gives state 4,
                    // begin 800 and end 120 gives state 3.
                    endPosition = recyclerView.computeVerticalScrollOffset();
                    if (endPosition == -1) {
                        FaLog.error(TAG, "end position is invalid, can not scroll and report");
                        return;
                    }
                    computeScrollState(beginPosition, endPosition);
                    BaseRecord report = createReportData(pendingReport);
                    reportStatus(report);
                    // Removing the listener ends one tap's cycle, so idle events from later
                    // unrelated scrolling do not report again.
                    recyclerView.removeOnScrollListener(scrollListener);
                }
            };
    /**
     * Builder kept between the tap and the idle callback; a second tap before the list goes idle
     * overwrites it.
     */
    public CardDetailBuilder pendingReport;

    public RecyclerViewScrollManager(View view) {
        super();
        if (view instanceof HwRecyclerView) {
            recyclerView = (HwRecyclerView) view;
        }
    }

    @Override
    public void scrollToTopAndReport(CardDetailBuilder cardDetails) {
        FaLog.info(TAG, "scroll top and report status bar click event");
        beginPosition = recyclerView.computeVerticalScrollOffset();
        if (beginPosition == -1) {
            FaLog.error(TAG, "begin position is invalid, can not scroll and report");
            return;
        }
        pendingReport = cardDetails;
        // canScrollVertically(-1) returning false means there is nothing above, and state 2
        // matches what computeScrollState returns for a begin offset of 0.
        if (!recyclerView.canScrollVertically(-1)) {
            FaLog.info(TAG, "recyclerview is already top, not need to scroll");
            // already at top, report without scrolling
            scrollState = 2;
            BaseRecord report = createReportData(cardDetails);
            reportStatus(report);
        } else {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.scrollToTop();
        }
    }

    public class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
            super.onScrollStateChanged(recyclerView1, newState);
            // Only the transition to idle posts a message; dragging and settling states are
            // ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Message message = scrollHandler.obtainMessage();
                message.what = 1;
                scrollHandler.sendMessage(message);
            }
        }
    }
}
