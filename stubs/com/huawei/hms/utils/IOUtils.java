/*
 * Stand-in for the mobile-services SDK's com.huawei.hms.utils.IOUtils: closes a stream, ignoring errors.
 */
package com.huawei.hms.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("IOUtils", "close failed: " + e.getClass().getSimpleName());
        }
    }
}
