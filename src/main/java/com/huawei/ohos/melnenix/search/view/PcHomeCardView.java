/*
 * Relative layout for a home card that only writes a log line when it is attached to or detached
 * from a window; otherwise it behaves as a plain RelativeLayout.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.log.SearchLog;

public class PcHomeCardView extends RelativeLayout {
    private static final String TAG = "PcHomeCardView";

    /**
     * Only the two-argument constructor used by layout inflation is declared.
     */
    public PcHomeCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        SearchLog.info(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        SearchLog.info(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }
}
