/*
 * A stateless consumer that sets a NetMeter's responseHeadersEnd to the current wall-clock millis
 * at the moment it is applied. A non-NetMeter argument throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求responseHeaders响应结束时刻Consumer实现类。目的是为了更新NetMeter实体对象responseHeadersEnd字段
 *
 *
 */
public final class ResponseHeadersEndConsumer implements Consumer {
    public static final ResponseHeadersEndConsumer INSTANCE = new ResponseHeadersEndConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setResponseHeadersEnd(System.currentTimeMillis());
    }
}
