/*
 * Hosts the hot service list and decides whether it is shown at all. refreshView hides this view
 * in basic mode, when the user has not agreed, or when fewer services are cached than there are
 * columns. Otherwise it loads the services, or reuses those loaded before, and hands them to the
 * HotServiceRecycleView found in onFinishInflate. In large font, touches inside the list play
 * press and release scale animations. Their AnimatorSets sit in a shared holder so that each
 * animation can cancel the other. Touches that no child handles are consumed here.
 */
package com.huawei.ohos.melnenix.search.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.melnenix.util.AnimatorSetHolder;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.UiUtil;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.uikit.hwclickanimation.anim.HwClickAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class HotServiceView extends LinearLayout {

    /**
     * Set in onFinishInflate from the layout. If it is null, refreshView hides this view instead
     * of updating it.
     */
    public HotServiceRecycleView recycleView;

    /**
     * The last loaded services, kept between calls so refreshView(true) can reuse them without
     * reloading.
     */
    public List<AbilityBasicInfo> hotServices;

    public HotServiceView(Context context) {
        super(context);
    }

    public HotServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isReUpdate true skips loading and reuses hotServices. That field stays null until a call
     * with false, so a first call with true hides the view.
     */
    public void refreshView(boolean isReUpdate) {
        boolean basicModeState = PcModeUtil.isBasicMode();
        if (basicModeState) {
            this.setVisibility(GONE);
            SearchLog.info("HotServiceView", "updateView Hot service: oversea disable");
            return;
        }
        boolean isAgree = PcModeUtil.isMelneNixAgreed();
        LogHelper.logBoolean("updateView getRecentUsedService isAgree = ", isAgree, "HotServiceView");
        if (!isAgree) {
            this.setVisibility(View.GONE);
            return;
        }
        // 根据屏幕尺寸缓存值计算历史打开列数
        int correctedColumnCount = UiUtil.getCorrectedColumnCount();
        // 根据缓存数据，判断是否显示热点服务List
        int visibleHotServiceTotal = LaunchOptionsHelper.getHotServicesCount();
        // Example: 3 cached services with 4 columns hide the view, since it needs at least one
        // full row.
        if (visibleHotServiceTotal < correctedColumnCount) {
            this.setVisibility(View.GONE);
            return;
        }
        long start = System.currentTimeMillis();

        // 历史打开数据源
        if (!isReUpdate) {
            // Replaced with a copy of the helper's current list, which later calls with isReUpdate
            // true reuse.
            hotServices = new ArrayList<>(10);
            List<AbilityBasicInfo> hotServiceList = LaunchOptionsHelper.getHotServices();
            if (!hotServiceList.isEmpty()) {
                hotServices.addAll(hotServiceList);
                SearchLog.info("HotServiceView", "changeSources hotServiceList.size=" + hotServiceList.size());
            }
        }
        // 赋值数据
        if (hotServices != null && !hotServices.isEmpty()) {
            this.setVisibility(View.VISIBLE);
            SearchLog.info("HotServiceView", "showHotServices in!");
            if (recycleView == null) {
                this.setVisibility(View.GONE);
                SearchLog.error("HotServiceView", "mHotServicesRecyclerView null");
            } else {
                recycleView.updateView(hotServices);
            }
        } else {
            this.setVisibility(View.GONE);
        }
        long end = System.currentTimeMillis() - start;
        SearchLog.info("HotServiceView", LogHelper.newBuilder("showHotServices-time=").append(end).toString());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        AnimatorSetHolder animatorSetHolder = AnimatorSetHolder.InstanceHolder.INSTANCE;
        // Animations run only in large font and only when the touch falls inside the list.
        // Anything else is dispatched normally.
        if (!UiUtil.isLargeFont() || !UiUtil.isTouchInSlipView(motionEvent, recycleView)) {
            return super.dispatchTouchEvent(motionEvent);
        }
        int actionMasked = motionEvent.getAction();
        // ACTION_UP or ACTION_CANCEL cancels the running press animation and starts the release
        // animation. Other actions besides ACTION_DOWN do nothing here.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                try {
                    AnimatorSet primaryAnimatorSet = animatorSetHolder.primaryAnimator;
                    if (primaryAnimatorSet != null) {
                        primaryAnimatorSet.cancel();
                    }
                    AnimatorSet secondaryAnimatorSet = HwClickAnimationUtils.getActionUpAnimation(this, 2);
                    animatorSetHolder.secondaryAnimator = secondaryAnimatorSet;
                    secondaryAnimatorSet.start();
                } catch (NoClassDefFoundError ex) {
                    SearchLog.error("AnimationScaleHelper", "cardScaleUp NoClassDefFoundError");
                } catch (Exception ex) {
                    SearchLog.error("AnimationScaleHelper", "cardScaleUp HwClickAnimationUtils getActionUpAnimation failed");
                }
            }
        } else {
            try {
                // The count is fixed at 1, so the press animation always scales to 0.97.
                int correctedColumnCount = 1;
                SearchLog.info("AnimationScaleHelper", new StringBuilder().append("actionDownAnimation start down anim cardCount = ").append(correctedColumnCount).toString());
                // Any running release animation is cancelled before the press animation starts.
                AnimatorSet secondaryAnimatorSet = animatorSetHolder.secondaryAnimator;
                if (secondaryAnimatorSet != null) {
                    secondaryAnimatorSet.cancel();
                }
                AnimatorSet primaryAnimatorSet;
                if (correctedColumnCount == 1) {
                    primaryAnimatorSet = HwClickAnimationUtils.getActionDownAnimation(this, 2, 0.97f);
                } else {
                    primaryAnimatorSet = HwClickAnimationUtils.getActionDownAnimation(this, 2, 0.95f);
                }
                animatorSetHolder.primaryAnimator = primaryAnimatorSet;
                primaryAnimatorSet.start();
            } catch (NoClassDefFoundError ex) {
                SearchLog.error("AnimationScaleHelper", "actionDownAnimation HwClickAnimationUtils NoClassDefFoundError");
            } catch (Exception ex) {
                SearchLog.error("AnimationScaleHelper", "actionDownAnimation HwClickAnimationUtils getActionDownAnimation failed");
            }
        }
        // The event reaches the children after the animation step, whatever happened above.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold the list under this id, since the calls below use it without a null
        // check.
        recycleView = findViewById(ViewIds.hot_service_list_content);
        CommonUtil.setAccessibilityHelper(recycleView);
        recycleView.setVisibility(View.VISIBLE);
        // In PC mode, when the list has LinearLayout params, normal font gets 16dp start and end
        // margins and large font gets a 4dp bottom margin instead.
        if (PcModeState.pcMode && recycleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycleView.getLayoutParams();
            if (!UiUtil.isLargeFont()) {
                layoutParams.setMarginStart(UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp));
                layoutParams.setMarginEnd(UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp));
            } else {
                layoutParams.bottomMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
            }
            recycleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 拦截HotServiceView交叠事件
     *
     * @param event 交叠事件
     * @return 是否拦截
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also for ACTION_DOWN makes this view the target of the rest of the
        // gesture, so the gesture goes no further.
        return true;
    }
}
