/*
 * Sets up an HwBubbleLayout with its arrow on top and a shadow, whichever constructor builds it,
 * and lets callers pin the arrow to a pixel offset instead of the centre.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

/**
 * The one-time tip bubble under the "discovery" tab of the main view (layout bubble_layout, id
 * Bubble_Pop): a bubble with a shadow whose arrow points up at the tab. The main view moves the
 * arrow with setLookPosition so that it sits under the tab text.
 */
public class ShadowBubbleLayout extends HwBubbleLayout {
    /**
     * The two shorter constructors pass down to the three-argument one, so the arrow direction and
     * shadow are set for every creation path.
     */
    public ShadowBubbleLayout(Context context) {
        this(context, null);
    }

    public ShadowBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArrowDirection(ArrowDirection.TOP);
        setShadowEnabled(true);
    }

    /**
     * Places the arrow at the given distance in pixels from the start edge of the bubble.
     *
     * @param position arrow distance from the start edge, in pixels
     */
    public void setLookPosition(int position) {
        // Centring is switched off before the offset is set, so the explicit position is what
        // places the arrow.
        setArrowPositionCenter(false);
        setArrowPosition(position);
    }
}
