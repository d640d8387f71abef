/*
 * A text view that reads a maximum font scale from its XML attributes, defaulting to 2.0, and
 * passes it to ResourceUtil.setMaxFontSize once at construction and again after every
 * setText(String) call, so the stored scale is reapplied whenever text is set through that
 * overload.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import ability.resource.StyleableRes;

import com.huawei.abilitygallery.util.ResourceUtil;

public class CustomScaleTextView extends AppCompatTextView {
    private static final float DEFAULT_FONT_SCALE = 2.0f;

    private float fontScaleSize;

    public CustomScaleTextView(@NonNull Context context) {
        this(context, null);
    }

    public CustomScaleTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        obtainAttributes(context, attrs);
    }

    private void obtainAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.CustomScaleTextView);
        fontScaleSize = typedArray.getFloat(
                StyleableRes.CustomScaleTextView_max_scale, DEFAULT_FONT_SCALE);
        // The scale is read and applied before recycle, because a recycled TypedArray can no
        // longer be read.
        ResourceUtil.setMaxFontSize(context, fontScaleSize, this);
        typedArray.recycle();
    }

    /**
     * This overloads setText(CharSequence) rather than overriding it, so only calls whose argument
     * is statically a String reapply the cap; DividerTabLayoutWidget.updateTabStyles relies on
     * this by passing getText().toString().
     */
    public void setText(String text) {
        super.setText(text);
        ResourceUtil.setMaxFontSize(getContext(), fontScaleSize, this);
    }
}
