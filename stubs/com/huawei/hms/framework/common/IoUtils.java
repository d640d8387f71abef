/*
 * Stand-in for the mobile-services network framework's com.huawei.hms.framework.common.IoUtils: closes a
 * stream (flushing a Flushable first), ignoring errors.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            if (closeable instanceof Flushable) {
                ((Flushable) closeable).flush();
            }
        } catch (IOException e) {
            Log.w("IoUtils", "flush failed: " + e.getClass().getSimpleName());
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("IoUtils", "close failed: " + e.getClass().getSimpleName());
        }
    }
}
