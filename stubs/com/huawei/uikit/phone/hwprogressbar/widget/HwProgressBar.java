/*
 * Stand-in for the vendor UI widget kit's HwProgressBar (com.huawei.uikit.phone.hwprogressbar), which no
 * registry serves: an android.widget.ProgressBar whose indeterminate (loading) look is the kit's ring of
 * dots, HwGravitationalLoadingDrawable, unless the layout names another drawable.
 */
package com.huawei.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;

public class HwProgressBar extends ProgressBar {
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public HwProgressBar(Context context) {
        this(context, null);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean namesDrawable = attrs != null
            && attrs.getAttributeValue(ANDROID_NAMESPACE, "indeterminateDrawable") != null;
        if (isIndeterminate() && !namesDrawable) {
            TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
            int color = array.getColor(0, Color.GRAY);
            array.recycle();
            setIndeterminateDrawable(new HwGravitationalLoadingDrawable(color));
        }
    }
}
