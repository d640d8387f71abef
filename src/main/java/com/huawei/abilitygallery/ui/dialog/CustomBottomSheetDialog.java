/*
 * Bottom sheet dialog that turns its window animation off while it lacks focus, and restores the
 * theme's animation when focus returns.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CustomBottomSheetDialog extends BottomSheetDialog {
    private static final int NO_WINDOWS_ANIMATIONS = -1;

    private final int windowAnimations;

    public CustomBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CustomBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        // Captured once at construction so it can be restored after being cleared.
        int animationStyle = getWindow().getAttributes().windowAnimations;
        windowAnimations = animationStyle;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // Replaces the animation style while unfocused; regaining focus also re-enables the
            // animated dismiss.
            getWindow().setWindowAnimations(NO_WINDOWS_ANIMATIONS);
        } else {
            setDismissWithAnimation(true);
            getWindow().setWindowAnimations(windowAnimations);
        }
    }
}
