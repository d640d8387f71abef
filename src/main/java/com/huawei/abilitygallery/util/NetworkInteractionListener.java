/*
 * An OkHttp EventListener that times the phases of each HTTP call and logs them when the call
 * ends. It keeps one NetMeter per Call in a concurrent map. callStart creates the meter, each
 * phase callback stamps the current wall-clock time into it, and callEnd or any failure callback
 * logs it and removes it. Callbacks for a call that has no meter do nothing, so everything after
 * the first end or failure event for that call is ignored. NetMeter pre-fills every phase with
 * callStart - 1, so a phase that never ran is logged as -1.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Listen for network interactions.
 */

public class NetworkInteractionListener extends EventListener {
    private static final String TAG = "NetworkInteractionListener";

    public static final int INITIAL_VALUE = 0;

    /**
     * Used to strip one trailing slash before the last path segment is taken.
     */
    private static final String SLASH = "/";

    /**
     * Initial capacity of the map of calls in progress.
     */
    private static final int EVENT_TYPE_DEFAULT_SIZE = 4;

    /**
     * timing records of the calls in progress
     */
    private Map<Call, NetMeter> timeMap = new ConcurrentHashMap<Call, NetMeter>(EVENT_TYPE_DEFAULT_SIZE);

    /**
     * Shared by callEnd and every failure callback. It stamps callEnd, records errorMsg (null on
     * success), logs the meter and removes it, so the first terminal event for a call ends its
     * tracking.
     */
    private void endOperate(Call call, final String errorMsg) {
        getNetMeter(call).ifPresent(meter -> {
            meter.setCallEnd(System.currentTimeMillis());
            meter.errorMsg = errorMsg;
        });
        printAndRemoveNetMeter(call);
    }

    private Optional<HttpUrl> getHttpUrl(final Call call) {
        // Empty when the call or its request is null; otherwise holds the request URL.
        Optional<HttpUrl> optionalHttpUrl = Optional.ofNullable(call).map(Call::request).map(Request::url);
        return Optional.ofNullable(optionalHttpUrl.orElse(null));
    }

    private Optional<NetMeter> getNetMeter(Call key) {
        // Guards the map lookup, since ConcurrentHashMap does not accept null keys.
        if (key == null) {
            return Optional.empty();
        }

        NetMeter netMeter = timeMap.containsKey(key) ? timeMap.get(key) : null;
        return Optional.ofNullable(netMeter);
    }

    private void printAndRemoveNetMeter(Call call) {
        if (call == null) {
            return;
        }
        // The meter is logged before it is removed, because printNetMeterInfo looks it up in the
        // map again.
        if (timeMap.containsKey(call)) {
            printNetMeterInfo(call);
            timeMap.remove(call);
        }
    }

    @Override
    public void callEnd(Call call) {
        // A null message means the logged line carries no errorMsg segment.
        endOperate(call, null);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        endOperate(call, "callFailed");
    }

