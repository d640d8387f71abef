package app.pc.core;

import app.log.Log2;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs every error under one fixed message. The throwable's content is not written.
 */
public final class RxErrorLogger implements Consumer {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override
    public final void accept(Object it) {
        Throwable e = (Throwable) it;
        Log2.error("HWSA", "RxJava error");
    }
}
