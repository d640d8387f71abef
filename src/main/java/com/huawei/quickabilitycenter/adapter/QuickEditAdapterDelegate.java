/*
 * Drives the edit-state card list. Each created holder gets a click helper built with true and
 * intercepts form touches. Each bind draws the lock icon from the item's privacy flag, adapts the
 * bottom bar, and wires two click targets. Tapping the show/hide layer, or a visibility change in
 * the pop dialog, goes through changePrivacyStatus. The frame animation's createAnimator flips the
 * flag and writes the report mode fields, which the click report reads afterwards.
 * mLockIconAnimation and mPopDialog hold one animation and one dialog shared by all holders.
 */
package com.huawei.quickabilitycenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.adapter.listeners.CardEventClickListener;
import app.adapter.listeners.EditDismissRunnable;
import app.adapter.listeners.EditRefreshRunnable;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.quickabilitycenter.broadcast.QuickCenterDataChangedReceiver;
import com.huawei.quickabilitycenter.component.QuickAbilityCardView;
import com.huawei.quickabilitycenter.ui.dialog.TorriFenEditPopDialog;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.AbilityItemClickHelper;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 快卡编辑态的adapter代理
 */
public class QuickEditAdapterDelegate extends QuickBaseAdapterDelegate {

    private static final String TAG = "QuickEditAdapterDelegate";

    /**
     * Bottom margin in dp applied to each edit card, converted per device; for example, 30 dp at
     * density 3 becomes 90 px.
     */
    private static final int BOTTOM_DP = 30;

    /**
     * Text size in sp at or above which the bottom app name is treated as large font.
     */
    private static final float MAX_FONT_SP = 11.0f;

    /**
     * Font scale cap passed to ResourceUtil.setMaxFontSize for large-font app names.
     */
    private static final float MAX_FONT_SCALE = 1.75f;

    /**
     * Frame drawable built by the latest createAnimator call and put on the show/hide icon; one
     * field shared by all holders.
     */
    private AnimationDrawable mLockIconAnimationDrawable;

    /**
     * The single lock icon animation in flight. It is null before the first toggle and after
     * onAnimationFinish, and that null is what lets the next tap build a new one.
     */
    private TorriFenAnimationUtils.FrameAnimation mLockIconAnimation;

    /**
     * Latest pop dialog opened from any card, so destroyDialog only reaches this one.
     */
    private TorriFenEditPopDialog mPopDialog;

    /**
     * Report value written by createAnimator: "1" when the item has just become hidden and "0"
     * when it has just become shown.
     */
    private String switchMode;

    /**
     * Report value written by createAnimator, always the opposite of switchMode.
     */
    private String showMode;

    /**
     * QuickEditAdapterDelegate constructor
     *
     * @param context current context
     */
    public QuickEditAdapterDelegate(Context context) {
        super(context);
    }

