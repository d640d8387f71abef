/*
 * Tracks scrolling of the added-items list. It counts a manual action when the user starts
 * dragging, and when scrolling settles it posts message 1 to the view's handler. onScrolled adds
 * nothing to the base behaviour.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.view.MyAddedView;

public class MyAddedScrollListener extends RecyclerView.OnScrollListener {
    public final MyAddedView myAddedView;

    public MyAddedScrollListener(MyAddedView myAddedView) {
        this.myAddedView = myAddedView;
    }

    /* 滚动状态改变时调用 */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the drag start is counted, so the settling phase that follows a fling adds no
        // second action.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ActionCounter.countManualAction(ReportUtil
                .lookupActivityDisplayName("MyAddedView"), "NA");
        }
        // Posts message 1 once scrolling goes idle, but only with data loaded and a
        // nonzero vertical offset.
        if (myAddedView.mIsLoadDataOnResume && newState == RecyclerView.SCROLL_STATE_IDLE && myAddedView.mScrollOffsetY != 0) {
            myAddedView.mHandler.sendMessage(myAddedView.mHandler.obtainMessage(1));
        }
    }

    /* 当滑动recycleview的时候执行，dx，dy表示水平、垂直方向上的滚动偏移量 */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
