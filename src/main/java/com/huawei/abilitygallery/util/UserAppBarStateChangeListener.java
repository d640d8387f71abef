/*
 * Turns the app bar's vertical offset into a ratio of its total scroll range. The ratio goes to
 * the subclass hook only when it differs from the last value, which getCurrentOffset returns.
 */
package com.huawei.abilitygallery.util;

import com.google.android.material.appbar.AppBarLayout;

/**
 * User mine app bar state change listener
 *
 */
public abstract class UserAppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private float mCurrentOffset = 0.0f;

    /**
     * On offset changed
     *
     * @param offsetRatio offsetRatio
     */
    public abstract void onOffsetChanged(float offsetRatio);

    public float getCurrentOffset() {
        return mCurrentOffset;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset -150 with a scroll range of 300 gives 0.5; abs makes the collapsing direction
        // positive.
        float offsetRatio = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        if (offsetRatio != mCurrentOffset) {
            mCurrentOffset = offsetRatio;
            onOffsetChanged(offsetRatio);
        }
    }
}
