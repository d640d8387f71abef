/*
 * Touch hook that makes the slide layout's next button refresh its image on each touch event,
 * leaving the event to the view's normal handling.
 */
package app.pc.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.pc.ClickSlideLayout;

/**
 * Returns false so the touch stays unconsumed and the view's own click and touch handling still
 * run.
 */
public final class UpdateNextImageTouchListener implements View.OnTouchListener {
    public final ClickSlideLayout slideLayout;

    /**
     * The layout is read at touch time, so nextButton must be set before the first touch arrives.
     */
    public UpdateNextImageTouchListener(ClickSlideLayout slideLayout) {
        this.slideLayout = slideLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch event, whatever its action, is forwarded to the next button.
        this.slideLayout.nextButton.updateImage();
        return false;
    }
}
