/*
 * Card view that keeps its corner radius and background color in step with night mode and hands
 * touch interception to a click helper. It listens on the default EventBus only while attached to
 * a window. Its intercept override relies on a helper set through setAbilityItemClickHelper before
 * touches arrive.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.resource.ColorIds;

import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.quickabilitycenter.utils.manager.AbilityItemClickHelper;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickAbilityCardView extends AbilityCardView {
    private static final String TAG = "QuickAbilityCardView";

    private AbilityItemClickHelper mAbilityClickHelper;

    public QuickAbilityCardView(@NonNull Context context) {
        super(context);
    }

    public QuickAbilityCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAbilityCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once over the view's life, and EventBus throws on a second
        // registration of the same subscriber, so the check keeps re-attach harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops an off-screen view from reacting to night mode changes and
        // keeps the default bus from holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result comes entirely from the helper, so the helper must be set before the first
        // touch; the inherited behaviour is reachable only through superOnInterceptTouchEvent.
        return mAbilityClickHelper.onInterceptTouchEvent(event);
    }

    /**
     * Updates the card radius and background color when the night mode changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent event) {
        if (Objects.isNull(event)) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, LogHelper.toBuilder("night mode is changed to ").append(event.getNightMode()).toString());
        // Radius and color are read again from the context rather than from the event, so the look
        // follows the context's current dark-mode state; the event's value is only logged.
        setRadius(ImageUtil.getCardViewRadius(getContext()));
        setCardBackgroundColor(
            ContextCompat.getColor(getContext(),
                Utils.isDarkMode(getContext()) ? ColorIds.color_xiaoyi_dark : ColorIds.color_xiaoyi_light));
    }

    /**
     * 设置点击item监听器的实例化
     * @param abilityitemClickHelper
     */
    public void setAbilityItemClickHelper(AbilityItemClickHelper abilityitemClickHelper) {
        mAbilityClickHelper = abilityitemClickHelper;
    }

    /**
     * Exposes the inherited interception that the override above hides, so outside code can still
     * fall back to it.
     */
    public boolean superOnInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

}
