package app.pc.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.pc.ClickSlideLayout;

/**
 * Same as the next-button listener, but for the previous button; returns false so the event stays
 * unconsumed.
 */
public final class SlideLayoutSecondTouchListener implements View.OnTouchListener {
    public final ClickSlideLayout slideLayout;

    public SlideLayoutSecondTouchListener(ClickSlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.slideLayout.prevButton.updateImage();
        return false;
    }
}
