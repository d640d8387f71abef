/*
 * Touch hook that makes the slide layout's previous button refresh its image on every touch event.
 */
package app.pc.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.pc.ClickSlideLayout;

/**
 * Same as UpdateNextImageTouchListener, but refreshes the previous button; returns false so the
 * event stays unconsumed.
 */
public final class UpdatePrevImageTouchListener implements View.OnTouchListener {
    public final ClickSlideLayout slideLayout;

    public UpdatePrevImageTouchListener(ClickSlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every action, whether down, move or up, triggers a refresh; prevButton must be set
        // before the first touch.
        this.slideLayout.prevButton.updateImage();
        return false;
    }
}
