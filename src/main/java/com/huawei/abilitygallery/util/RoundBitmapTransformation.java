/*
 * Glide bitmap transformation that reshapes a decoded image into a circle, a rounded rectangle, or
 * a rectangle with only two corners rounded, chosen by the constructor's type. transform hands the
 * pool, source and target size to roundBitmap, which dispatches on the type. The rectangle
 * variants scale the source to cover the target with a center-crop matrix set on a clamped shader,
 * then paint it into a pooled ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey all fold
 * in the type and radius, so differently shaped results are cached apart.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Round-angle picture
 *
 */
public class RoundBitmapTransformation extends BitmapTransformation {
    /**
     * Filtering and dithering smooth the source when the shader matrix scales it.
     */
    private static final int PAINT_FLAG = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;
    private static final int SIZE_HALF = 2;
    /**
     * Halves the overflow to center the crop, and is added before the int cast to round the
     * translation.
     */
    private static final float SCALE_HALF = 0.5f;
    /**
     * roundBitmap maps 0 to circleCrop, 1 to roundCrop and 2 to 4 to roundDiyCrop; any other value
     * leaves the bitmap unchanged.
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;
    private static final int TYPE_ROUND_DOWN = 2;
    private static final int TYPE_ROUND_LEFT = 3;
    private static final int TYPE_ROUND_RIGHT = 4;
    private static final float RADIUS_HALF = 2.0F;
    /**
     * Disk cache key bytes from the class name. The type and radius are added to the key as well.
     */
    private static final byte[] ID_BYTES = RoundBitmapTransformation.class.getName().getBytes(Key.CHARSET);

    private int mType = TYPE_ROUND;
    /**
     * Corner radius in pixels, used for both axes of the rounded rectangle and as the side of the
     * squares that keep corners sharp; the constructor always replaces the default.
     */
    private int mBorderRadius = 10;

    /**
     * Intensely round angles of pictures
     *
     * @param context Context
     * @param type    Rounded corner type
     * @param radius  Corner radius
     */
    public RoundBitmapTransformation(Context context, int type, int radius) {
        mType = type;
        mBorderRadius = radius;
    }

    /**
     * Glide passes the requested target size; the result has that size except in circle mode.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int width, int height) {
        return roundBitmap(pool, toTransform, width, height);
    }

    /**
     * Makes the bitmap cover width by height and centers the overflow; comparing cross products
     * picks the axis. A 400x200 bitmap into 100x100 gives 40000 > 20000, so scale = 100/200 = 0.5,
     * the scaled width is 200 and dx = (100 - 200) * 0.5 = -50, cast as (int)(-49.5) = -49.
     */
    private Matrix centerCropMatrix(Bitmap bitmap, int width, int height) {
        final Matrix matrix = new Matrix();
        float dx = 0;
        float dy = 0;
        float scale;
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            scale = (float) height / (float) bitmap.getHeight();
            dx = (width - scale * (float) bitmap.getWidth()) * SCALE_HALF;
        } else {
            scale = (float) width / (float) bitmap.getWidth();
            dy = (height - scale * (float) bitmap.getHeight()) * SCALE_HALF;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + SCALE_HALF), (int) (dy + SCALE_HALF));
        return matrix;
    }

    /**
     * Ignores the target size: cuts the centered square of the shorter side, for example x = 50, y
     * = 0, size 100 from a 200x100 source, then paints it through a circle of radius 50 so pixels
     * outside stay transparent; returns null when either argument is null.
     */
    private Bitmap circleCrop(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null || pool == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / SIZE_HALF;
        int y = (bitmap.getHeight() - size) / SIZE_HALF;
        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);
        Bitmap bitmapResult = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmapResult == null) {
            bitmapResult = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float radius = size / RADIUS_HALF;
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmapResult;
    }

    /**
     * An unknown type returns the input bitmap as is.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap, int width, int height) {
        if (mType == TYPE_CIRCLE) {
            return circleCrop(pool, bitmap);
        }
        if (mType == TYPE_ROUND) {
            return roundCrop(pool, bitmap, width, height);
        }
        if (mType == TYPE_ROUND_DOWN || mType == TYPE_ROUND_LEFT || mType == TYPE_ROUND_RIGHT) {
            return roundDiyCrop(pool, bitmap, width, height);
        }
        return bitmap;
    }

    /**
     * Paints the center-cropped source as a target-sized rectangle with all four corners rounded
     * by mBorderRadius; returns null when either argument is null.
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap bitmap, int width, int height) {
        if (bitmap == null || pool == null) {
            return null;
        }
        // ARGB_8888 keeps the area cut off at the corners transparent.
        Bitmap bitmapResult = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmapResult == null) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // An exact-size source needs no matrix and is drawn one to one.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Matrix matrix = centerCropMatrix(bitmap, width, height);
            shader.setLocalMatrix(matrix);
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint(PAINT_FLAG);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF roundRect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(roundRect, mBorderRadius, mBorderRadius, paint);
        return bitmapResult;
    }

    /**
     * Draws the same rounded rectangle as roundCrop, then covers two corners with squares: the top
     * corners for TYPE_ROUND_DOWN, the right corners for TYPE_ROUND_LEFT and the left corners for
     * TYPE_ROUND_RIGHT.
     */
    private Bitmap roundDiyCrop(BitmapPool pool, Bitmap bitmap, int width, int height) {
        if (bitmap == null || pool == null) {
            return null;
        }
        Bitmap bitmapResult = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmapResult == null) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Matrix matrix = centerCropMatrix(bitmap, width, height);
            shader.setLocalMatrix(matrix);
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint(PAINT_FLAG);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF roundRect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(roundRect, mBorderRadius, mBorderRadius, paint);
        // square off the corners that should stay sharp
        if (mType == TYPE_ROUND_DOWN) {
            // The paint still carries the image shader, so each square fills its corner with the
            // matching image pixels, not a flat color.
            canvas.drawRect(0, 0, mBorderRadius, mBorderRadius, paint);
            canvas.drawRect(width - mBorderRadius, 0, width, mBorderRadius, paint);
        } else if (mType == TYPE_ROUND_LEFT) {
            canvas.drawRect(width - mBorderRadius, 0, width, mBorderRadius, paint);
            canvas.drawRect(width - mBorderRadius, height - mBorderRadius, width, height, paint);
        } else if (mType == TYPE_ROUND_RIGHT) {
            canvas.drawRect(0, 0, mBorderRadius, mBorderRadius, paint);
            canvas.drawRect(0, height - mBorderRadius, mBorderRadius, height, paint);
        }
        return bitmapResult;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash depend on the class, type and radius, so the two stay consistent.
        if (!(o instanceof RoundBitmapTransformation)) {
            return false;
        }
        RoundBitmapTransformation other = (RoundBitmapTransformation) o;
        return mType == other.mType && mBorderRadius == other.mBorderRadius;
    }

    @Override
    public int hashCode() {
        return (getClass().getName().hashCode() * 31 + mType) * 31 + mBorderRadius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (messageDigest != null) {
            messageDigest.update(ID_BYTES);
            // Appends eight bytes after the class name, the type then the radius as big-endian
            // ints, so type 1 radius 10 adds 00 00 00 01 00 00 00 0A; a null digest is ignored.
            messageDigest.update(ByteBuffer.allocate(8).putInt(mType).putInt(mBorderRadius).array());
        }
    }
}
