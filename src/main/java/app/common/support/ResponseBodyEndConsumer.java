/*
 * A shared stateless consumer that records System.currentTimeMillis as the responseBodyEnd of the
 * given NetMeter. Any other argument type throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求responseBody响应结束时刻Consumer实现类。目的是为了更新NetMeter实体对象responseBodyEnd字段
 *
 *
 */
public final class ResponseBodyEndConsumer implements Consumer {
    public static final ResponseBodyEndConsumer INSTANCE = new ResponseBodyEndConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setResponseBodyEnd(System.currentTimeMillis());
    }
}
