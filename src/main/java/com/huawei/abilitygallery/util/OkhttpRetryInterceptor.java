/*
 * Retries an OkHttp call until it gets HTTP 200 or the retry budget runs out, closing each
 * rejected response before trying again.
 */
package com.huawei.abilitygallery.util;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpRetryInterceptor implements Interceptor {
    private static final String TAG = "OkhttpRetryInterceptor";
    /**
     * http请求失败的最大重试次数.
     */
    private int maxRetryNum;

    /**
     * 重试次数.
     */
    private int retriedNum;

    /**
     * 构造函数.
     *
     * @param maxRetryNum 最大重试次数.
     */
    public OkhttpRetryInterceptor(@NonNull int maxRetryNum) {
        this.maxRetryNum = maxRetryNum;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The counter resets for each intercepted call. With maxRetryNum 2 the request is sent at
        // most three times, and the last response is returned even if it still failed.
        retriedNum = 0;
        Request request = chain.request();
        Response response = chain.proceed(request);
        while (retriedNum < maxRetryNum && (response == null || !response.isSuccessful()
                || response.code() != 200)) {
            retriedNum++;
            if (response != null) {
                FaLog.warn(TAG, "intercept response isSuccessful " + response.isSuccessful() + "code is "
                        + response.code());
                response.close();
            } else {
                FaLog.warn(TAG, "response is null in retriedNum" + retriedNum);
            }
            // An IOException from proceed is not caught, so it ends the loop and reaches the
            // caller.
            response = chain.proceed(request);
        }
        return response;
    }
}
