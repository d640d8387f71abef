/*
 * Converts a Bitmap into a byte array through ResourceUtil.transBitmapToByte, always with the
 * fixed argument 50; the shared INSTANCE has no fields, so one object serves every caller.
 */
package ability.awareness;

import android.graphics.Bitmap;

import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.function.Function;

public final class BitmapToByteFunction implements Function {
    public static final BitmapToByteFunction INSTANCE = new BitmapToByteFunction();

    @Override
    public final Object apply(Object value) {
        Bitmap bitmap = (Bitmap) value;
        return ResourceUtil.transBitmapToByte(bitmap, 50);
    }
}
