/*
 * Glide bitmap transformation that clips an image to a shape chosen by mode. Mode 0 gives a circle
 * cut from the centred square, mode 1 a rounded rectangle, and modes 2 to 4 a rounded rectangle
 * with two corners squared off. Modes 1 to 4 draw into an outWidth by outHeight bitmap taken from
 * the pool, and use centerCropMatrix to scale the source when the sizes differ. Both mode and
 * radius feed equals and updateDiskCacheKey, so Glide caches each combination separately.
 */
package app.melnenix.util;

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

public class RoundedCropTransform extends BitmapTransformation {
  /**
   * The class-name bytes go first into the disk cache key, which keeps this transform's entries
   * apart from those of other transformations.
   */
  public static final byte[] ID_BYTES = RoundedCropTransform.class.getName().getBytes(Key.CHARSET);
  /**
   * Shape selector read by transform; the single constructor always overwrites this default.
   */
  public int mode = 1;
  /**
   * Corner radius in output pixels. Mode 0 ignores it, and in modes 2 to 4 it is also the side
   * length of the squares drawn over the corners.
   */
  public int radius = 10;

  public RoundedCropTransform(int mode, int radius) {
    this.mode = mode;
    this.radius = radius;
  }

  /**
   * Builds a centre-crop matrix. It scales uniformly so the source covers destWidth by destHeight,
   * then centres the overflow. A relatively wider source fits its height and is offset in x;
   * otherwise it fits its width and is offset in y. For example, 200x100 into 100x100 gives 20000
   * > 10000, scale 1.0 and dx (100 - 200) * 0.5 = -50, which shifts the image left so its middle
   * shows.
   */
  public final Matrix centerCropMatrix(Bitmap bitmap, int destWidth, int destHeight) {
    Matrix matrix = new Matrix();
    float width;
    float dy = 0f;
    float scale;
    float dx = 0f;
    if ( bitmap.getWidth() * destHeight > destWidth * bitmap.getHeight() ) {
      scale = (float) (destHeight) / bitmap.getHeight();
      width = bitmap.getWidth();
      dx = (destWidth - width * scale) * 0.5f;
    } else {
      scale = (float) (destWidth) / bitmap.getWidth();
      // In this branch width holds the source height, which is the axis being cropped.
      width = bitmap.getHeight();
      dy = (destHeight - width * scale) * 0.5f;
    }
    matrix.setScale(scale, scale);
    // postTranslate applies after the scale, so the offsets are in destination pixels; adding 0.5
    // before the int cast snaps them to whole pixels.
    matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    return matrix;
  }

  @Override
  public boolean equals(Object obj) {
    // Two transforms are equal only when both mode and radius match, which lets Glide reuse cached
    // results across separate instances.
    return obj instanceof RoundedCropTransform
        && ((RoundedCropTransform) obj).mode == mode
        && ((RoundedCropTransform) obj).radius == radius;
  }

  @Override
  public int hashCode() {
    // Every instance gives the same hash. This stays consistent with equals, which is left to tell
    // mode and radius apart.
    return RoundedCropTransform.class.getName().hashCode();
  }

  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    Bitmap res = toTransform;

    // Mode 0 ignores outWidth and outHeight. It crops the centred square whose side is min(width,
    // height) and paints it as a circle; for example, 300x200 gives a 200x200 square starting at x
    // 50, y 0, and a circle of radius 100.
    if (mode == 0) {
      // Each shaped mode returns null when either the input bitmap or the pool is missing.
      if ((toTransform == null) || (pool == null)) {
          return null;
      }
      int width = (toTransform.getWidth() < toTransform.getHeight() ? toTransform.getWidth() : toTransform.getHeight());
      Bitmap bitmapCopy = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - width) / 2,(toTransform.getHeight() - width) / 2, width, width);
      // Reuses a pooled ARGB_8888 bitmap when one is available and allocates one otherwise; the
      // alpha channel keeps pixels outside the circle transparent.
      res = pool.get(width, width, Bitmap.Config.ARGB_8888);
      if (res == null) {
        res = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
      }
      Canvas canvas = new Canvas(res);
      BitmapShader paintShader = new BitmapShader(bitmapCopy, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      Paint paint = new Paint();
      paint.setShader(paintShader);
      paint.setAntiAlias(true);
      float cornerValue = width / 2f;
      canvas.drawCircle(cornerValue, cornerValue, cornerValue, paint);
    } else if (mode == 1) {
      if ((toTransform == null) || (pool == null)) {
          return null;
      }
      // ARGB_8888 keeps the area outside the rounded corners transparent.
      res = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      if (res == null) {
          res = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      }
      BitmapShader paintShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // The source is rescaled only when its size differs from the target; otherwise the shader
      // draws it at 1:1.
      if ((outWidth != toTransform.getWidth() || outHeight != toTransform.getHeight())) {
          paintShader.setLocalMatrix(centerCropMatrix(toTransform, outWidth, outHeight));
      }
      Canvas canvas = new Canvas(res);
      Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
      paint.setShader(paintShader);
      paint.setAntiAlias(true);
      RectF rectF = new RectF(0, 0, outWidth, outHeight);
      canvas.drawRoundRect(rectF, radius, radius, paint);
    } else if (mode == 2 || mode == 3 || mode == 4) {
      if ((toTransform == null) || (pool == null)) {
          return null;
      }
      res = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      if (res == null) {
          res = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      }
      BitmapShader paintShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      if ((outWidth != toTransform.getWidth() || outHeight != toTransform.getHeight())) {
          paintShader.setLocalMatrix(centerCropMatrix(toTransform, outWidth, outHeight));
      }
      Canvas canvas = new Canvas(res);
      Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
      paint.setShader(paintShader);
      paint.setAntiAlias(true);
      RectF rectF = new RectF(0, 0, outWidth, outHeight);
      // The fully rounded rectangle is drawn first, and the corner squares below are filled with
      // the same shader, so those corners show image content rather than a flat colour.
      canvas.drawRoundRect(rectF, radius, radius, paint);
      // Paint square corners over two of the rounded ones
      switch (mode) {
        // Mode 2 squares both top corners, which leaves only the bottom corners rounded.
        case 2:
          canvas.drawRect(0, 0, radius, radius, paint);
          canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
          break;
        // Mode 3 squares both right-hand corners, which leaves only the left side rounded.
        case 3:
          canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
          canvas.drawRect(outWidth - radius, outHeight - radius, outWidth, outHeight, paint);
          break;
        // Mode 4 squares both left-hand corners, which leaves only the right side rounded.
        case 4:
          canvas.drawRect(0, 0, radius, radius, paint);
          canvas.drawRect(0, outHeight - radius, radius, outHeight, paint);
          break;
        default:
          break;
      }
    }
    // For any mode outside 0 to 4, res still refers to toTransform, so the input passes through
    // unchanged.
    return res;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    if (messageDigest != null) {
      messageDigest.update(ID_BYTES);
      messageDigest.update(ByteBuffer.allocate(8).putInt(mode).putInt(radius).array());
    }
  }
}
