/*
 * One-shot global layout listener: on the first layout pass it updates the expose areas, then
 * unregisters itself from the recycler view's tree observer so later layouts do not repeat the
 * update.
 */
package app.gallery.ui.callbacks;

import android.view.ViewTreeObserver;

import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;

/**
 * Updates the expose areas once after the recommend list is laid out.
 *
 */
public class RecommendLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecommendSecondaryView recommendView;
    public RecommendLayoutListener(RecommendSecondaryView secondaryView) {
        recommendView = secondaryView;
    }

    @Override
    public void onGlobalLayout() {
        recommendView.updateExposeAreas();
        recommendView.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
