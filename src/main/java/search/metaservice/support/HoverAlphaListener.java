/*
 * Gives hover feedback for one fixed view: hover enter marks it hovered at alpha 0.9, and hover
 * exit clears that and restores full opacity.
 */
package search.metaservice.support;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the view as hovered and dims it slightly while the pointer hovers over it.
 *
 */
public final class HoverAlphaListener implements View.OnHoverListener {
    public final View hoverView;

    public HoverAlphaListener(View view) {
        hoverView = view;
    }

    @Override
    public boolean onHover(View view, MotionEvent motionEvent) {
        if (hoverView == null || motionEvent == null) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                hoverView.setHovered(true);
                hoverView.setAlpha(0.9F);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                hoverView.setHovered(false);
                hoverView.setAlpha(1.0F);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed so other hover handling still runs; moves
        // and other actions change nothing.
        return false;
    }
}
