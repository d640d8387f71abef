/*
 * A shared stateless consumer that records System.currentTimeMillis as the responseBodyStart of
 * the given NetMeter. Any other argument type throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求responseBody响应开始时刻Consumer实现类。目的是为了更新NetMeter实体对象responseBodyStart字段
 *
 *
 */
public final class ResponseBodyStartConsumer implements Consumer {
    public static final ResponseBodyStartConsumer INSTANCE = new ResponseBodyStartConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setResponseBodyStart(System.currentTimeMillis());
    }
}
