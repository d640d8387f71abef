/*
 * Restarts scrolling on a shading word view. If the view is not paused, its current scroll is
 * stopped first; the paused flag is then cleared and the view's scroll runnable is posted on its
 * handler.
 */
package app.search.service.ui;

import com.huawei.ohos.melnenix.search.view.AutoScrollShadingWordView;

public final class AutoScrollRunnable implements Runnable {
    public final AutoScrollShadingWordView view;

    public AutoScrollRunnable(AutoScrollShadingWordView autoScrollShadingWordView) {
        this.view = autoScrollShadingWordView;
    }

    @Override
    public final void run() {
        AutoScrollShadingWordView autoScrollShadingWordView = this.view;
        if (!autoScrollShadingWordView.paused) {
            autoScrollShadingWordView.stopScroll();
        }
        autoScrollShadingWordView.paused = false;
        // Even with a delay of 0, the scroll runs on a later pass of the handler's queue, not
        // inside this call.
        autoScrollShadingWordView.handler.postDelayed(autoScrollShadingWordView.scrollRunnable, 0L);
    }
}
