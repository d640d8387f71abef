/*
 * Stand-in for the vendor framework extension com.huawei.android.os.VibratorEx (named haptic effects).
 * A named effect is played as Android's predefined click effect on the default vibrator.
 */
package com.huawei.android.os;

import android.app.ActivityThread;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

public class VibratorEx {
    public VibratorEx() {
    }

    private static Vibrator vibrator() {
        Context context = ActivityThread.currentApplication();
        return context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean isSupportHwVibrator(String effect) {
        Vibrator vibrator = vibrator();
        return !TextUtils.isEmpty(effect) && vibrator != null && vibrator.hasVibrator();
    }

    public void setHwVibrator(String effect) {
        Vibrator vibrator = vibrator();
        if (!TextUtils.isEmpty(effect) && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
        }
    }
}
