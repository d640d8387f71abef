/*
 * Holds the flow layout and history view given at construction, plus a popup window field that the
 * constructor leaves null.
 */
package app.search.service.ui;

import android.widget.PopupWindow;

import com.huawei.ohos.melnenix.search.view.FlowLayout;
import com.huawei.ohos.melnenix.search.view.SearchServiceHistoryView;

public class HistoryViewHolder {
    public FlowLayout flowLayout;
    public SearchServiceHistoryView historyView;
    public PopupWindow popupWindow;

    public HistoryViewHolder(FlowLayout flowLayout2, SearchServiceHistoryView searchServiceHistoryView) {
        this.flowLayout = flowLayout2;
        this.historyView = searchServiceHistoryView;
    }
}
