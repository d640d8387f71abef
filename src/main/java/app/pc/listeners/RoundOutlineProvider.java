/*
 * Supplies a rounded-rectangle outline for a view, which the view uses for its shadow and, when
 * clipToOutline is set, for clipping. The outline is rebuilt whenever the view asks for it.
 */
package app.pc.listeners;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import ability.resource.DimenRes;

/**
 * Rounds a PC window: the outline covers the view's own bounds with the PC layout corner radius,
 * read from the view's resources on each call, so it follows size changes of the window.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        int radius = view.getResources().getDimensionPixelSize(DimenRes.pc_layout_round_radius);
        // Outline coordinates are relative to the view, so a 400 by 300 view gets a rect from
        // (0,0) to (400,300).
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
