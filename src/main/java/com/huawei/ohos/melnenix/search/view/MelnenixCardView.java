/*
 * Card that tracks how long and how much of it is on screen while its BannerInfo needs a receipt,
 * and sends exposure and click receipts through CloudReceiptRunnable on TaskExecutor. Attach,
 * scroll changes, focus changes and setBannerInfo all check visibility. When the card is visible,
 * timing starts once and a sampler on the shared CommonUtil executor adds the visible area every
 * 500 ms. When it is hidden, unfocused or detached, reportExposeItem turns elapsed time and
 * average visible share into one exposure receipt, then resets the item and cancels the sampler.
 * dispatchTouchEvent records each down and sends a USE receipt for a short, unmoved tap.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import ability.awareness.CommonUtil;
import app.search.presenter.CloudPresenterManager;
import app.search.presenter.CloudReceiptRunnable;
import app.log.SearchLog;
import app.melnenix.util.TaskExecutor;

import com.huawei.ohos.melnenix.search.kit.entity.ActionTypeEnum;
import com.huawei.ohos.melnenix.search.kit.entity.BannerInfo;
import com.huawei.ohos.melnenix.search.kit.entity.ExposeReportItem;
import com.huawei.ohos.melnenix.search.kit.entity.ReceiptContentParams;
import com.huawei.ohos.melnenix.search.kit.entity.ReceiptTypeEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 带曝光和点击上报的卡片view
 */
