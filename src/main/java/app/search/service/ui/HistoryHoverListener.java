/*
 * Hover listener that forwards each hover event on a history item to onPcHoverEvent, together with
 * the anchor view, item position and hover target it was built with.
 */
package app.search.service.ui;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.ohos.melnenix.search.view.SearchServiceHistoryView;

public final class HistoryHoverListener implements View.OnHoverListener {
    public final View anchorView;
    public final View hoverTarget;
    public final SearchServiceHistoryView historyView;
    public final int position;

    public HistoryHoverListener(SearchServiceHistoryView historyView, View anchorView, int position, View hoverTarget) {
        this.historyView = historyView;
        this.anchorView = anchorView;
        this.position = position;
        this.hoverTarget = hoverTarget;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        this.historyView.onPcHoverEvent(this.anchorView, this.position, this.hoverTarget, view, motionEvent);
        // Returning false leaves the event unconsumed, so other hover handling on the view still
        // runs.
        return false;
    }
}
