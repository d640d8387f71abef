/*
 * Handles messages on the given looper. A what of 1 binds an ability for the host's app context
 * with a show callback. A what of 2 that carries an AbilityRequest unbinds that request with a
 * hide callback, and every message then reaches the base Handler.
 */
package app.ability.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Objects;

import ohos.ohos.ohos.ohos.ohos.AbilityDispatcher;
import ohos.ohos.ohos.ohos.ohos.AbilityRequest;
import ohos.ohos.ohos.ohos.ohos.HostCallbacks;

public class ProxyHandler extends Handler {
    public final AbilityHost host;

    public ProxyHandler(AbilityHost host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        AbilityDispatcher dispatcher = AbilityDispatcher.INSTANCE;
        if (msg.what == 1) {
            dispatcher.bindAbility(host.appContext, true, new HostCallbacks.ShowCallback(host));
        } else if (msg.what == 2 && msg.obj instanceof AbilityRequest) {
            Objects.requireNonNull(host);
            dispatcher.unbindAbility(((AbilityRequest) msg.obj), true, new HostCallbacks.HideCallback(host));
        }
        super.handleMessage(msg);
    }
}
