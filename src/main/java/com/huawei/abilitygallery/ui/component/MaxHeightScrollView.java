/*
 * Scroll view whose measured height is capped by a maxHeight attribute. The cap defaults to half
 * the display height taken from the PC display context. readAttributes runs from the constructors
 * that take attributes and sets the cap that onMeasure applies.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import ability.resource.StyleableRes;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;

public class MaxHeightScrollView extends ScrollView {
    public int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // 默认最大值为屏幕高度的一半
        PcModeAdapterImpl pcModeAdapter = (PcModeAdapterImpl) PcAdapterHolder.ADAPTER;
        DisplayMetrics dm = pcModeAdapter.createPcDisplayContext(context).getResources().getDisplayMetrics();
        // For example, a display 2340 pixels high gives a default cap of 1170 pixels.
        int maxHeightDefaultValue = dm.heightPixels / 2;
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableRes.MaxHeightScrollView);
        maxHeight = styledAttrs.getDimensionPixelSize(StyleableRes.MaxHeightScrollView_maxHeight,
            maxHeightDefaultValue);
        styledAttrs.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST maxHeight, so content can be shorter
        // than the cap but never taller.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