public class MelnenixCardView extends CardView implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "MelnenixCardView";

    /**
     * Sampling period in milliseconds for the visible-area task.
     */
    private static final int INTERVAL_TIME = 500;

    private static final int DELAY_TIME = 0;

    /**
     * Upper bound on the reported exposure percentage.
     */
    private static final int MAX_RATIO = 100;

    private static final int ONE_HUNDRED = 100;

    /**
     * Scale of the area ratio before it is turned into a percentage.
     */
    private static final int DECIMAL_PLACES = 2;

    /**
     * Read once when the class loads; a press held at least this long is not a click.
     */
    private static final int LONG_DURATION = ViewConfiguration.getLongPressTimeout();

    /**
     * Also read once at class load, from the provider context; a move of more than this many
     * pixels on either axis marks the gesture as moved.
     */
    private static final int SLOP_DISTANCE = ViewConfiguration.get(CommonUtil.getProviderContext()).getScaledTouchSlop();

    /**
     * Ups closer together than this many milliseconds are treated as repeated clicks and dropped.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Created on the first start and reused for every later schedule.
     */
    private Runnable mTask;

    private BannerInfo mBannerInfo;

    private ExposeReportItem mExposeReportItem = new ExposeReportItem();

    private String mReceiptType;

    /**
     * Null until start first runs; afterwards holds the last scheduled sampler, even once
     * cancelled.
     */
    private Optional<RunnableScheduledFuture> mRunnableScheduledFuture;

    /**
     * Set when a press stays within the slop past the long-press timeout; only logged on up.
     */
    private boolean isLongAble = false;

    /**
     * Raw screen coordinates of the last down.
     */
    private int mDownX;

    private int mDownY;

    private long mDownTime;

    private boolean mIsMove = false;

    private long mLastClickTime = 0;

    public MelnenixCardView(Context context) {
        super(context);
    }

    public MelnenixCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelnenixCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing once a start time exists, so the many visible callbacks from scrolling extend
     * one exposure instead of restarting it.
     */
    private void startExposeTime() {
        BannerInfo bannerInfo = mBannerInfo;
        if (bannerInfo == null || !bannerInfo.isNeedReceipt()) {
            return;
        }
        if (mExposeReportItem.isHaveStartTime()) {
            return;
        }
        mExposeReportItem.setExposeStartTime(System.currentTimeMillis());
        start();
    }

    private void start() {
        if (mTask == null) {
            mTask = new Runnable() {
                @Override
                public void run() {
                    addExposeArea();
                }
            };
        }
        // 移除任务，再添加
        removeTask();

        Optional<RunnableScheduledFuture> scheduledFuture = Optional.empty();
        Runnable task = mTask;
        if (task == null) {
            SearchLog.error("ScheduledThreadPoolUtils", "executorTask: task is null");
        } else {
            // The executor is a shared static field, created lazily with ten core threads.
            if (CommonUtil.scheduledExecutor == null) {
                CommonUtil.scheduledExecutor = new ScheduledThreadPoolExecutor(10);
            }
            // Sampling starts at once and repeats every 500 ms on the shared executor until
            // removeTask cancels it.
            ScheduledFuture<?> future = CommonUtil.scheduledExecutor.scheduleAtFixedRate(task, DELAY_TIME, INTERVAL_TIME, TimeUnit.MILLISECONDS);
            // ScheduledThreadPoolExecutor hands back its tasks as RunnableScheduledFuture, so the
            // cast branch is taken and removeTask can later look the task up in the queue.
            scheduledFuture = Optional.of(future instanceof RunnableScheduledFuture ? (RunnableScheduledFuture) future : null);
        }
        mRunnableScheduledFuture = scheduledFuture;
    }

    /**
     * Runs on an executor thread, every 500 ms while the sampler is scheduled.
     */
    private void addExposeArea() {
        if (mExposeReportItem == null) {
            return;
        }

        int exposeArea = calculateArea();
        // Samples where nothing is visible never reach addTotalArea.
        if (exposeArea == 0) {
            return;
        }
        // Guards against a sample that runs after reportExposeItem has cleared the start time.
        if (mExposeReportItem.isHaveStartTime()) {
            mExposeReportItem.addTotalArea(exposeArea);
        }
    }

    private int calculateArea() {
        // An unfocused or hidden card counts as no area at all.
        if (!hasWindowFocus() || !isShown()) {
            return 0;
        }

        Rect visibleRect = new Rect();
        if (!getLocalVisibleRect(visibleRect)) {
            return 0;
        }
        // For a 400 by 200 card with a 400 by 120 strip on screen this is 48000 of 80000.
        int visibleArea = visibleRect.width() * visibleRect.height();
        int totalArea = getWidth() * getHeight();
        if (visibleArea > totalArea) {
            SearchLog.warn(TAG, "visibleSize greater than totalSize");
            visibleArea = totalArea;
        }
        return visibleArea;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    private static boolean isViewVisible(View view) {
        // Same test as calculateArea without the area: focused, shown and at least partly visible.
        if (!view.hasWindowFocus() || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect);
    }

    /**
     * All three must hold before an exposure is reported; the start time check ensures the
     * duration is measured from a real start.
     */
    private boolean isValidity() {
        if (mBannerInfo == null) {
            SearchLog.error(TAG, "reportBusinessExpose: faDetails is null");
            return false;
        }
        if (!mBannerInfo.isNeedReceipt()) {
            SearchLog.info(TAG, "reportBusinessExpose data not need receipt");
            return false;
        }
        if (!mExposeReportItem.isHaveStartTime()) {
            SearchLog.error(TAG, "expose start time is 0");
            return false;
        }
        return true;
    }

    /**
     * 上报used
     */
    public void reportBusinessClick(String param) {
        // Builds one USE receipt from the banner, with param as its receipt type rather than
        // mReceiptType, and hands it to TaskExecutor; nothing is sent when there is no banner or
        // it needs no receipt.
        SearchLog.debug(TAG, "reportBusinessClick::report");

        if (mBannerInfo == null) {
            SearchLog.error(TAG, "banner info is null");
            return;
        }
        if (!mBannerInfo.isNeedReceipt()) {
            SearchLog.info(TAG, "reportBusinessExpose data not need receipt");
            return;
        }
        ReceiptContentParams receiptContent = new ReceiptContentParams.Builder().setAbilityId(mBannerInfo.getAbilityId())
                .setActionType(ActionTypeEnum.USE.getType())
                .setActivityId(mBannerInfo.getActivityId())
                .setLinkType(mBannerInfo.getType())
                .setReceiptType(param)
                .setPromotionTraceId(mBannerInfo.getPromotionTraceId())
                .setTs(getTimestamp())
                .build();
        List<ReceiptContentParams> receiptContentList = new ArrayList<>();
        receiptContentList.add(receiptContent);
        CloudPresenterManager presenterManager = CloudPresenterManager.getInstance();
        TaskExecutor.execute(new CloudReceiptRunnable(presenterManager, 2, receiptContentList));
    }

    /**
     * Reached only after isValidity has passed, so mBannerInfo is non-null; the ratio is a
     * percentage from 0 to 100 and the duration is in milliseconds.
     */
    private void reportBusinessExposeToCloud(float exposeAreaRatio, final long exposeDuration) {
        String appName = mBannerInfo.getTitle();
        String promotionTraceId = mBannerInfo.getPromotionTraceId();
        final String abilityId = mBannerInfo.getAbilityId();
        final String activityId = mBannerInfo.getActivityId();
        SearchLog.info(TAG, "reportBusinessExposeToCloud appName: " + appName + ",promotionTraceId:" + promotionTraceId);
        final float exposureArea = exposeAreaRatio;
        List<ReceiptContentParams> list = new ArrayList<>();
        ReceiptContentParams receiptContent = new ReceiptContentParams.Builder().setAbilityId(abilityId)
                .setActionType(ActionTypeEnum.EXPOSURE.getType())
                .setActivityId(activityId)
                .setReceiptType(mReceiptType)
                .setExposureDuration(exposeDuration)
                .setExposureArea(exposureArea)
                .setPromotionTraceId(promotionTraceId)
                .setTs(getTimestamp())
                .build();
        list.add(receiptContent);
        CloudPresenterManager presenterManager = CloudPresenterManager.getInstance();
        TaskExecutor.execute(new CloudReceiptRunnable(presenterManager, 2, list));
    }

    /**
     * 当卡片被销毁或者上报时将计算的面积和次数置为0
     */
    public void reportExposeItem() {
        // Even when the checks fail, the accumulated state is cleared and the sampler cancelled,
        // so a banner that needs no receipt leaves nothing running.
        if (!isValidity()) {
            SearchLog.error(TAG, "isValidity false");
            mExposeReportItem.resetTotalArea();
            mExposeReportItem.resetExposeStartTime();
            removeTask();
            return;
        }
        long reportTime = getExposeTime();
        // A non-positive duration returns before anything is reset.
        if (reportTime <= 0) {
            SearchLog.error(TAG, "report time is 0");
            return;
        }
        reportBusinessExpose(reportTime);
    }

    /**
     * Only a positive ratio is sent, but the item is always reset and the sampler cancelled, so
     * the next visible callback starts a fresh exposure.
     */
    private void reportBusinessExpose(long reportTime) {
        float exposeAreaRatio = calculateExposeAreaRatio();
        SearchLog.info(TAG, "reportBusinessFA ExposeItem" + exposeAreaRatio);

        if (exposeAreaRatio > 0) {
            reportBusinessExposeToCloud(exposeAreaRatio, reportTime);
        }
        mExposeReportItem.resetTotalArea();
        mExposeReportItem.resetExposeStartTime();
        removeTask();
    }

    /**
     * 计算 ExposeArea Ratio
     *
     * @return 卡片曝光面积的比例
     */
    private float calculateExposeAreaRatio() {
        int totalArea = mExposeReportItem.getTotalArea();
        int totalCount = mExposeReportItem.getTotalCount();
        if (totalArea == 0 || totalCount == 0) {
            return 0;
        }
        // Average visible area per sample, by integer division: 144000 over 3 samples gives 48000.
        BigDecimal areaAverage = BigDecimal.valueOf(totalArea / totalCount);
        int totalSize = getWidth() * getHeight();
        if (totalSize == 0) {
            return 0;
        }
        // Divides to two decimals rounding away from zero, then scales to percent: 48000 of 80000
        // is 0.60, giving 60; 50000 of 80000 is 0.625, which becomes 0.63, giving 63.
        BigDecimal ratioBigDecimal = areaAverage.divide(BigDecimal.valueOf(totalSize), DECIMAL_PLACES, BigDecimal.ROUND_UP).multiply(BigDecimal.valueOf(ONE_HUNDRED));
        float exposeAreaRatio = ratioBigDecimal.floatValue();
        if (exposeAreaRatio > MAX_RATIO) {
            SearchLog.warn(TAG, "exposeAreaRatio greater than max ratio");
            exposeAreaRatio = MAX_RATIO;
        }
        return exposeAreaRatio;
    }

    /**
     * 可见时开始计时，不可见时上报曝光
     */
    public void calculateViewExpose() {
        if (isViewVisible(this)) {
            // 记录起始时间
            startExposeTime();
        } else {
            reportExposeItem();
        }
    }

    /**
     * Milliseconds since startExposeTime; callers first check that a start time exists.
     */
    private long getExposeTime() {
        long exposeStartTime = mExposeReportItem.getExposeStartTime();
        return System.currentTimeMillis() - exposeStartTime;
    }

    /**
     * 移除任务
     */
    private void removeTask() {
        // The future is cancelled and, if still waiting in the executor queue, removed; the
        // Optional is kept, so a later call finds it no longer queued and only cancels it again.
        Optional<RunnableScheduledFuture> runnableScheduledFuture = mRunnableScheduledFuture;
        if (runnableScheduledFuture == null || !runnableScheduledFuture.isPresent()) {
            return;
        }
        boolean hasScheduledTask = false;
        RunnableScheduledFuture future = mRunnableScheduledFuture.get();
        if (future == null) {
            SearchLog.error("ScheduledThreadPoolUtils", "task is null");
        } else {
            // cancel(false) lets a sample already running finish but stops further runs.
            future.cancel(false);
            ScheduledThreadPoolExecutor executor = CommonUtil.scheduledExecutor;
            if (executor == null) {
                SearchLog.error("ScheduledThreadPoolUtils", "scheduledThreadPoolExecutor is null");
            } else {
                // Only a task still waiting in the queue is removed, so the cancelled entry does
                // not stay in the shared executor until its next due time.
                hasScheduledTask = executor.getQueue().contains(future);
            }
        }
        if (hasScheduledTask) {
            RunnableScheduledFuture scheduledTask = mRunnableScheduledFuture.get();
            if (scheduledTask == null) {
                SearchLog.error("ScheduledThreadPoolUtils", "task is null");
            } else {
                ScheduledThreadPoolExecutor executor = CommonUtil.scheduledExecutor;
                if (executor == null) {
                    SearchLog.error("ScheduledThreadPoolUtils", "scheduledThreadPoolExecutor is null");
                } else {
                    executor.remove(scheduledTask);
                }
            }
        }
    }

    private void initListener() {
        SearchLog.info(TAG, "initListener");
        // Registered on each attach and removed on detach, so any scroll in the tree triggers
        // calculateViewExpose.
        ViewTreeObserver treeObserver = getViewTreeObserver();
        treeObserver.addOnScrollChangedListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener goes on before the first check, so a card that attaches visible starts
        // timing at once.
        initListener();
        calculateViewExpose();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    /**
     * 窗口焦点变化时开始计时或上报曝光
     *
     * @param hasWindowFocus 当前窗口是否在最前
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus closes the current exposure; regaining it starts a new one only when the
        // card is visible.
        if (!hasWindowFocus) {
            reportExposeItem();
        } else {
            if (isViewVisible(this)) {
                // 记录起始时间
                startExposeTime();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener keeps scroll callbacks from reaching a detached card.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        reportExposeItem();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw screen coordinates keep the slop test valid even if the card itself moves under the
        // finger.
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispatchTouchDown(event);
                mIsMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs(mDownX - curX);
                int deltaY = Math.abs(mDownY - curY);
                // Once past the slop, the gesture stays moved until the next down, up or cancel.
                if (deltaX > SLOP_DISTANCE || deltaY > SLOP_DISTANCE) {
                    isLongAble = false;
                    SearchLog.info(TAG, "ACTION_MOVE");
                    mIsMove = true;
                    return super.dispatchTouchEvent(event);
                }
                // A press still inside the slop after the long-press timeout is marked long; this
                // only affects logging on up.
                if (System.currentTimeMillis() - mDownTime >= LONG_DURATION) {
                    isLongAble = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                dispatchTouchUp();
                mIsMove = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                SearchLog.info(TAG, "ACTION_CANCEL");
                mIsMove = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                SearchLog.info(TAG, "out side ");
                break;
            default:
                break;
        }
        // Every event is still passed on to CardView, whatever was recorded above.
        return super.dispatchTouchEvent(event);
    }

    private void dispatchTouchUp() {
        long currentTextTime = System.currentTimeMillis();
        long difference = currentTextTime - mLastClickTime;
        // The throttle also moves mLastClickTime, so taps keep being dropped while each comes
        // within 500 ms of the last: ups at 0, 300 and 700 ms keep only the first, since the 300
        // and 400 ms gaps are both under the limit.
        if (difference > 0 && difference < MIN_CLICK_DELAY_TIME) {
            SearchLog.debug(TAG, "click too often");
            mLastClickTime = currentTextTime;
            return;
        }
        mLastClickTime = currentTextTime;
        SearchLog.info(TAG, "dispatchTouchEvent ACTION_UP");
        if (isLongAble) {
            SearchLog.info(TAG, "action is long click");
        }
        // A click needs a press shorter than the long-press timeout and no move past the slop; it
        // sends a BANNER_PROMOTION use receipt.
        if (System.currentTimeMillis() - mDownTime < LONG_DURATION && !mIsMove) {
            SearchLog.info(TAG, "action is click");
            reportBusinessClick(ReceiptTypeEnum.BANNER_PROMOTION.getType());
        } else {
            SearchLog.info(TAG, "action up is not clicked");
        }
    }

    private void dispatchTouchDown(MotionEvent event) {
        mDownX = (int) event.getRawX();
        mDownY = (int) event.getRawY();
        // Each down clears the long-press mark and restarts the press timer.
        isLongAble = false;
        mDownTime = System.currentTimeMillis();
        SearchLog.info(TAG, "dispatchTouchEvent ACTION_DOWN");
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.mBannerInfo = bannerInfo;
        // Re-checks visibility at once, so a card already on screen starts timing without waiting
        // for a scroll or focus change.
        calculateViewExpose();
    }

    /**
     * Used only as the receipt type of exposure receipts; click receipts take theirs from
     * reportBusinessClick's argument.
     */
    public void setReceiptType(String receiptType) {
        this.mReceiptType = receiptType;
    }
}
