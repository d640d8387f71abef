package com.huawei.ohos.localability.base.form;

public class IdGenerator {
    private static final Object lock = new Object();

    private static long lastNanos;

    /**
     * The lock makes read, compare and store atomic. If the clock hasn't moved past the last id
     * the id is set one past it, so back-to-back ids differ.
     */
    public static long nextId() {
        long newNanos;
        synchronized (lock) {
            newNanos = System.nanoTime();
            if (newNanos <= lastNanos) {
                newNanos = lastNanos + 1;
            }
            lastNanos = newNanos;
        }
        return newNanos;
    }
}
