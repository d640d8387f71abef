/*
 * Callback that decodes a downloaded response body into a bitmap and releases a thread waiting on
 * the latch; the single-slot array carries the bitmap back to that waiter.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

public final class BitmapLoadCallback implements ResultCallback<ResponseBody> {
    public final Bitmap[] bitmaps;
    public final CountDownLatch latch;

    public BitmapLoadCallback(CountDownLatch latch, Bitmap[] bitmaps) {
        this.latch = latch;
        this.bitmaps = bitmaps;
    }

    /**
     * The latch counts down on both paths, so the waiter is released even when the body is null,
     * in which case bitmaps[0] is left unchanged.
     */
    @Override
    public final void onResult(ResponseBody baseResponse, int resultState) {
        if (baseResponse == null) {
            FaLog.error("CloudPresenter", "getBitmapFromCloudSync data is null");
            latch.countDown();
            return;
        }
        // BitmapFactory.decodeStream yields null for data it cannot decode, so the slot may still
        // be null after countDown.
        bitmaps[0] = BitmapFactory.decodeStream(baseResponse.byteStream());
        latch.countDown();
    }
}
