/*
 * Forwards an icon loaded from a package to the caller only while the IconHolder has no bitmap
 * yet. The return code is logged in every case.
 */
package app.presenter;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import app.util.LogHelper;

public final class IconCallback implements ResultCallback {
    public final BlacklistManager.IconHolder request;

    public final ResultCallback callback;

    public IconCallback(BlacklistManager.IconHolder request,
                        ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object object, int retCode) {
        BlacklistManager.IconHolder iconRequest = this.request;
        ResultCallback callback = this.callback;
        Bitmap icon = (Bitmap) object;
        // When the holder already has a bitmap, the loaded one is dropped and the caller is not
        // called from here.
        if (iconRequest.bitmap == null) {
            callback.onResult(icon, retCode);
        }
        LogHelper.logWithCode("acquireIconDataFromCloud retCode : ", retCode, "ResourcePresenter");
    }
}
