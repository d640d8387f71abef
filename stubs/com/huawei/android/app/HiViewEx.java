/*
 * Stand-in for the vendor system event reporter HiViewEx (com.huawei.android.app; system-private API).
 * Analytics are not rebuilt: each reported event is logged and kept in memory (the latest ones only).
 */
package com.huawei.android.app;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class HiViewEx {
    private static final String TAG = "HiViewEx";
    private static final int MAX_KEPT = 500;
    private static final Deque<HiEventEx> REPORTED = new ArrayDeque<>();

    private HiViewEx() {
    }

    public static void report(HiEventEx event) {
        if (event == null) {
            return;
        }
        synchronized (REPORTED) {
            if (REPORTED.size() >= MAX_KEPT) {
                REPORTED.removeFirst();
            }
            REPORTED.addLast(event);
        }
        Log.i(TAG, "report " + event);
    }

    /** The events reported so far in this process, oldest first. */
    public static List<HiEventEx> getReportedEvents() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }
}
