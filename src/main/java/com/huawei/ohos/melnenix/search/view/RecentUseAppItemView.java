/*
 * Item view for a recently used app that tracks how long, and how much of it, is on screen, and
 * gives press feedback on touch. Attaching registers scroll and global layout listeners; these,
 * and regaining window focus, start or continue exposure while the view is visible. reportExposure
 * closes the open exposure, copies its time and area figures into the AbilityBasicInfo set by
 * setDataSource, and resets the counters. dispatchTouchEvent swallows a down that comes within 250
 * ms of the previous up and runs a press animation on the ll_parent child.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ability.awareness.CommonUtil;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.UiUtil;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.UUID;

/**
 * item view
 */
public class RecentUseAppItemView extends ConstraintLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "RecentUseAppItemView";

    private static final float ICON_SCALE_RATIO = 0.9f;

    /**
     * Event time of the last up or cancel, set to 0 after a swallowed double tap; the next down is
     * compared with it.
     */
    private long mPreviousUpEventTime;

    /**
     * Whether the current gesture began inside the press-effect view, so that up or cancel only
     * releases an animation that was started.
     */
    private boolean mIsTouchInSlipView;

    private LinearLayout mClickEffectImageView;

    /**
     * Copy of the listener given to setOnClickListener, so doClickListener can run it without a
     * real click.
     */
    private OnClickListener onClickListener;

    /**
     * The exposed item content
     */
    private AbilityBasicInfo mAbilityBasicInfo;

    /**
     * Exposure tracking info of this item
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;

    /**
     * Held in a field so the same instance can be removed on detach; a new method reference would
     * not match the registered one.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = this::calculateViewExpose;

    public RecentUseAppItemView(Context context) {
        super(context);
        initListener();
    }

    public RecentUseAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public RecentUseAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    /**
     * Runs from every constructor: each view gets its own random expose id and starts unexposed.
     */
    private void initListener() {
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
    }

    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        long startTime = mSearchViewExposeInfo.getStartTime();
        // The start is written only while it is 0, so later calls during an exposure do not move
        // it.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            mSearchViewExposeInfo.setStartTime(startTime);
        }

        // Both area setters get the current visible-area ratio from CommonUtil.
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
    }

    /**
     * 计算曝光情况
     */
    public void calculateViewExpose() {
        boolean visible = SearchViewExposeUtil.isViewVisible(this);
        // Only a visible view is updated; a hidden one is left as it is and nothing is reported
        // here.
        if (visible) {
            startExposure();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final PressAnimationManager actionAnimationManager = PressAnimationManager.InstanceHolder.INSTANCE;
        // Looked up again on every event.
        mClickEffectImageView = findViewById(ViewIds.ll_parent);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long eventTime = event.getEventTime();
                // A down less than 250 ms after the last up or cancel is consumed and never
                // reaches children: an up at 1000 and a down at 1200 give 200, which is below 250.
                if (eventTime - mPreviousUpEventTime < 250L) {
                    SearchLog.info(TAG, "hot doActionDown Double click");
                    mPreviousUpEventTime = 0;
                    return true;
                }
                // The flag is cleared first so a value left from an earlier gesture cannot trigger
                // a release.
                mIsTouchInSlipView = false;
                if (UiUtil.isTouchInSlipView(event, mClickEffectImageView)) {
                    mIsTouchInSlipView = true;
                    actionAnimationManager.startDownAnimation(mClickEffectImageView);
                }

                SearchLog.info(TAG, "hot service ACTION_DOWN");
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like up: both record the time for the double-tap check and
                // release a pressed view.
                mPreviousUpEventTime = event.getEventTime();
                if (mIsTouchInSlipView) {
                    actionAnimationManager.releasePressedView();
                }
                SearchLog.info(TAG, "hot service ACTION_CANCEL");
                break;
            default:
                SearchLog.info(TAG, "hot service other action");
        }
        // Apart from a swallowed double-tap down, every event still goes through normal dispatch,
        // so children and click handling still work.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Runs the stored listener with this view as its argument; does nothing if none was set.
     */
    public void doClickListener() {
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    public AbilityBasicInfo getExposeDataInfo() {
        return mAbilityBasicInfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        // An immediate check covers a view that is already visible when it is attached.
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus does not end the exposure; only reportExposure does.
        if (!hasFocus) {
            return;
        }

        boolean visible = SearchViewExposeUtil.isViewVisible(this);
        if (visible) {
            startExposure();
        }
    }

    public void reportExposure() {
        // Figures are copied only while an exposure is open, and setDataSource must have been
        // called by then; the flag is cleared either way, so a second call in a row copies
        // nothing.
        if (mSearchViewExposeInfo.isExpose()) {
            SearchLog.info(TAG, "report reportExposure");
            mSearchViewExposeInfo.setEndTime(System.currentTimeMillis());
            mSearchViewExposeInfo.endExpose();
            mAbilityBasicInfo.setExposeMaxArea(mSearchViewExposeInfo.getExposeMaxArea());
            mAbilityBasicInfo.setExposeTime(mSearchViewExposeInfo.getExposeTime());
            mAbilityBasicInfo.setFiveAreaTime(mSearchViewExposeInfo.getFiveAreaTime());
            mAbilityBasicInfo.setTenAreaTime(mSearchViewExposeInfo.getTenAreaTime());
            mAbilityBasicInfo.setTwentyAreaTime(mSearchViewExposeInfo.getTwentyAreaTime());
            mAbilityBasicInfo.setFiftyAreaTime(mSearchViewExposeInfo.getFiftyAreaTime());
            mSearchViewExposeInfo.resetAllTime();
        }
        mSearchViewExposeInfo.setExpose(false);
    }

    public void setDataSource(AbilityBasicInfo abilityBasicInfo) {
        // reportExposure later writes the exposure figures into this same object.
        this.mAbilityBasicInfo = abilityBasicInfo;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // The listener goes to the view as usual and is also kept for doClickListener.
        super.setOnClickListener(onClickListener);
        this.onClickListener = onClickListener;
    }
}
