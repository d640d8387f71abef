/*
 * Crops images for Glide by keeping the top-left region of the source bitmap, at most the
 * requested size, without scaling. It holds no state, so every instance counts as equal, and a
 * fixed ID string gives it its cache identity.
 */
package com.huawei.abilitygallery.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops a bitmap from its top-left corner to the requested size.
 *
 */
public class FitTopTransformation extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.transformations.FitTopTransformation";

    /**
     * Encoded once so that updateDiskCacheKey feeds the same bytes on every call.
     */
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FitTopTransformation;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
        // Keeps the top-left region, at most outWidth x outHeight, without scaling.
        return Bitmap.createBitmap(toTransform, 0, 0, Math.min(outWidth, toTransform.getWidth()),
                Math.min(outHeight, toTransform.getHeight()));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals, which treats every instance as
        // equal.
        return -388074545;
    }
}
