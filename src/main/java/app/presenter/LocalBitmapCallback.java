/*
 * Stores a locally loaded bitmap in BlacklistManager's iconCache under key, then passes it on with
 * code 0. A null bitmap reaches the caller as null with -2 and is not cached. The incoming retCode
 * is not used.
 */
package app.presenter;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import java.util.Objects;

public final class LocalBitmapCallback implements ResultCallback {
    public final BlacklistManager presenter;

    public final ResultCallback callback;

    public final String key;

    public LocalBitmapCallback(BlacklistManager presenter, ResultCallback callback, String key) {
        this.presenter = presenter;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onResult(Object object, int retCode) {
        BlacklistManager presenter = this.presenter;
        ResultCallback callback = this.callback;
        String key = this.key;
        Bitmap bitmap = (Bitmap) object;
        Objects.requireNonNull(presenter);
        if (bitmap == null) {
            // bitmap is null
            callback.onResult(null, -2);
        } else {
            // put bitmap in cache and call back
            synchronized (presenter.iconCache) {
                presenter.iconCache.put(key, bitmap);
            }
            callback.onResult(bitmap, 0);
        }
    }
}
