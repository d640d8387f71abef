/*
 * A shared stateless consumer that records System.currentTimeMillis as the secureConnectEnd of the
 * given NetMeter. Any argument that is not a NetMeter throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求secureConnectEnd响应结束时刻Consumer实现类。目的是为了更新NetMeter实体对象secureConnectEnd字段
 *
 *
 */
public final class SecureConnectEndConsumer implements Consumer {
    public static final SecureConnectEndConsumer INSTANCE = new SecureConnectEndConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setSecureConnectEnd(System.currentTimeMillis());
    }
}
