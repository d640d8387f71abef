/*
 * Stand-in for the ads SDK's logger com.huawei.hms.ads.fj (an obfuscated name of the SDK). It hands on
 * to android.util.Log: I info, V debug, Code(tag, msg) info, Code(level, ...) at the given level.
 */
package com.huawei.hms.ads;

import android.util.Log;

import java.util.Locale;

public final class fj {
    private fj() {
    }

    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void V(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Code(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Code(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.ENGLISH, format, args));
    }

    public static void Code(int level, String tag, String msg, Throwable tr) {
        Log.println(level, tag, msg + (tr == null ? "" : " " + tr.getClass().getSimpleName()));
    }
}