    @Override
    public void callStart(Call call) {
        if (call == null) {
            return;
        }

        // Each start builds a new meter, and the put below replaces any entry already held for the
        // same Call.
        NetMeter netMeter = new NetMeter();
        Optional<NetMeter> optionalNetMeter = getNetMeter(call);
        Optional<HttpUrl> optionalHttpUrl = getHttpUrl(call);

        if (!optionalNetMeter.isPresent() || !optionalHttpUrl.isPresent()) {
            // For a call that is not yet tracked, url first gets an empty value and is then
            // rebuilt from the request path.
            if (!optionalNetMeter.isPresent()) {
                netMeter.url = "";
            }
            HttpUrl httpUrl = optionalHttpUrl.get();

            String srcEncodedPath = "";
            // Example: the path "/api/v1/items/" loses its trailing slash to become
            // "/api/v1/items", and the text after the last slash gives "items". url is then
            // "items, httpUrl.encodedPath() = /api/v1/items/".
            try {
                srcEncodedPath = httpUrl.encodedPath();
                if (srcEncodedPath.endsWith(SLASH)) {
                    srcEncodedPath = srcEncodedPath.substring(0, srcEncodedPath.length() - 1);
                }
                int index = srcEncodedPath.lastIndexOf('/');
                if (index >= 0) {
                    srcEncodedPath = srcEncodedPath.substring(index + 1);
                }
            } catch (IndexOutOfBoundsException exception) {
                FaLog.info(TAG, "IndexOutOfBoundsException for httpurl");
            }
            netMeter.url = srcEncodedPath + ", httpUrl.encodedPath() = " + httpUrl.encodedPath();
        }

        // Null when the request carries no such header; it is then logged as "null".
        netMeter.traceId = call.request().headers().get("x-hag-trace-id");
        // Must run before any phase setter, because it overwrites every phase field with callStart
        // - 1.
        netMeter.setCallStart(System.currentTimeMillis());
        // Registers the meter; the phase callbacks record times only after this entry exists.
        timeMap.put(call, netMeter);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // Connection phases are stamped only for tracked calls.
        getNetMeter(call).ifPresent(meter -> meter.setConnectEnd(System.currentTimeMillis()));
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Ends tracking at the first failed connect attempt. Any later callbacks for the same
        // call, such as another connect attempt or callFailed, find no meter and record nothing.
        endOperate(call, "connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        getNetMeter(call).ifPresent(meter -> meter.setConnectStart(System.currentTimeMillis()));
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        getNetMeter(call).ifPresent(meter -> meter.setConnectionAcquired(System.currentTimeMillis()));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddresses) {
        // The DNS end time is stamped before the resolved addresses are walked.
        getNetMeter(call).ifPresent(meter -> meter.setDnsEnd(System.currentTimeMillis()));

        if (inetAddresses != null && !inetAddresses.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<InetAddress> iterator = inetAddresses.iterator();
            while (iterator.hasNext()) {
                InetAddress inet = iterator.next();
                // Null address entries are skipped.
                if (inet == null) {
                    continue;
                }
                stringBuilder.append(inet.getHostAddress());
                stringBuilder.append(" ");
            }
        }
    }

    @Override
    public void dnsStart(Call call, String srcString) {
        getNetMeter(call).ifPresent(meter -> meter.setDnsStart(System.currentTimeMillis()));
    }

    /**
     * Public and side-effect free apart from logging: it returns the logged text, or an empty
     * string when the call is untracked, and it does not remove the meter.
     */
    public String printNetMeterInfo(Call call) {
        Optional<NetMeter> optionalNetMeter = getNetMeter(call);
        if (!optionalNetMeter.isPresent()) {
            return "";
        }

        NetMeter netMeter = optionalNetMeter.get();
        String netMeterString = netMeter.toString();
        FaLog.info(TAG, netMeter.toString());
        return netMeterString;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestBodyEnd(System.currentTimeMillis()));
    }

