/*
 * Sends blocking HTTP GET and JSON POST requests through one lazily built OkHttpClient. The client
 * uses the secure.ssl socket factory, trust manager and hostname verifier, 5-second timeouts, a
 * connection pool, a retry interceptor and one shared event listener. get and post both fetch that
 * client, run the call synchronously on the calling thread, and return the response body as text,
 * or "" on any failure. The no-argument post only hands back a new PostRequest.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;

import app.net.PostRequest;
import secure.ssl.TlsSocketFactory;
import secure.ssl.TlsTrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * http util
 *
 */
public class HttpUtil {
    /**
     * At most 15 idle connections are kept, each for up to ALIVE_TIME minutes.
     */
    private static final int MAX_CONNECTIONPOOL_NUM = 15;

    /**
     * Passed to OkhttpRetryInterceptor, on top of OkHttp's own retryOnConnectionFailure.
     */
    private static final int MAX_RETRY_NUM = 2;

    private static final int ALIVE_TIME = 10;

    /**
     * In seconds, and applied separately to the connect, read and write phases.
     */
    private static final long DEFAULT_TIME_OUT = 5;

    private static final String TAG = "HttpUtil";

    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * A single listener instance attached to the shared client, so it sees every call made through
     * get and post.
     */
    public static final NetworkInteractionListener NETWORK_LISTENER = new NetworkInteractionListener();

    /**
     * Guarded by the synchronized getter. It stays null if building the client threw, so the next
     * call tries again.
     */
    private static OkHttpClient singleton;

    private HttpUtil() {
    }

    /**
     * get method.
     *
     * @param url url
     * @return response body
     */
    public static String get(String url) {
        // A malformed URL makes the builder throw here; only IOException is caught below.
        Request request = new Request.Builder().url(url).get().build();
        OkHttpClient client = getSecureOkHttpClient();
        if (client == null) {
            FaLog.error(TAG, "HttpUtil get client is null");
            return "";
        }
        // execute blocks the calling thread, so on Android this must not run on the main thread.
        // try-with-resources closes the response and frees its connection. The HTTP status is not
        // checked, so an error page's body is returned like any other.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                FaLog.error(TAG, "HttpUtil get responseBody is null");
                return "";
            }

            // Reads the whole body into memory; the body can be consumed only once, before the
            // response is closed.
            return responseBody.string();
        } catch (IOException e) {
            FaLog.error(TAG, "HttpUtil get IOException");
        }
        return "";
    }

    /**
     * get secure okhttpclient
     *
     * @return okhttpclient
     */
    public static synchronized OkHttpClient getSecureOkHttpClient() {
        // synchronized makes concurrent first callers wait, so only one client is built.
        FaLog.info(TAG, "HttpUtil getSecureOkHttpClient called");
        // The context is used only while the client is being built.
        Context context = EnvironmentUtil.getPackageContext();
        if (singleton == null) {
            try {
                TlsSocketFactory socketFactory = TlsSocketFactory.getInstance(context);
                TlsTrustManager trustManager = new TlsTrustManager(context);
                singleton = new OkHttpClient.Builder()
                        .sslSocketFactory(socketFactory, trustManager)
                        .hostnameVerifier(TlsSocketFactory.HOSTNAME_VERIFIER)
                        .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                        .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .connectionPool(new ConnectionPool(MAX_CONNECTIONPOOL_NUM, ALIVE_TIME, TimeUnit.MINUTES))
                        .addInterceptor(new OkhttpRetryInterceptor(MAX_RETRY_NUM))
                        .eventListener(NETWORK_LISTENER)
                        .build();
            } catch (IOException e) {
                // Any of these failures leaves singleton null and returns null; get and post check
                // for that and return "".
                FaLog.error(TAG, "HttpUtil getSecureOkHttpClient IOException!");
            } catch (NoSuchAlgorithmException e) {
                FaLog.error(TAG, "HttpUtil getSecureOkHttpClient NoSuchAlgorithmException!");
            } catch (CertificateException e) {
                FaLog.error(TAG, "HttpUtil getSecureOkHttpClient CertificateException!");
            } catch (KeyStoreException e) {
                FaLog.error(TAG, "HttpUtil getSecureOkHttpClient KeyStoreException!");
            } catch (IllegalAccessException e) {
                FaLog.error(TAG, "HttpUtil getSecureOkHttpClient IllegalAccessException!");
            } catch (KeyManagementException e) {
                FaLog.error(TAG, "HttpUtil getSecureOkHttpClient KeyManagementException!");
            }
        }
        return singleton;
    }

    /**
     * return post request.
     *
     * @return PostRequest
     */
    public static PostRequest post() {
        return new PostRequest();
    }

    /**
     * post method.
     *
     * @param url url
     * @param json json body
     * @return response body
     */
    public static String post(String url, String json) {
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = getSecureOkHttpClient();
        if (client == null) {
            FaLog.error(TAG, "HttpUtil post client is null");
            return "";
        }
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                FaLog.error(TAG, "HttpUtil post responseBody is null");
                return "";
            }
            return responseBody.string();
        } catch (IOException e) {
            FaLog.error(TAG, "HttpUtil post IOException");
        }
        return "";
    }
}
