/*
 * Writes each line to logcat under the tag with the Ability_ prefix, and appends it with a
 * timestamp and level letter to a file while one is set through startRecording. That file is the
 * only shared state; HarmonyLogServiceAbility sets and clears it.
 */
package com.huawei.ohos.melnenix.support;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the app's service abilities. Lines go to logcat and, while HarmonyLogServiceAbility records
 * (IHarmonyLog.startLogging), also to a file in the app's shared log folder (data dir/logs, where
 * SaveLogUtil writes the app's own lines).
 */
public final class AbilityLog {
    private static final String TAG_PREFIX = "Ability_";

    /**
     * volatile so a start or stop on one binder thread is seen by logging calls on other threads;
     * null means not recording.
     */
    private static volatile File target;

    private AbilityLog() {
    }

    static void startRecording(File logFile) {
        target = logFile;
    }

    static void stopRecording() {
        target = null;
    }

    static boolean isRecording() {
        return target != null;
    }

    public static void info(String tag, String message) {
        Log.i(TAG_PREFIX + tag, message);
        write("I", tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(TAG_PREFIX + tag, message);
        write("E", tag, message);
    }

    private static synchronized void write(String level, String tag, String message) {
        // Read once into a local so a concurrent stopRecording cannot clear it between the check
        // and the open.
        File file = target;
        if (file == null) {
            return;
        }
        // A new formatter per line, because SimpleDateFormat is not thread-safe; the stamp holds
        // month, day and time to the millisecond, without a year.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
        // Opened in append mode and closed for each line, so later recordings to the same file add
        // to it.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // The failure goes to logcat only; calling error here would enter write again.
            Log.e(TAG_PREFIX + "AbilityLog", "cannot write " + file + ": " + e.getMessage());
        }
    }
}