    @Override
    public void requestBodyStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestBodyStart(System.currentTimeMillis()));
    }

    /**
     * Failures while sending the request end tracking in the same way as connect failures; the
     * error label tells which stage failed.
     */
    @Override
    public void requestFailed(Call call, IOException ioe) {
        endOperate(call, "requestFailed");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestHeadersEnd(System.currentTimeMillis()));
    }

    @Override
    public void requestHeadersStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setRequestHeadersStart(System.currentTimeMillis()));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseBodyEnd(System.currentTimeMillis()));
    }

    @Override
    public void responseBodyStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseBodyStart(System.currentTimeMillis()));
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        // A failure while reading the response ends tracking with its own label; the response
        // phases stamped before it keep their times.
        endOperate(call, "responseFailed");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseHeadersEnd(System.currentTimeMillis()));
    }

    @Override
    public void responseHeadersStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setResponseHeadersStart(System.currentTimeMillis()));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        getNetMeter(call).ifPresent(meter -> meter.setSecureConnectEnd(System.currentTimeMillis()));
    }

    @Override
    public void secureConnectStart(Call call) {
        getNetMeter(call).ifPresent(meter -> meter.setSecureConnectStart(System.currentTimeMillis()));
    }

    /**
     * Net interaction method time consumption record statistics.
     */
    public static class NetMeter {
        /**
         * Every field holds an absolute time in epoch milliseconds; only createLatencyInfo turns
         * them into offsets.
         */
        private long callStart;
        private long callEnd;
        private long dnsStart;
        private long dnsEnd;
        private long connectStart;
        private long secureConnectStart;
        private long secureConnectEnd;
        private long connectEnd;
        private long connectionAcquired;
        private long requestHeadersStart;
        private long requestHeadersEnd;
        private long requestBodyStart;
        private long requestBodyEnd;
        private long responseHeadersStart;
        private long responseHeadersEnd;
        private long responseBodyStart;
        private long responseBodyEnd;

        /**
         * Both this field and traceId are filled in by the listener's callStart.
         */
        private String url;
        private String traceId;

        /**
         * error messages
         */
        public String errorMsg;

        /**
         * Private, so only the enclosing listener creates meters.
         */
        private NetMeter() {
        }

        /**
         * Example: setCallStart(1000) sets every other field to 999, so any phase that never runs
         * is logged as an offset of -1.
         */
        public void setCallStart(long callStart) {
            this.callStart = callStart;
            this.dnsStart = callStart - 1;
            this.dnsEnd = callStart - 1;
            this.connectStart = callStart - 1;
            this.secureConnectStart = callStart - 1;
            this.secureConnectEnd = callStart - 1;
            this.connectEnd = callStart - 1;
            this.connectionAcquired = callStart - 1;
            this.requestHeadersStart = callStart - 1;
            this.requestHeadersEnd = callStart - 1;
            this.requestBodyStart = callStart - 1;
            this.requestBodyEnd = callStart - 1;
            this.responseHeadersStart = callStart - 1;
            this.responseHeadersEnd = callStart - 1;
            this.responseBodyStart = callStart - 1;
            this.responseBodyEnd = callStart - 1;
            this.callEnd = callStart - 1;
        }

        public void setCallEnd(long callEnd) {
            this.callEnd = callEnd;
        }

        public void setDnsStart(long dnsStart) {
            this.dnsStart = dnsStart;
        }

        public void setDnsEnd(long dnsEnd) {
            this.dnsEnd = dnsEnd;
        }

        public void setConnectStart(long connectStart) {
            this.connectStart = connectStart;
        }

        public void setConnectEnd(long connectEnd) {
            this.connectEnd = connectEnd;
        }

        public void setSecureConnectStart(long secureConnectStart) {
            this.secureConnectStart = secureConnectStart;
        }

        public void setSecureConnectEnd(long secureConnectEnd) {
            this.secureConnectEnd = secureConnectEnd;
        }

        public void setConnectionAcquired(long connectionAcquired) {
            this.connectionAcquired = connectionAcquired;
        }

        public void setRequestHeadersStart(long requestHeadersStart) {
            this.requestHeadersStart = requestHeadersStart;
        }

        public void setRequestHeadersEnd(long requestHeadersEnd) {
            this.requestHeadersEnd = requestHeadersEnd;
        }

        public void setRequestBodyStart(long requestBodyStart) {
            this.requestBodyStart = requestBodyStart;
        }

        public void setRequestBodyEnd(long requestBodyEnd) {
            this.requestBodyEnd = requestBodyEnd;
        }

        public void setResponseHeadersStart(long responseHeadersStart) {
            this.responseHeadersStart = responseHeadersStart;
        }

        public void setResponseHeadersEnd(long responseHeadersEnd) {
            this.responseHeadersEnd = responseHeadersEnd;
        }

        public void setResponseBodyStart(long responseBodyStart) {
            this.responseBodyStart = responseBodyStart;
        }

        public void setResponseBodyEnd(long responseBodyEnd) {
            this.responseBodyEnd = responseBodyEnd;
        }

        private String createLatencyInfo() {
            // The line begins with url and traceId so that a timing entry can be matched to its
            // request.
            StringBuilder builder = new StringBuilder("url = ")
                    .append(url)
                    .append(", traceId = ").append(traceId);
            // The errorMsg segment appears only for calls ended by a failure callback.
            if (!TextUtils.isEmpty(errorMsg)) {
                builder.append(", errorMsg: ").append(errorMsg);
            }

            // Each value is an offset from callStart. Example: callStart 1000, dnsStart 1003,
            // callEnd 1250 and no TLS give "callEnd:250,dnsStart:3,…,sslStart:-1,sslEnd:-1".
            String callEndInfo = builder
                    .append(", {callEnd:").append(callEnd - callStart)
                    .append(",dnsStart:").append(dnsStart - callStart)
                    .append(",dnsEnd:").append(dnsEnd - callStart)
                    .append(",connStart:").append(connectStart - callStart)
                    .append(",sslStart:").append(secureConnectStart - callStart)
                    .append(",sslEnd:").append(secureConnectEnd - callStart)
                    .append(",connEnd:").append(connectEnd - callStart)
                    .append(",connAcquired:").append(connectionAcquired - callStart)
                    .append(",reqHeaderStart:").append(requestHeadersStart - callStart)
                    .append(",reqHeaderEnd:").append(requestHeadersEnd - callStart)
                    .append(",reqBodyStart:").append(requestBodyStart - callStart)
                    .append(",reqBodyEnd:").append(requestBodyEnd - callStart)
                    .append(",resHeaderStart:").append(responseHeadersStart - callStart)
                    .append(",resHeaderEnd:").append(responseHeadersEnd - callStart)
                    .append(",resBodyStart:").append(responseBodyStart - callStart)
                    .append(",resBodyEnd:").append(responseBodyEnd - callStart)
                    .append("}")
                    .toString();
            return callEndInfo;
        }

        @Override
        public String toString() {
            return this.createLatencyInfo();
        }
    }
}
