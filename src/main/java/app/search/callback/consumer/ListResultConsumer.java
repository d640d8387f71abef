/*
 * Consumer that forwards a fixed code and message to a SearchResultListener, passing null as the
 * result object.
 */
package app.search.callback.consumer;

import app.search.callback.SearchResultListener;

import java.util.function.Consumer;

/**
 * 将结果码与信息回调给监听器，结果对象为空
 */
public final class ListResultConsumer implements Consumer {

    /**
     * Both values are fixed when the consumer is built and are reused for every listener it is
     * applied to.
     */
    public final int code;

    public final String message;

    public ListResultConsumer(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void accept(Object o) {
        ((SearchResultListener) o).onResult(code, message, null);
    }
}
