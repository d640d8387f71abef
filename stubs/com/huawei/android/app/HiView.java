/*
 * Stand-in for the vendor system event reporter HiView (com.huawei.android.app; system-private API).
 * Analytics are not rebuilt: each reported event is logged and kept in memory (the latest ones only).
 */
package com.huawei.android.app;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class HiView {
    private static final String TAG = "HiView";
    private static final int MAX_KEPT = 500;
    private static final Deque<HiEvent> REPORTED = new ArrayDeque<>();

    private HiView() {
    }

    public static void report(HiEvent event) {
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
    public static List<HiEvent> getReportedEvents() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }
}
