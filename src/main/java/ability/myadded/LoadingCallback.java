/*
 * Result callback that wraps each delivered bitmap, together with itself, in a LoadingIconRunnable
 * and posts that to the UI thread through ViewUtils.
 */
package ability.myadded;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.ViewUtils;

/**
 * Receives the icon of the service whose cards are loading; LoadingIconRunnable paints the loading view with it
 * on the UI thread.
 */
public final class LoadingCallback implements ResultCallback<Bitmap> {
    public final FormManagerViewController outer;

    public LoadingCallback(FormManagerViewController outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Bitmap iconBitmap, int resultCode) {
        // resultCode is never read, so every result, failed or not, posts the runnable with
        // whatever bitmap arrived.
        ViewUtils.runOnUiThread(new LoadingIconRunnable(this, iconBitmap));
    }
}
