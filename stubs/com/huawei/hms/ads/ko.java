/*
 * Stand-in for the ads SDK's task runner com.huawei.hms.ads.ko (an obfuscated name of the SDK): I runs a
 * task on the SDK's background thread.
 */
package com.huawei.hms.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ko {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ads-sdk");
        thread.setDaemon(true);
        return thread;
    });

    private ko() {
    }

    public static void I(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
