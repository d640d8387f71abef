/*
 * A shared stateless consumer that records the current wall-clock millis as the
 * requestHeadersStart of the given NetMeter. Any other argument type fails the cast.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求requestHeaders请求开始时刻Consumer实现类。目的是为了更新NetMeter实体对象requestHeadersStart字段
 *
 *
 */
public final class RequestHeadersStartConsumer implements Consumer {
    public static final RequestHeadersStartConsumer INSTANCE = new RequestHeadersStartConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setRequestHeadersStart(System.currentTimeMillis());
    }
}
