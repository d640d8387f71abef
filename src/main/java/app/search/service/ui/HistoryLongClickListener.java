/*
 * Long-click listener that passes its item position and the pressed view to the history view's
 * handleLongClick.
 */
package app.search.service.ui;

import android.view.View;

import com.huawei.ohos.melnenix.search.view.SearchServiceHistoryView;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final SearchServiceHistoryView historyView;
    public final int position;

    public HistoryLongClickListener(SearchServiceHistoryView historyView, int position) {
        this.historyView = historyView;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.historyView.handleLongClick(this.position, view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
