/*
 * Builds okhttp Headers for outgoing calls. toHeaders copies name/value pairs from a feedback
 * response. createRequestHeaders assembles the JSON request set from the device id and app
 * version, and adds the silently signed-in account when allowed. PostRequest reads back the trace
 * id stored under x-hag-trace-id. traceCounter is static state shared by every call.
 */
package app.net;

import android.text.TextUtils;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackRespBean;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MetaDataUtil;
import com.huawei.abilitygallery.util.OpenTestUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;

public class HeaderHelper {
    private static final String TAG = "HeaderHelper";

    /**
     * Atomic getAndIncrement and no reset mean two trace ids built in the same millisecond still
     * get different numeric suffixes.
     */
    public static AtomicInteger traceCounter = new AtomicInteger(0);

    /**
     * toHeaders
     *
     * @param headers headers
     * @return Headers
     */
    public static Headers toHeaders(List<SubmitFeedBackRespBean.Headers> headers) {
        Headers.Builder headerBuilder = new Headers.Builder();
        // A null or empty list yields an empty Headers, not null.
        if (!CollectionUtil.isEmpty(headers)) {
            for (SubmitFeedBackRespBean.Headers item : headers) {
                // add appends, so repeated names stay as separate entries instead of replacing
                // earlier ones.
                headerBuilder.add(item.getName(), item.getValue());
            }
        }
        return headerBuilder.build();
    }

    /**
     * createRequestHeaders
     *
     * @return Headers
     */
    public static Headers createRequestHeaders() {
        String udId = TerminalUtil.getUdId();
        String traceId;
        // Ids over 32 chars keep their first 32 chars and append the numeric sum of current millis
        // and the counter, e.g. millis 1000 and counter 5 append "1005". Shorter ids fall back to
        // a random UUID.
        if (udId.length() > 32) {
            traceId = udId.substring(0, 32) + (System.currentTimeMillis() + traceCounter.getAndIncrement());
        } else {
            traceId = UUID.randomUUID().toString();
        }
        String version = TerminalUtil.getVersion();
        FaLog.info(TAG, "get version is " + version);

        Headers.Builder headerBuilder = new Headers.Builder()
                .add("Content-Type", "application/json").add("x-hag-trace-id", traceId)
                .add("x-prd-pkg-name", "com.example.app").add("x-udid", udId)
                .add("x-device-id", udId)
                .add("x-client-version", "com.example.app_" + version);
        // Identity headers are added only when one of these two checks passes. Otherwise the
        // request carries device headers only.
        if (MetaDataUtil.isPrivacyVersionBiggerOrEqualTwo() || OpenTestUtil.getIfOpenTestOn()) {
            Optional<AuthAccount> authAccountOptional = FaTableHelper.silentSignInAccount();
            if (authAccountOptional.isPresent()) {
                // x-uid and Authorization go in together or not at all. An empty uid or token
                // skips both and logs an error.
                if (!TextUtils.isEmpty(authAccountOptional.get().getUid())
                        && !TextUtils.isEmpty(authAccountOptional.get().getAccessToken())) {
                    headerBuilder.add("x-uid", authAccountOptional.get().getUid());
                    headerBuilder.add("Authorization", authAccountOptional.get().getAccessToken());
                } else {
                    FaLog.error(TAG, "authAccount is invalid");
                }
            } else {
                FaLog.error(TAG, "authAccount is null");
            }
        }
        FaLog.info(TAG, "build headers, trace id: " + traceId);
        return headerBuilder.build();
    }
}
