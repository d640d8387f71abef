/*
 * Consumer that forwards a fixed code and message to a QueryWordAbilityCallback, passing null as
 * the result.
 */
package app.search.callback.consumer;

import app.search.presenter.QueryWordAbilityCallback;

import java.util.function.Consumer;

/**
 * 将结果码与信息回调给能力中心回调，结果对象为空
 */
public final class AbilityCallConsumer implements Consumer {

    /**
     * Code and message are fixed at construction, so one consumer can be applied to many
     * callbacks.
     */
    public final int code;

    public final String message;

    public AbilityCallConsumer(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void accept(Object o) {
        ((QueryWordAbilityCallback) o).onRealtimeSearchResult(code, message, null);
    }
}
