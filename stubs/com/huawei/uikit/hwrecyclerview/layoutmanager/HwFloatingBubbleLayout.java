/*
 * Stand-in for the vendor UI widget kit's floating bubble item (com.huawei.uikit.hwrecyclerview.layoutmanager),
 * which no registry serves: a FrameLayout bubble that carries a random factor, drawn once, by which its
 * floating movement differs from its neighbours'.
 */
package com.huawei.uikit.hwrecyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.ThreadLocalRandom;

public class HwFloatingBubbleLayout extends FrameLayout {
    private static final float MIN_FACTOR = 0.8f;
    private static final float MAX_FACTOR = 1.2f;

    private final float randomFactor = MIN_FACTOR
        + ThreadLocalRandom.current().nextFloat() * (MAX_FACTOR - MIN_FACTOR);

    public HwFloatingBubbleLayout(Context context) {
        super(context);
    }

    public HwFloatingBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwFloatingBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This bubble's factor, between 0.8 and 1.2, for its movement.
     *
     * @return the factor
     */
    public float getRandomFactor() {
        return randomFactor;
    }
}
