/*
 * A stateless consumer that stamps a NetMeter's connectionAcquired with the current wall-clock
 * millis at the moment it is applied. The argument must be a NetMeter.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求connectionAcquired时刻Consumer实现类。目的是为了更新NetMeter实体对象connectionAcquired字段
 *
 *
 */
public final class ConnectionAcquiredConsumer implements Consumer {
    public static final ConnectionAcquiredConsumer INSTANCE = new ConnectionAcquiredConsumer();

    @Override
    public final void accept(Object o) {
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setConnectionAcquired(System.currentTimeMillis());
    }
}
