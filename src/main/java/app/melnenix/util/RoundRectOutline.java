/*
 * Supplies a fixed rounded-rectangle outline from the view's origin, with the width, height and
 * corner radius given at construction.
 */
package app.melnenix.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * class of RoundRectOutline 圆角矩形轮廓
 */
public final class RoundRectOutline extends ViewOutlineProvider {
    public final int width;
    public final int height;
    public final int radius;

    public RoundRectOutline(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override // android.view.ViewOutlineProvider
    public void getOutline(View view, Outline outline) {
        // The view's actual size is ignored, so the outline does not follow its layout.
        outline.setRoundRect(0, 0, this.width, this.height, this.radius);
    }
}
