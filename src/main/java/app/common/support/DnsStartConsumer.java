/*
 * A shared stateless consumer that records System.currentTimeMillis as the dnsStart of the given
 * NetMeter when applied. A non-NetMeter argument throws ClassCastException.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求DNS请求开始时刻Consumer实现类。目的是为了更新NetMeter实体对象dnsStart字段
 *
 *
 */
public final class DnsStartConsumer implements Consumer {
    public static final DnsStartConsumer INSTANCE = new DnsStartConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setDnsStart(System.currentTimeMillis());
    }
}
