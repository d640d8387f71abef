package com.huawei.ohos.localability.base.form;

public class IdGenerator {
    private static final Object lock = new Object();

    private static long lastNanos;

    /**
     * The lock makes read, compare and store atomic. If the clock hasn't moved since the last call
     * it is bumped by one, so back-to-back ids differ.
     */
    public static long nextId() {
        long newNanos;
        synchronized (lock) {
            newNanos = System.nanoTime();
            if (newNanos == lastNanos) {
                newNanos++;
            }
            lastNanos = newNanos;
        }
        return newNanos;
    }
}
