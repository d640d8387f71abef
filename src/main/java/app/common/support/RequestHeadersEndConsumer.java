/*
 * A stateless consumer that sets a NetMeter's requestHeadersEnd to System.currentTimeMillis when
 * applied. A non-NetMeter argument throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求requestHeaders请求结束时刻Consumer实现类。目的是为了更新NetMeter实体对象requestHeadersEnd字段
 *
 *
 */
public final class RequestHeadersEndConsumer implements Consumer {
    public static final RequestHeadersEndConsumer INSTANCE = new RequestHeadersEndConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setRequestHeadersEnd(System.currentTimeMillis());
    }
}
