/*
 * Linear layout that writes a SearchLog info entry each time it is attached to or detached from a
 * window, otherwise behaving as a plain LinearLayout.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.log.SearchLog;

/**
 * 自定义LinearLayout，添加对应日志使用
 */
public class HomeCardView extends LinearLayout {
    private static final String TAG = "HomeCardView";

    public HomeCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        // The entry is written before the superclass attach work runs.
        SearchLog.info(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        SearchLog.info(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }
}
