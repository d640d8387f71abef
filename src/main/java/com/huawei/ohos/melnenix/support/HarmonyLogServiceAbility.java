/*
 * Starts and stops AbilityLog's file recording: startLogging picks a daily file under data
 * dir/logs and hands it to AbilityLog, and stopLogging clears it. The recording state lives in
 * AbilityLog, so it outlasts this binder, and a second start while recording is ignored.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's HarmonyLogServiceAbility (IHarmonyLog), bound by
 * app.cache.service.HarmonyLogServiceManager while the app records its log for feedback
 * (app.expose.report.ActivityLifecycleTracker). It records the log of the app's service abilities
 * (AbilityLog) into data dir/logs/harmonyLog_DATE.txt, next to the app's own sharedLog files.
 */
public class HarmonyLogServiceAbility extends Service {
    private final IHarmonyLog.Stub binder = new IHarmonyLog.Stub() {
        @Override
        public void startLogging() {
            // A start while recording keeps the current file, even if the day has changed since it
            // was chosen.
            if (AbilityLog.isRecording()) {
                return;
            }
            File folder = new File(getDataDir(), "logs");
            // mkdirs runs only when the folder is missing; if it fails, recording stays off and
            // the error reaches logcat only, since no file is set.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                AbilityLog.error("HarmonyLogServiceAbility", "cannot create " + folder);
                return;
            }
            // The day is part of the name, so every start on the same day appends to one file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            AbilityLog.startRecording(new File(folder, "harmonyLog_" + day + ".txt"));
            AbilityLog.info("HarmonyLogServiceAbility", "logging started");
        }

        @Override
        public void stopLogging() {
            // Logged before stopping, so the closing line still reaches the file.
            AbilityLog.info("HarmonyLogServiceAbility", "logging stopped");
            AbilityLog.stopRecording();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
