/*
 * Stand-in for the vendor UI widget kit's HwAdvancedCardView (com.huawei.uikit.phone.hwadvancedcardview),
 * which no registry serves: an androidx CardView whose shadow (the card elevation) can be switched off or
 * sized, and which shrinks a little while pressed unless that click animation is switched off.
 */
package com.huawei.uikit.phone.hwadvancedcardview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class HwAdvancedCardView extends CardView {
    private static final float PRESSED_SCALE = 0.97f;
    private static final long PRESS_DURATION = 100L;

    private boolean shadowEnabled = true;
    private float shadowSize;
    private boolean clickAnimationEnabled = true;

    public HwAdvancedCardView(Context context) {
        super(context);
        shadowSize = getCardElevation();
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowSize = getCardElevation();
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowSize = getCardElevation();
    }

    public void setShadowEnabled(boolean isEnabled) {
        shadowEnabled = isEnabled;
        setCardElevation(isEnabled ? shadowSize : 0.0f);
    }

    /**
     * Sets the size of the shadow, in pixels.
     *
     * @param size the shadow size
     */
    public void setShadowSize(int size) {
        shadowSize = Math.max(0, size);
        setCardElevation(shadowEnabled ? shadowSize : 0.0f);
    }

    public void setClickAnimationEnable(boolean isEnabled) {
        clickAnimationEnabled = isEnabled;
    }

    @Override
    public void setPressed(boolean isPressed) {
        boolean changed = isPressed != isPressed();
        super.setPressed(isPressed);
        if (changed && clickAnimationEnabled && isClickable()) {
            float scale = isPressed ? PRESSED_SCALE : 1.0f;
            animate().scaleX(scale).scaleY(scale).setDuration(PRESS_DURATION).start();
        }
    }
}
