/*
 * A shared stateless consumer that records System.currentTimeMillis as the secureConnectStart of
 * the given NetMeter when applied. Any argument that is not a NetMeter throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求secureConnectStart请求开始时刻Consumer实现类。目的是为了更新NetMeter实体对象secureConnectStart字段
 *
 *
 */
public final class SecureConnectStartConsumer implements Consumer {
    public static final SecureConnectStartConsumer INSTANCE = new SecureConnectStartConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setSecureConnectStart(System.currentTimeMillis());
    }
}
