/*
 * A stateless consumer that sets a NetMeter's responseHeadersStart to the current wall-clock
 * millis at the moment it is applied. A non-NetMeter argument throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求responseHeaders响应开始时刻Consumer实现类。目的是为了更新NetMeter实体对象responseHeadersStart字段
 *
 *
 */
public final class ResponseHeadersStartConsumer implements Consumer {
    public static final ResponseHeadersStartConsumer INSTANCE = new ResponseHeadersStartConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setResponseHeadersStart(System.currentTimeMillis());
    }
}
