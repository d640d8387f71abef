/*
 * Scroll listener that removes the shared bottom prompt view from the window manager when the
 * indicator animation ends, unless the window has already removed it.
 */
package app.ui.bottomindicate;

import android.view.View;

import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;

/**
 * <p>:监听动画状态
 */
public class IndicatorAnimCallback implements BottomIndicateAnimView.ScrollListener {
    public final BottomFloatIndicateWindow window;

    public IndicatorAnimCallback(BottomFloatIndicateWindow window) {
        this.window = window;
    }

    @Override
    public void onScrollEnd() {
        if (!window.removed && BottomFloatIndicateWindow.view != null) {
            // 移除view
            window.removed = true;
            window.windowManager.removeView(BottomFloatIndicateWindow.view);
        }
    }
}
