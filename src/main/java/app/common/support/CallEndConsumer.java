/*
 * When applied to a NetMeter, sets callEnd to the current wall-clock millis and errorMsg to the
 * message given at construction.
 */
package app.common.support;

import com.huawei.abilitygallery.util.NetworkInteractionListener;

import java.util.function.Consumer;

/**
 * 网络请求callEnd请求结束时刻Consumer实现类。目的是为了更新NetMeter实体对象callEnd字段和errorMsg字段
 *
 *
 */
public final class CallEndConsumer implements Consumer {

    public final String errorMessage;

    public CallEndConsumer(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public final void accept(Object o) {
        // The argument must be a NetMeter, or the cast throws ClassCastException.
        NetworkInteractionListener.NetMeter meter = (NetworkInteractionListener.NetMeter) o;
        meter.setCallEnd(System.currentTimeMillis());
        meter.errorMsg = errorMessage;
    }
}
