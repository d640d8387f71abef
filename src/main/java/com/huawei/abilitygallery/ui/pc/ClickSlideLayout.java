/*
 * Frames content with a previous button and a next button inflated from its layout resource.
 * setStatusCallBack must run before the buttons see events, so that each button gets a provider
 * for its direction. applyContentType places the button area for the kind of content shown. Hover
 * events on the layout refresh or clear both buttons' images.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pc.listeners.ButtonImageProvider;
import app.pc.listeners.ButtonStatusCallback;
import app.pc.listeners.UpdatePrevImageTouchListener;
import app.pc.listeners.UpdateNextImageTouchListener;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

public class ClickSlideLayout extends RelativeLayout {
    public ClickSlideButton prevButton;
    public ClickSlideButton nextButton;
    public RelativeLayout interceptLayout;
    /**
     * Static, so every instance shares one value, and each constructor rewrites it from resources;
     * applyContentType reads both.
     */
    public static float cardImageHeight;
    public static float buttonSize;

    public enum ContentType {
        ServiceClassification,
        ServiceFromApp,
        Banner
    }

    public ClickSlideLayout(@NonNull Context context) {
        super(context);
        this.initView(context);
    }

    public ClickSlideLayout(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        this.initView(context);
    }

    /**
     * Final because both constructors call it. The inflated children are attached to this layout,
     * so the id lookups below search inside it.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(LayoutResources.click_slide_layout, this);
        this.prevButton = this.findViewById(ViewIds.left_edge_button);
        prevButton.setOnTouchListener(new UpdateNextImageTouchListener(this));
        this.nextButton = this.findViewById(ViewIds.right_edge_button);
        nextButton.setOnTouchListener(new UpdatePrevImageTouchListener(this));
        interceptLayout = this.findViewById(ViewIds.base_intercept_layout);
        cardImageHeight = context.getResources().getFloat(DimenRes.card_image_height);
        buttonSize = context.getResources().getFloat(DimenRes.click_slide_button_size);
    }

    public void applyContentType(ContentType type) {
        LayoutParams params;
        // New params on each call replace the old ones wholly, so switching type drops an earlier
        // margin or rule.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (type) {
            case ServiceClassification:
                // Centres the buttons on the card image. For example, a card height of 100 and a
                // button size of 40 give (100 - 40) / 2 = 30 dp, which is converted to pixels and
                // truncated to int.
                params.setMargins(0, (int)ResourceUtil.dpToPx(getContext(), (cardImageHeight - buttonSize) / 2), 0, 0);
                this.interceptLayout.setLayoutParams(params);
                break;
            case ServiceFromApp:
            case Banner:
                // The button area is centred vertically in this layout instead of being placed by
                // a top margin.
                params.addRule(CENTER_VERTICAL, ViewIds.left_edge_button);
                params.addRule(CENTER_VERTICAL, ViewIds.right_edge_button);
                this.interceptLayout.setLayoutParams(params);
                break;
            default:
                break;
        }
    }

    public ClickSlideButton getNextButton() {
        return this.nextButton;
    }

    public ClickSlideButton getPrevButton() {
        return this.prevButton;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // If a setter has replaced either button with null, the event is only logged.
        if (this.prevButton != null && this.nextButton != null) {
            int action = event.getAction();
            LogHelper.logValueDebug("onHover action", action, "ClickSlideLayout");
            switch (action) {
                // 7 and 9 are ACTION_HOVER_MOVE and ACTION_HOVER_ENTER. A button that is itself
                // hovered keeps its hover image; only the other button is set to its normal image.
                case 7:
                case 9:
                    if (!this.prevButton.isHovered()) {
                        this.prevButton.updateImage();
                    }

                    if (!this.nextButton.isHovered()) {
                        this.nextButton.updateImage();
                    }
                    break;
                // 10 is ACTION_HOVER_EXIT. Images are cleared only when neither button reports
                // itself hovered, so a button under the pointer keeps its picture.
                case 10:
                    if (!this.prevButton.isHovered() && !this.nextButton.isHovered()) {
                        this.prevButton.setImageDrawable(null);
                        this.nextButton.setImageDrawable(null);
                        FaLog.debug("ClickSlideLayout", "Vanish button");
                    }
                    break;
                default:
                    break;
            }
        } else {
            FaLog.error("ClickSlideLayout", "Button is null");
        }
        return false;
    }

    public void setNextButton(ClickSlideButton nextButton) {
        this.nextButton = nextButton;
    }

    public void setPrevButton(ClickSlideButton prevButton) {
        this.prevButton = prevButton;
    }

    /**
     * setStatusCallBack，用于设置返回按钮状态
     *
     * @param callback 按钮状态回调
     */
    public void setStatusCallBack(ButtonStatusCallback callback) {
        // Each call builds new providers for both buttons. With a null callback the field is left
        // unassigned, and the buttons then log an error and show no image on hover or press.
        ButtonImageProvider prev = new ButtonImageProvider(ButtonImageProvider.Orientation.Prev);
        if (callback != null) {
            prev.statusCallback = callback;
        }

        this.prevButton.setProvider(prev);
        ButtonImageProvider next = new ButtonImageProvider(ButtonImageProvider.Orientation.Next);
        if (callback != null) {
            next.statusCallback = callback;
        }

        this.nextButton.setProvider(next);
    }
}
