/*
 * Shows a privacy overlay on a recommended card, inflating one of four layouts chosen by the
 * card's form type. The view is registered on the default EventBus only while attached to a
 * window, and on any XiaoyiPrivacyMaskViewEvent it fades out its parent RelativeLayout and then
 * hides it.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import ability.resource.LayoutResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiaoyiPrivacyMaskView extends RelativeLayout {
    private static final String TAG = "XiaoyiPrivacyMaskView";

    public XiaoyiPrivacyMaskView(Context context, FaDetails faDetails) {
        super(context);
        createViewByLayout(faDetails.getFormType());
    }

    private void createViewByLayout(int formType) {
        FaLog.debug(TAG, "formType is " + formType);
        // Form types 1, 2 and 3 select the one-by-two, two-by-two and two-by-four layouts; any
        // other value, including 0, falls back to four-by-four.
        if (formType == 1) {
            LayoutInflater.from(getContext()).inflate(LayoutResources.quick_center_card_masking_item_one_by_two_layout, this);
        } else if (formType == 2) {
            LayoutInflater.from(getContext()).inflate(LayoutResources.quick_center_card_masking_item_two_by_two_layout, this);
        } else if (formType == 3) {
            LayoutInflater.from(getContext()).inflate(LayoutResources.quick_center_card_masking_item_two_by_four_layout, this);
        } else {
            LayoutInflater.from(getContext()).inflate(LayoutResources.quick_center_card_masking_item_four_by_four_layout, this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info(TAG, "onAttachedToWindow");
        // The isRegistered guard is needed because EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");
        // Unregistering on detach stops the bus from keeping this view and delivering events to it
        // while it is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * listen xiao yi unlock event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoyiPrivacyMaskViewEvent(XiaoyiPrivacyMaskViewEvent xiaoyiPrivacyMaskViewEvent) {
        if (Objects.isNull(xiaoyiPrivacyMaskViewEvent)) {
            FaLog.info(TAG, "get error message, xiaoyiPrivacyMaskViewEvent is null");
            return;
        }
        FaLog.info(TAG, "get screen unlock, xiaoyi child mask view hide");
        // The event's payload is not read, so every attached mask reacts; it hides its parent
        // rather than itself, and only when that parent is a RelativeLayout.
        ViewParent parent = getParent();
        if (parent instanceof RelativeLayout) {
            final RelativeLayout parentLayout = (RelativeLayout) parent;
            TorriFenAnimationUtils.fadeOut(parentLayout, new TorriFenAnimationUtils.SampleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only when the fade ends, so the card stays visible while
                    // the animation runs.
                    parentLayout.setVisibility(GONE);
                }
            });
        }
    }
}
