/*
 * Logs a fixed "RxJava error" message under the "HWSA" tag for any error passed to this RxJava
 * consumer.
 */
package app.pc.core;

import app.log.SearchLog;

import io.reactivex.rxjava3.functions.Consumer;

public final class RxErrorLogger implements Consumer {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override
    public final void accept(Object it) {
        Throwable e = (Throwable) it;
        SearchLog.error("HWSA", "RxJava error");
    }
}
