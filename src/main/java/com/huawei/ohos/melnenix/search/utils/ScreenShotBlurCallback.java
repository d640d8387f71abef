/*
 * Receives the result of a PixelCopy into the given bitmap, blurs it, raises its saturation and
 * publishes it as LaunchOptionsHelper.backgroundDrawable, then tells the listener that the blurred
 * background is ready.
 */
package com.huawei.ohos.melnenix.search.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.PixelCopy;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.melnenix.util.BlurListener;
import app.melnenix.util.LaunchOptionsHelper;

/**
 * 截屏成功后执行高斯模糊的回调
 */
public final class ScreenShotBlurCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;

    public final Activity activity;

    public final BlurListener blurFinishedListener;

    public ScreenShotBlurCallback(Bitmap bitmap, Activity activity, BlurListener blurFinishedListener) {
        this.bitmap = bitmap;
        this.activity = activity;
        this.blurFinishedListener = blurFinishedListener;
    }


    @Override
    public void onPixelCopyFinished(int copyResult) {
        // On failure, LaunchOptionsHelper.backgroundDrawable is left unchanged and the listener is not
        // called.
        if (copyResult == PixelCopy.SUCCESS) {
            // 高斯模糊
            Bitmap bluBitmap = CommonUtil.blurBitmap(bitmap, 10);
            // 背景提饱和
            ColorMatrix saturationMatrix = new ColorMatrix();
            // A saturation of 1.1 raises colour intensity by ten percent; 1.0 would leave the
            // colours unchanged.
            saturationMatrix.setSaturation(1.1F);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
            Canvas canvas = new Canvas(bluBitmap);
            // Draws the blurred bitmap onto itself through the saturation filter, so the filter
            // takes effect in place; the canvas needs bluBitmap to be mutable.
            canvas.drawBitmap(bluBitmap, 0F, 0F, paint);
            // Wrapped with the activity's resources so the drawable takes its density from them.
            LaunchOptionsHelper.backgroundDrawable = new BitmapDrawable(activity.getResources(),
                    Bitmap.createBitmap(bluBitmap, 0, 0, bluBitmap.getWidth(), bluBitmap.getHeight()));
            // 告诉模收已经完成模糊背景覆盖
            if (blurFinishedListener != null) {
                // Called only after the drawable is set, so the listener can use it at once.
                blurFinishedListener.onBlurFinished();
            }
            SearchLog.info("ResourceUtil", "getScreenShot end");
        } else {
            SearchLog.error("ResourceUtil", "get view screenShot failed");
        }
    }
}
