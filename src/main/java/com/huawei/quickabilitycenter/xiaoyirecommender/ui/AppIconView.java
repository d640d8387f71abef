/*
 * A LinearLayout that attaches an XiaoyiChildViewTouchListener when it is built, so every touch on
 * it plays the press and release animations.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class AppIconView extends LinearLayout {
    private static final String TAG = "AppIconView";

    public AppIconView(Context context) {
        super(context);
        setOnTouchListener(new XiaoyiChildViewTouchListener());
    }
}
