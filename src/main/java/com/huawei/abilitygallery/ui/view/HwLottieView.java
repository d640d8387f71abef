/*
 * Lottie animation view with safe mode switched on in both constructors; the one-argument
 * constructor passes null attributes to the two-argument one.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

public class HwLottieView extends LottieAnimationView {
    public HwLottieView(@NonNull Context context) {
        this(context, null);
    }

    public HwLottieView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setSafeMode(true);
    }
}
