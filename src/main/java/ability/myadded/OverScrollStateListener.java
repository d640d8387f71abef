/*
 * Copies the RecyclerView's overscroll lifecycle into the drag helper's overScrolling flag, which
 * is true from start until end; distance updates are ignored.
 */
package ability.myadded;

import com.huawei.uikit.hwrecyclerview.widget.HwOnOverScrollListener;

/**
 * OverScroll状态监听器
 */
public class OverScrollStateListener implements HwOnOverScrollListener {
    public final DragCallBackHelper dragHelper;

    public OverScrollStateListener(DragCallBackHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public void onOverScrolled(float distance) {
    }

    @Override
    public void onOverScrollEnd() {
        dragHelper.overScrolling = false;
    }

    @Override
    public void onOverScrollStart() {
        dragHelper.overScrolling = true;
    }
}
