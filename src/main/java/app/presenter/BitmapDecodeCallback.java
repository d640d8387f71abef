/*
 * Wraps another callback so that it receives a Bitmap decoded from the byte stream of a
 * ResponseBody, with the incoming code passed through unchanged.
 */
package app.presenter;

import android.graphics.BitmapFactory;

import ability.form.callback.ResultCallback;

import okhttp3.ResponseBody;

/**
 * 解析图片的回调方法
 *
 */
public final class BitmapDecodeCallback implements ResultCallback {
    public final ResultCallback callback;

    /**
     * 初始化callback类
     *
     * @param callback 接收解码后Bitmap的回调
     */
    public BitmapDecodeCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object data, int code) {
        ResultCallback resultCallback = this.callback;
        ResponseBody responseBody = (ResponseBody) data;
        // A null body reaches the wrapped callback as a null result with code -2, and the incoming
        // code is dropped.
        if (responseBody == null) {
            resultCallback.onResult(null, -2);
        } else {
            resultCallback.onResult(BitmapFactory.decodeStream(responseBody.byteStream()),
                    code);
        }
    }
}
