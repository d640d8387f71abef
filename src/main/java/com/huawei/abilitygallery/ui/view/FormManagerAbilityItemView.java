/*
 * Item view for the form manager that inflates its own layout and switches between a normal
 * content view and a disabled mask view. showContent and showMask go through setState, which
 * ignores a repeated state and cross-fades from the currently shown view to the target.
 * applyDisplayState sets visibility at once without animation, and setDisplayState only records
 * the state. All three paths share displayState, and maskView and contentView are public fields
 * the caller must assign before switching.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.quickabilitycenter.component.TorriFenMaskView;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;

import java.util.Objects;

public class FormManagerAbilityItemView extends RelativeLayout {
    /**
     *  主要内容区view
     */
    public CardView abilityContentView;

    /**
     *  遮罩区view
     */
    public TorriFenMaskView maskView;

    /**
     *  状态变化监听类
     */
    public StateChangeListener stateChangeListener;
    public View contentView;

    private static final int DISPLAY_STATE_NORMAL = 1;

    private static final int DISPLAY_STATE_DISABLE = 2;

    /**
     * Starts at -1, which matches neither state, so the first showContent or showMask always runs
     * a switch, and with -1 as the previous state the fade hides contentView.
     */
    public int displayState = -1;

    public FormManagerAbilityItemView(@NonNull Context context) {
        this(context, null);
    }

    public FormManagerAbilityItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormManagerAbilityItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Only this container is kept out of accessibility traversal; its children keep their own
        // settings.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as root, so the findViewById below searches the inflated
        // children.
        inflater.inflate(LayoutResources.form_manager_item_layout, this);
        // Only the card is looked up here; maskView and contentView are left to be set from
        // outside.
        abilityContentView = findViewById(ViewIds.ability_form_host_view_content_form);
    }

    public CardView getAbilityContentView() {
        return abilityContentView;
    }

    public TorriFenMaskView getMaskView() {
        return maskView;
    }

    private StateChangeListener getDefaultStateChangeListener() {
        return new DefaultStateChangeListener();
    }

    public final RelativeLayout.LayoutParams createFullLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Creates the default listener on first use and keeps it in the public field, so later calls
     * reuse it.
     */
    private StateChangeListener getStateChangeListener() {
        if (stateChangeListener == null) {
            stateChangeListener = getDefaultStateChangeListener();
        }
        return stateChangeListener;
    }

    public final void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Records currentState before animating, then fades out the view for lastState and fades in
     * target; a null target returns before displayState changes.
     */
    public final void fadeSwitchView(int lastState, int currentState, View target) {
        if (target == null) {
            return;
        }

        displayState = currentState;

        StateChangeListener changeListener = getStateChangeListener();
        // Example: on showMask from the initial -1, lastState is not DISABLE, so contentView fades
        // out and maskView fades in.
        View hide = (lastState == DISPLAY_STATE_DISABLE) ? maskView : contentView;
        // The cast requires the listener to be a DefaultStateChangeListener.
        Objects.requireNonNull((DefaultStateChangeListener) changeListener);
        TorriFenAnimationUtils.fadeOut(hide);
        TorriFenAnimationUtils.fadeIn(target);
    }

    /**
     * Any state other than DISABLE, unknown values included, counts as normal and fades to
     * contentView.
     */
    private void setState(int state) {
        if (state == displayState) {
            return;
        }

        if (state == DISPLAY_STATE_DISABLE) {
            fadeSwitchView(displayState, state, maskView);
        } else {
            fadeSwitchView(displayState, state, contentView);
        }
    }

    public void showContent() {
        setState(DISPLAY_STATE_NORMAL);
    }

    public void showMask() {
        setState(DISPLAY_STATE_DISABLE);
    }

    public interface StateChangeListener {
    }

    public static class DefaultStateChangeListener implements StateChangeListener {
        public DefaultStateChangeListener() {
        }
    }

    /**
     * Shows one view and hides the other with GONE immediately, with no fade; null views are
     * skipped by setViewVisible.
     */
    public void applyDisplayState(int state) {
        displayState = state;
        if (state == DISPLAY_STATE_DISABLE) {
            setViewVisible(maskView, true);
            setViewVisible(contentView, false);
        } else {
            setViewVisible(contentView, true);
            setViewVisible(maskView, false);
        }
    }

    /**
     * Only records the state without touching visibility, so a following setState with the same
     * value does nothing.
     */
    public void setDisplayState(int currentState) {
        this.displayState = currentState;
    }
}
