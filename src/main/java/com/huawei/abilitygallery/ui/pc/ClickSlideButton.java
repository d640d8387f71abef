/*
 * Image button for one direction, previous or next, whose picture follows pointer hover and touch.
 * Its provider is cast to ButtonImageProvider, which supplies the direction and a status callback.
 * On hover enter, hover move or press, the button asks that callback whether the direction can
 * move and shows a hover, pressed or disabled image. On hover exit or release, it returns to the
 * provider's normal image. ClickSlideLayout reads its hovered flag.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.pc.listeners.ButtonImageProvider;
import app.pc.listeners.ButtonStatusCallback;
import ability.resource.DrawableIds;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public class ClickSlideButton extends ImageButton {
    /**
     * Declared as the empty ImageProvider type but cast to ButtonImageProvider wherever it is
     * read, so any other implementation fails with ClassCastException at the first image update.
     */
    public ImageProvider provider;

    /**
     * Set by hover enter and move, and cleared by hover exit and reset. It is kept apart from the
     * View's own hover state.
     */
    public boolean hovered = false;

    public ClickSlideButton(Context context) {super(context);}

    public ClickSlideButton(Context context, AttributeSet attr) {super(context, attr);}

    public interface ImageProvider {}

    /**
     * 显示当前状态下的普通图片
     */
    public void updateImage() {
        this.setImageResource(((ButtonImageProvider)this.provider)
                .getImageResource());
    }

    /**
     * Leaves the hover state and hides the image, as when the pointer has left the buttons; the
     * list under the buttons has moved, so the next hover shows the images for the new position.
     */
    public void reset() {
        this.hovered = false;
        this.setImageDrawable(null);
    }

    public ImageProvider getProvider() {
        return this.provider;
    }

    @Override
    public boolean isHovered() {
        // Reports this button's own flag instead of the framework's hover state; ClickSlideLayout
        // checks it before refreshing or clearing images.
        return this.hovered;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // A non-clickable button shows no image (resource 0) and ignores the hover. requireNonNull
        // throws if no provider was set, although the provider is not used afterwards.
        if (!this.isClickable()) {
            Objects.requireNonNull(this.provider);
            this.setImageResource(0);
            return false;
        }
        int action = event.getAction();
        LogHelper.logValue("onHoverEvent action: ", action, "ClickSlideButton");
        switch (action) {
            // Return to the normal image for the current state.
            case MotionEvent.ACTION_HOVER_EXIT:
                this.hovered = false;
                this.updateImage();
                break;
            // The hover image is used only if the callback reports this direction enabled;
            // otherwise the disabled image is shown.
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER: {
                this.hovered = true;
                ButtonImageProvider imageProvider = (ButtonImageProvider) this.provider;
                ButtonStatusCallback callback = imageProvider.statusCallback;
                int hoverImage;
                // Without a callback, or with an unknown direction, the resource stays 0 and the
                // button goes blank.
                if (callback == null) {
                    FaLog.error("ButtonImageProvider", "statusCallback is null");
                    hoverImage = 0;
                } else {
                    ButtonImageProvider.Orientation orientation = imageProvider.orientation;
                    if (orientation == ButtonImageProvider.Orientation.Prev) {
                        hoverImage = callback.hasPrevious()
                                ? DrawableIds.ic_previous_hover : DrawableIds.ic_previous_disable;
                    } else if (orientation == ButtonImageProvider.Orientation.Next) {
                        hoverImage = callback.hasNext()
                                ? DrawableIds.ic_next_hover : DrawableIds.ic_next_disable;
                    } else {
                        FaLog.error("ButtonImageProvider", "unknown orientation");
                        hoverImage = 0;
                    }
                }
                this.setImageResource(hoverImage);
                break;
            }
            default:
                break;
        }
        // Always returns false, so this button never reports a hover as consumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same rule as for hover, but the event still reaches ImageButton, so click handling
        // continues.
        if (!this.isClickable()) {
            Objects.requireNonNull(this.provider);
            this.setImageResource(0);
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        LogHelper.logValue("TouchEvent: ", action, "ClickSlideButton");
        switch (action) {
            // 1 is MotionEvent.ACTION_UP: on release, the normal image for the current state comes
            // back.
            case 1:
                this.setImageResource(((ButtonImageProvider)this.provider)
                        .getImageResource());
                break;
            // 0 is MotionEvent.ACTION_DOWN. For example, a Next button whose callback reports
            // hasNext() false shows ic_next_disable instead of ic_next_pressed.
            case 0: {
                int pressedImage = 0;
                ButtonImageProvider imageProvider = (ButtonImageProvider) this.provider;
                ButtonStatusCallback callback = imageProvider.statusCallback;
                if (callback == null) {
                    FaLog.error("ButtonImageProvider", "statusCallback is null");
                } else {
                    ButtonImageProvider.Orientation orientation = imageProvider.orientation;
                    if (orientation == ButtonImageProvider.Orientation.Prev) {
                        pressedImage = callback.hasPrevious()
                                ? DrawableIds.ic_previous_pressed : DrawableIds.ic_previous_disable;
                    } else if (orientation == ButtonImageProvider.Orientation.Next) {
                        pressedImage = callback.hasNext()
                                ? DrawableIds.ic_next_pressed : DrawableIds.ic_next_disable;
                    } else {
                        FaLog.error("ButtonImageProvider", "unknown orientation");
                    }
                }
                this.setImageResource(pressedImage);
                break;
            }
            default:
                break;
        }
        // Every touch is passed on after the image swap, so the framework still runs its
        // pressed-state and click handling.
        return super.onTouchEvent(event);
    }

    /**
     * Must be called before the first hover or touch reaches the button.
     * ClickSlideLayout.setStatusCallBack does this for both buttons, with a new provider on each
     * call.
     */
    public void setProvider(ImageProvider provider) {
        this.provider = provider;
    }
}
