package app.pc.core;

import app.log.Log2;

import c.a.a.e.c_2;

/**
 * Logs every error under one fixed message. The throwable's content is not written.
 */
public final class RxErrorLogger implements c_2 {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override
    public final void accept(Object it) {
        Throwable e = (Throwable) it;
        Log2.error("HWSA", "RxJava error");
    }
}
