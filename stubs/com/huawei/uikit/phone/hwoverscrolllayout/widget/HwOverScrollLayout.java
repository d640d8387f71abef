/*
 * Stand-in for the vendor UI widget kit's phone variant of HwOverScrollLayout
 * (com.huawei.uikit.phone.hwoverscrolllayout), which no registry serves: the base kit layout of the tree.
 */
package com.huawei.uikit.phone.hwoverscrolllayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwOverScrollLayout extends com.huawei.uikit.hwoverscrolllayout.widget.HwOverScrollLayout {
    public HwOverScrollLayout(Context context) {
        super(context);
    }

    public HwOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwOverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
