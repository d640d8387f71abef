/*
 * Cuts the part of a wallpaper bitmap that lies behind a view, and makes faded copies of bitmap
 * regions. getBackgroundBitmap maps the view's size and screen position into wallpaper pixels and
 * returns that crop, or a blank bitmap the size of the wallpaper when it cannot. getBitmap draws a
 * given source rectangle at a target size and fades it with a vertical alpha gradient. Both
 * methods are static and independent of each other.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.LogHelper;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class BackgroundCutUtils {

    private static final String TAG = "BackgroundCutUtils";

    private static final int BLUR_BACKGROUND_SCALE_FACTOR = 20;

    private static Map<ViewGroup, Bitmap> sBitmapMap = new ConcurrentHashMap<>();

    private static final int POSITION_SIZE = 2;

    // Static methods, private constructs
    private BackgroundCutUtils() {
    }

    /**
     * get background by child view
     */
    public static Optional<Bitmap> getBackgroundBitmap(Context context, ViewGroup viewGroup,
        @NonNull BitmapDrawable platStoneWallpaper, int topOffset, float scale) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Bitmap background = platStoneWallpaper.getBitmap();

        // Get The Height Of The Background
        int bitmapHeight = background.getHeight();

        // Get The Width Of The Background
        int bitmapWidth = background.getWidth();

        // Create a picture according to the size
        Bitmap bitmapContainer = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
            Bitmap.Config.ARGB_8888);

        // bitmapContainer was allocated before this check, so this exit, like a failed crop below,
        // returns a transparent bitmap the size of the wallpaper.
        if (viewGroup == null || scale <= 0) {
            return Optional.ofNullable(bitmapContainer);
        }
        // When the size of aInScaled Is Not Specified, The Zoom Is 1:1
        if (scale == 0) {
            scale = 1f;
        }
        int[] position = new int[POSITION_SIZE];

        // Get Global Position
        viewGroup.getLocationOnScreen(position);

        // The zoom ratio of the screen to the background
        float scaleRate = (float) screenWidth / bitmapWidth;
        // scaleRate converts screen pixels to wallpaper pixels, and left centres the scaled view
        // width on the screen, so the view's x position is not used. Example: screen 1080 and
        // wallpaper width 540 give scaleRate 2; a view 1000 wide at scale 1 gives left (1080 -
        // 1000) / 2 / 2 = 20.
        int left = (int) ((screenWidth - viewGroup.getWidth() * scale) / scaleRate / 2);
        if (left < 0) {
            left = 0;
        }
        // top follows the view's on-screen y plus topOffset: y 300 with offset 0 gives 150
        // wallpaper pixels; negative results are clamped to 0.
        int top = (int) ((position[1] + topOffset) / scaleRate);
        if (top < 0) {
            top = 0;
        }

        // Clamp the cut size to the background bounds
        int width = Math.max(Math.min((int) (viewGroup.getWidth() * scale / scaleRate),
            bitmapWidth - left), 0);

        // Width and height are capped at the space left before the wallpaper edge and floored at
        // 0; in the example the width is min(1000 / 2, 540 - 20) = 500.
        int height = Math.max(Math.min((int) (viewGroup.getHeight() * scale / scaleRate),
            bitmapHeight - top), 0);
        try {
            // createBitmap throws IllegalArgumentException for an empty or out-of-bounds area,
            // such as a zero height or a left at the wallpaper width; the values are then logged
            // and the blank container is returned.
            bitmapContainer = Bitmap.createBitmap(background, left, top, width, height);
        } catch (IllegalArgumentException e) {
            FaLog.warn(TAG, LogHelper.newBuilder("getBackgroundBitmap ").append(e.toString()).toString());
            FaLog.info(TAG, "bitmapWidth =" + bitmapWidth + " bitmapHeight =" + bitmapHeight);
            LogHelper.appendAndLog(
                new StringBuilder().append("left =").append(left).append(" top =").append(top)
                    .append(" width =").append(width).append(" height ="), height, TAG);
        }

        return Optional.ofNullable(bitmapContainer);
    }

    /**
     * Cut the rect from the background and fade it out with a vertical gradient
     */
    public static Bitmap getBitmap(Rect sRect, int width, int height, Bitmap background) {
        // An invalid size or a missing source gives a 1x1 transparent bitmap instead of failing.
        if (width <= 0 || height <= 0 || background == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect dstRect = new Rect(0, 0, width, height);
        paint.setAntiAlias(true);
        // A recycled source cannot be drawn, so the still transparent bitmap of the requested size
        // is returned.
        if (background.isRecycled()) {
            FaLog.error(TAG, "origin bitmap is recycled");
            return bitmap;
        }
        // The sRect area of the source is scaled to fill the whole target.
        canvas.drawBitmap(background, sRect, dstRect, paint);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
        paint.setXfermode(porterDuffXfermode);
        // DST_IN keeps the drawn pixels but multiplies their alpha by the gradient's alpha, which
        // runs from transparent at y 0 to opaque at y height, so the image fades in from the top;
        // only the gradient's alpha counts, so black adds no tint.
        LinearGradient linearGradient = new LinearGradient(width, 0, width, height,
            Color.TRANSPARENT,
            Color.BLACK, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawPaint(paint);
        return bitmap;
    }

}
