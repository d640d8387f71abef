/*
 * Draws the given bitmap unscaled at the view's top-left corner, with no paint.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class CustomBitMapView extends View {
    public Bitmap bitmap;

    public CustomBitMapView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
