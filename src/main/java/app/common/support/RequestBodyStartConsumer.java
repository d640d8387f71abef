/*
 * A stateless consumer that sets a NetMeter's requestBodyStart to the current wall-clock millis
 * when applied. A non-NetMeter argument throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求requestBody请求开始时刻Consumer实现类。目的是为了更新NetMeter实体对象requestBodyStart字段
 *
 *
 */
public final class RequestBodyStartConsumer implements Consumer {
    public static final RequestBodyStartConsumer INSTANCE = new RequestBodyStartConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setRequestBodyStart(System.currentTimeMillis());
    }
}
