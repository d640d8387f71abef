/*
 * Hover listener that acts on the view it was built with, not the view passed in. On hover enter
 * it marks that view hovered and dims it to 0.9 alpha; on hover exit it clears hovered and
 * restores alpha 1.0.
 */
package app.search.view.events;

import android.view.MotionEvent;
import android.view.View;

/**
 * 悬停透明度变化
 *
 */
public final class HoverAlphaListener implements View.OnHoverListener {

    public final View view;

    public HoverAlphaListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onHover(final View v, MotionEvent event) {
        final View mView = view;
        if (mView == null) {
            return false;
        }
        if (event == null) {
            return false;
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                mView.setHovered(true);
                mView.setAlpha(0.9f);

                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                mView.setHovered(false);
                mView.setAlpha(1.0f);

                break;
            default:
                break;
        }
        // Returns false for every event, so the hover is never consumed and other handling still
        // runs.
        return false;
    }
}
