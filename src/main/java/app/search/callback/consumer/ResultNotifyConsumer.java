/*
 * Consumer that forwards a fixed code and message to a SearchResultCallback, passing null as the
 * result object.
 */
package app.search.callback.consumer;

import app.search.callback.SearchResultCallback;

import java.util.function.Consumer;

/**
 * 将结果码与信息回调给结果回调，结果对象为空
 */
public final class ResultNotifyConsumer implements Consumer {

    /**
     * Both values are fixed when the consumer is built and are reused for every callback it is
     * applied to.
     */
    public final int code;

    public final String message;

    public ResultNotifyConsumer(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void accept(Object o) {
        ((SearchResultCallback) o).onResult(code, message, null);
    }
}
