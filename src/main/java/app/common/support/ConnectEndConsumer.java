/*
 * A stateless consumer that sets a NetMeter's connectEnd to System.currentTimeMillis when applied.
 * Any argument that is not a NetMeter fails the cast.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求connect请求结束时刻Consumer实现类。目的是为了更新NetMeter实体对象connectEnd字段
 *
 *
 */
public final class ConnectEndConsumer implements Consumer {
    public static final ConnectEndConsumer INSTANCE = new ConnectEndConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setConnectEnd(System.currentTimeMillis());
    }
}
