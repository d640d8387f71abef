/*
 * Draws its bitmap shifted, clipped and scaled; any nonzero id shrinks it to 85 percent.
 */
package app.drag.touch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public class DragShadowDrawable extends BitmapDrawable {
    public int shiftX = 0, shiftY = 0, clipLeft, clipTop;
    public float scaleX = 1, scaleY = 1;

    public DragShadowDrawable(Resources r, Bitmap bitmap, int id) {
        super(r, bitmap);
        if (id != 0) {
            scaleX = 0.85f;
            scaleY = 0.85f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            Log.e("AnimDrawable", "draw: canvas is null");
            return;
        }
        // save and restore keep this clip and transform from leaking into later drawing on the
        // same canvas.
        canvas.save();
        // Clips away everything above and left of (clipLeft, clipTop), then moves the origin there
        // plus the shift, so scaling works around that corner.
        canvas.clipRect(clipLeft, clipTop, canvas.getWidth(), canvas.getHeight());
        canvas.translate( shiftX + clipLeft, shiftY + clipTop);
        canvas.scale(scaleX, scaleY);
        super.draw(canvas);
        canvas.restore();
    }
}
