/*
 * A shared stateless consumer that records System.currentTimeMillis as the dnsEnd of the given
 * NetMeter. Any other argument type throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求DNS请求结束时刻Consumer实现类。目的是为了更新NetMeter实体对象dnsEnd字段
 *
 *
 */
public final class DnsEndConsumer implements Consumer {
    public static final DnsEndConsumer INSTANCE = new DnsEndConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setDnsEnd(System.currentTimeMillis());
    }
}