    /**
     * Keeps the card's other margins and replaces only the bottom one. It then shows the bottom
     * bar and caps the app name's font scale once its size in sp, textSize in px divided by
     * scaledDensity, reaches MAX_FONT_SP. For example, 36 px at scaledDensity 3 is 12 sp, so the
     * cap applies.
     */
    private void adaptEditMenuItem(ItemViewHolder holder) {
        // marginBottom
        if (holder.cardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams itemMarginLayoutParams = (ViewGroup.MarginLayoutParams) (holder.cardView
                    .getLayoutParams());
            itemMarginLayoutParams.setMargins(itemMarginLayoutParams.leftMargin, itemMarginLayoutParams.topMargin,
                    itemMarginLayoutParams.rightMargin,
                    (int) ResourceUtil.dpToPx(mContext, BOTTOM_DP));
            // Setting the params back is what makes the card relayout with the new margin.
            holder.cardView.setLayoutParams(itemMarginLayoutParams);
        }
        // 显示底部栏
        holder.getBottomLayout().setVisibility(View.VISIBLE);
        // 适配大字体场景
        if (holder.bottomAppName.getTextSize()
                / mContext.getResources().getDisplayMetrics().scaledDensity >= MAX_FONT_SP) {
            ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, holder.bottomAppName);
        }
    }

    /**
     * 隐藏或显示过程中生成锁屏动画
     */
    private void changePrivacyStatus(ItemViewHolder holder, FaDetails faDetails) {
        // 动效播放中则停止动效
        if (mLockIconAnimation != null && mLockIconAnimation.isRunning()) {
            // A tap while the animation runs only stops it and returns, leaving the privacy flag,
            // the saved state and the mask untouched.
            FaLog.info(TAG, "Lock open FrameAnimation already running");
            stopLockIconAnimation();
        } else {
            mLockIconAnimation = createLockIconAnimation(holder, faDetails);
            startLockIconAnimation();
            // Clearing to null first makes the view drop its current drawable, so the new
            // animation drawable is applied even if it is the same object.
            holder.imgShowHideItem.setImageDrawable(null);
            holder.imgShowHideItem.setImageDrawable(mLockIconAnimationDrawable);
            // Persists the flag as toggled in createAnimator, sends a hot launch broadcast, and
            // redraws the mask with the third argument true.
            TorriFenUtils.updatePrivacySwitch(faDetails);
            QuickCenterDataChangedReceiver.sendHotLaunchBroadcast(mContext);
            handleMaskView(holder, faDetails, true);
        }
    }

    /*
     * 创建锁屏图标显示/消失动效
     */
    private TorriFenAnimationUtils.FrameAnimation createLockIconAnimation(ItemViewHolder holder,
            FaDetails faDetails) {
        // Builds an animation on the show/hide icon whose createAnimator toggles the privacy flag
        // and picks the frames. For example, a hidden item (true) becomes shown (false) and gets
        // switchMode "0" and showMode "1".
        return new TorriFenAnimationUtils.FrameAnimation(holder.imgShowHideItem) {
            @Override
            public AnimationDrawable createAnimator(View view) {

                mLockIconAnimationDrawable = new AnimationDrawable();
                // One-shot, so the frames play once and stop on the last frame instead of looping.
                mLockIconAnimationDrawable.setOneShot(true);

                if (faDetails.isPrivacySwitch()) {
                    // 当前态为：隐藏，切换后为：显示
                    faDetails.setPrivacySwitch(false);
                    TorriFenAnimationUtils.addFrameToAnimationForLock(mLockIconAnimationDrawable, mContext);
                    switchMode = "0";
                    showMode = "1";
                } else {
                    // 当前态为：显示，切换后为：隐藏
                    faDetails.setPrivacySwitch(true);
                    TorriFenAnimationUtils.addFrameToAnimationForUnLock(mLockIconAnimationDrawable, mContext);
                    switchMode = "1";
                    showMode = "0";
                }

                return mLockIconAnimationDrawable;
            }

            @Override
            public void onAnimationFinish() {
                // Clearing the field lets the next changePrivacyStatus take its create-and-start
                // branch.
                FaLog.info(TAG, "onAnimationFinish");
                // 设置帧动画对象为空
                mLockIconAnimation = null;
            }
        };
    }

    /**
     * Runs an EditDismissRunnable for this delegate at once on the calling thread; it is not
     * posted.
     */
    private void startLockIconAnimation() {
        Runnable runnable = new EditDismissRunnable(this);
        runnable.run();
    }

    /**
     * Runs an EditRefreshRunnable for this delegate at once on the calling thread.
     */
    private void stopLockIconAnimation() {
        Runnable runnable = new EditRefreshRunnable(this);
        runnable.run();
    }

    /**
     * start frame Animation method
     */
    public void startFrameAnimation() {
        // Dereferences mLockIconAnimation without a check, so it needs an animation created by
        // changePrivacyStatus.
        mLockIconAnimation.start();
    }

    public void destroyDialog() {
        // Null until the first pop dialog is opened.
        if (mPopDialog != null) {
            mPopDialog.destroy();
        }
    }

    /**
     * stop frame Animation method
     */
    public void stopFrameAnimation() {
        // Same non-null requirement as startFrameAnimation.
        mLockIconAnimation.stop();
    }

    @Override
    public FormAcquireArguments getFormArgument() {
        // Form request tagged with this delegate's name and the "LOCK_EDIT" type. It is
        // non-temporary and not from Bali.
        FormAcquireArguments arguments = new FormAcquireArguments(TAG, "LOCK_EDIT");
        arguments.setTemporaryForm(false);
        arguments.setFromBali(false);
        return arguments;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void resetViewHolder(ItemViewHolder holder) {
        // The base reset always runs; the shadow background is only set when the item view exists
        // and is attached to a parent.
        super.resetViewHolder(holder);
        if (Objects.isNull(holder.getAbilityItemView()) || Objects.isNull(holder.getAbilityItemView().getParent())) {
            return;
        }
        // Rounded shape with every corner at the card radius and a tinted fill. Its shadow is
        // always drawn by the compat path, with elevation equal to the radius and a downward
        // offset of ui_2_dp.
        ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(new RoundedCornerTreatment()).setAllCornerSizes(ImageUtil.getCardViewRadius(mContext))
                .build();
        MaterialShapeDrawable shadow = new MaterialShapeDrawable(shapeAppearanceModel);
        shadow.setTint(mContext.getResources().getColor(ColorIds.qc_shadow_card_color));
        shadow.setPaintStyle(Paint.Style.FILL);
        shadow.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
        shadow.initializeElevationOverlay(mContext);
        shadow.setElevation(ImageUtil.getCardViewRadius(mContext));
        shadow.setShadowColor(mContext.getResources().getColor(ColorIds.qc_shadow_card_color));
        shadow.setShadowVerticalOffset(mContext.getResources().getDimensionPixelSize(DimenRes.ui_2_dp));
        // Turning off child clipping on the parent lets the shadow draw beyond the item's bounds.
        if (holder.getAbilityItemView().getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.getAbilityItemView().getParent()).setClipChildren(false);
        }
        holder.getAbilityItemView().setBackground(shadow);
    }

    @Override
    public void setLockState(ImageView imageView, boolean isOpen) {
        if (imageView == null) {
            FaLog.info(TAG, "view is null");
            return;
        }
        // 该页面显示解锁图标
        if (isOpen) {
            // Bind passes isPrivacySwitch as isOpen, so a hidden item shows frame 12 and a shown
            // one shows frame 1.
            imageView.setImageResource(DrawableIds.ic_unlock_frame_12);
        } else {
            imageView.setImageResource(DrawableIds.ic_unlock_frame_1);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        QuickAbilityCardView cardView = viewHolder.cardView;
        cardView.setAbilityItemClickHelper(AbilityItemClickHelper.create(cardView, true));
        viewHolder.abilityItemView.setIsInterceptForm(true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, FaDetails faDetails) {
        super.onBindViewHolder(holder, position, faDetails);

        FaLog.info(TAG, "onBindViewHolder");
        // Uses the holder's current binding position and reads the item back from the callback
        // rather than using the passed faDetails; it stops when that position is no longer valid.
        int curPos = holder.getBindingAdapterPosition();
        if (!mDelegateCallback.checkDataValidity(curPos)) {
            return;
        }
        FaDetails curFaDetails = mDelegateCallback.getFaDetails(curPos);
        FaLog.info(TAG, "isPrivacySwitch=" + curFaDetails.isPrivacySwitch());
        setLockState(holder.imgShowHideItem, curFaDetails.isPrivacySwitch());

        if (curFaDetails.getCode() == -4) {
            // 状态码为-4的卡片使用单独的点击动作
            holder.abilityItemView.setOnClickListener(new CardEventClickListener(holder));
        }

        // 设置透明蒙版点击监听
        holder.showHideLayout.setOnClickListener(view -> {
            // Fast repeat taps are dropped, so one burst cannot toggle twice.
            if (Utils.isFastClick()) {
                FaLog.info(TAG, "click too often");
                return;
            }
            // The report that follows reads the modes written by createAnimator. When the tap only
            // stopped a running animation, they still hold the previous toggle's values.
            changePrivacyStatus(holder, curFaDetails);
            // 锁屏列表按钮点击上报
            TorriFenUtils.reportTorriFenEditLockOperate(curFaDetails, curPos, showMode, switchMode);
        });

        adaptEditMenuItem(holder);

        // The pop menu icon is always shown in edit state.
        holder.imgPopDialogItem.setVisibility(View.VISIBLE);
        holder.imgPopDialogItem.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.info(TAG, "click too often");
                return;
            }
            FaLog.info(TAG, "imgPopDialogItem onClick");

            // The position is read again at click time because the item may have moved since bind.
            // form_index takes this value, while fa_position keeps the bind-time position.
            final int faPosition = holder.getBindingAdapterPosition();
            if (!mDelegateCallback.checkDataValidity(faPosition)) {
                return;
            }

            Bundle arguments = new Bundle();
            arguments.putParcelable("key_faDetail", curFaDetails);
            arguments.putInt("form_index", faPosition);
            arguments.putInt("fa_position", position);
            // Each click replaces mPopDialog, and the dialog's visibility change runs the same
            // privacy toggle as the show/hide layer.
            mPopDialog = new TorriFenEditPopDialog(mContext, holder.imgPopDialogItem,
                    holder.cardView, arguments);
            mPopDialog.setVisibleChangeListener(() -> changePrivacyStatus(holder, curFaDetails));
            mPopDialog.popAndShow();
            // 通知气泡弹出事件
            QuickFaCardEvent event = new QuickFaCardEvent(30, faPosition);
            EventBus.getDefault().post(event);
        });
    }
}
