/*
 * Measures how long and how much of a service card is on screen and sends exposure and click
 * receipts to the cloud on a thread pool. Attach, scroll and window focus events call
 * calculateViewExpose: while visible, startExposeTime stamps a start time and schedules
 * addExposeArea to sample the visible area repeatedly; once hidden or detached, reportExposeItem
 * turns the samples into an average area percentage and a duration, sends them and resets.
 * mExposeReportItem holds the start time and sampled area for the current period, and reporting
 * only happens while mFaDetails asks for receipts.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import app.presenter.CloudPresenter;
import app.presenter.ReceiptTask;

import com.huawei.abilitygallery.support.expose.entities.ActionTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ReceiptContentParams;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ScheduledThreadPoolUtils;
import com.huawei.abilitygallery.util.ViewExposeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.RunnableScheduledFuture;

/**
 智能服务卡片视图
*/
public class MelnenixCardView extends CardView implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "MelnenixCardView";

    /**
     * Turns the two-decimal fraction into a percentage.
     */
    private static final int ONE_HUNDRED = 100;

    /**
     * Upper cap on the reported area percentage.
     */
    private static final int MAX_RATIO = 100;

    /**
     * Passed as the repeat interval for the sampling task, with DELAY_TIME as the initial delay.
     */
    private static final int INTERVAL_TIME = 500;

    private static final int DELAY_TIME = 0;

    /**
     * Scale of the area division, so the ratio is kept to hundredths before becoming a percentage.
     */
    private static final int DECIMAL_PLACES = 2;

    private static final int INVALID_TIME = 100;

    /**
     * 曝光实体类
     */
    private ExposeReportItem mExposeReportItem = new ExposeReportItem();

    /**
     * FaDetail数据模型类
     */
    private FaDetails mFaDetails;

    /**
     * 上报类型
     */
    private String mReceiptType;

    /**
     * 循环任务
     */
    private Optional<RunnableScheduledFuture> mRunnableScheduledFuture;

    /**
     * 任务
     */
    private Runnable mTask;

    /**
     * 构造函数，入参为上下文
     *
     * @param context 上下文
     */
    public MelnenixCardView(Context context) {
        super(context);
        initListener();
    }

    /**
     * 构造函数，入参为上下文和属性集对象
     *
     * @param context 上下文
     * @param attrs 属性集对象
     */
    public MelnenixCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    /**
     * 构造函数，入参包括：上下文，属性集对象和一个整数 defStyleAttr
     *
     * @param context 上下文
     * @param attrs 属性集对象
     * @param defStyleAttr 整型标识
     */
    public MelnenixCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        FaLog.info(TAG, "initListener");
        // Registered in every constructor so each scroll in the view tree re-checks visibility.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * 添加曝光面积
     */
    private void addExposeArea() {
        if (mExposeReportItem == null) {
            return;
        }
        int area = calculateArea();
        // Zero samples and samples taken outside a running period are dropped, so they do not
        // lower the accumulated area.
        if (area != 0 && mExposeReportItem.isHaveStartTime()) {
            mExposeReportItem.addTotalArea(area);
        }
    }

    /**
     * 获取当前Visiable的面积
     *
     * @return int 曝光面积
     */
    private int calculateArea() {
        // Returns the visible pixel area, or 0 when the window lacks focus, the view is not shown
        // or no part lies on screen.
        if (hasWindowFocus() && isShown()) {
            Rect rect = new Rect();
            if (!this.getLocalVisibleRect(rect)) {
                return 0;
            }
            int visibleWidth = rect.width();
            int visibleHeight = rect.height();
            int totalWidth = this.getWidth();
            int totalHeight = this.getHeight();
            int totalSize = totalWidth * totalHeight;
            int visibleSize = visibleWidth * visibleHeight;
            // Clamps so a single sample never exceeds the full card area.
            if (visibleSize > totalSize) {
                FaLog.warn(TAG, "visibleSize greater than totalSize");
                visibleSize = totalSize;
            }
            return visibleSize;
        } else {
            return 0;
        }
    }

    /**
     * 计算曝光面积 （总的面积/次数）/卡片面积
     *
     * @return float 曝光面积比率
     */
    private float calculateExposeAreaRatio() {
        // 总的可见面积
        int totalArea = mExposeReportItem.getTotalArea();
        // 总次数
        int totalTime = mExposeReportItem.getTotalCount();
        if (totalArea == 0 || totalTime == 0) {
            return 0F;
        }
        // 转大数进行除法操作
        BigDecimal total = BigDecimal.valueOf(totalArea / totalTime);
        int width = this.getWidth();
        int height = this.getHeight();
        if (width == 0 || height == 0) {
            return 0F;
        }
        BigDecimal totalExpose = BigDecimal.valueOf(width * height);
        // Example: total area 60000 over 3 samples averages 20000; a 200x200 card gives
        // 20000/40000 = 0.50, times 100 = 50.0. ROUND_UP makes 1/3 become 0.34, i.e. 34.0.
        float exposeAreaRatio = total.divide(totalExpose, DECIMAL_PLACES, BigDecimal.ROUND_UP)
                .multiply(BigDecimal.valueOf(ONE_HUNDRED)).floatValue();
        if (exposeAreaRatio > MAX_RATIO) {
            FaLog.warn(TAG, "exposeAreaRatio greater than max ratio");
            exposeAreaRatio = MAX_RATIO;
        }
        return exposeAreaRatio;
    }

    /**
     * 计算本次曝光时长
     *
     * @return long 返回曝光时间
     */
    private long getExposeTime() {
        long startTime = mExposeReportItem.getExposeStartTime();
        // Elapsed time since the stamped start, in the units of System.currentTimeMillis.
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 判断 View 是否可见
     *
     * @param view view
     * @return view 是否可见
     */
    private static boolean isViewVisible(View view) {
        // While the card manager is showing, the card counts as not visible, which ends any
        // running exposure period.
        if (ViewExposeUtil.isCardManagerShow()) {
            return false;
        }
        if (!view.hasWindowFocus() || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect);
    }

    /**
     * 校验是否需要上报
     *
     * @return boolean true为需要上报，false为不上报。true-需要上报，false-不需要上报
     */
    private boolean isValidity() {
        if (mFaDetails == null) {
            return false;
        }
        if (!mFaDetails.isNeedReceipt()) {
            return false;
        }
        if (!mExposeReportItem.isHaveStartTime()) {
            return false;
        }
        return true;
    }

    /**
     * 移除任务
     */
    private void removeTask() {
        if (mRunnableScheduledFuture != null) {
            // Cancels only when a future exists and the pool still holds it.
            if (mRunnableScheduledFuture.isPresent() && ScheduledThreadPoolUtils.isHaveTask(
                mRunnableScheduledFuture.get())) {
                ScheduledThreadPoolUtils.removeTask(mRunnableScheduledFuture.get());
            }
        }
    }

    /**
     * 上报FA曝光数据
     *
     * @param time 入参为时间
     */
    private void reportBusinessExpose(long time) {
        // 计算曝光面积比率
        float exposeAreaRatio = calculateExposeAreaRatio();
        FaLog.info(TAG, "reportBusinessFA ExposeItem" + exposeAreaRatio);
        // A zero ratio is not sent, but the period is still reset and sampling stopped, so the
        // next visible event starts a fresh period.
        if (exposeAreaRatio > 0) {
            reportBusinessExposeToCloud(exposeAreaRatio, time);
        }
        mExposeReportItem.resetTotalArea();
        mExposeReportItem.resetExposeStartTime();
        removeTask();
    }

    /**
     * 上报服务卡片曝光数据到云侧
     *
     * @param exposeAreaRatio   曝光面积比率
     * @param time              曝光时长
     */
    private void reportBusinessExposeToCloud(float exposeAreaRatio, long time) {
        String bundleName = mFaDetails.getAppName();
        String promotionTraceId = mFaDetails.getPromotionTraceId();
        String abilityId = mFaDetails.getAbilityId();
        String activityId = mFaDetails.getActivityId();
        FaLog.debug(TAG, "reportBusinessExposeToCloud appName: " + bundleName + ",promotionTraceId:"
            + promotionTraceId);
        List<ReceiptContentParams> receiptContentList = new ArrayList<>();
        ReceiptContentParams receiptContentParams = new ReceiptContentParams.Builder().setAbilityId(abilityId)
            .setActionType(ActionTypeEnum.EXPOSURE.getType())
            .setActivityId(activityId)
            .setReceiptType(mReceiptType)
            .setExposureDuration(time)
            .setExposureArea(exposeAreaRatio)
            .setPromotionTraceId(promotionTraceId)
            .setTs(BusinessReportUtils.getTimestamp())
            .build();
        receiptContentList.add(receiptContentParams);
        // Wraps the single receipt in a list and hands it to the thread pool, so the upload runs
        // off the calling thread.
        PriorityThreadPoolUtil.executor(new ReceiptTask(CloudPresenter.getInstance(), 2,
            receiptContentList));
    }

    /**
     * 开启循环任务
     */
    private void start() {
        // The runnable is built once and reused; removing the old future first keeps at most one
        // sampling schedule per card.
        if (mTask == null) {
            mTask = new Runnable() {
                @Override
                public void run() {
                    addExposeArea();
                }
            };
        }
        removeTask();
        mRunnableScheduledFuture = ScheduledThreadPoolUtils.executorTask(mTask, DELAY_TIME,
                INTERVAL_TIME);

    }

    /**
     * 记录曝光开始时间
     */
    private void startExposeTime() {
        if (mFaDetails == null) {
            return;
        }
        if (!mFaDetails.isNeedReceipt()) {
            return;
        }
        // An existing start time means a period is already running, so repeated scroll events
        // while visible neither restart the clock nor add schedules.
        if (mExposeReportItem.isHaveStartTime()) {
            return;
        }
        mExposeReportItem.setExposeStartTime(System.currentTimeMillis());
        start();
    }

    /**
     * 计算服务卡片曝光数据（入口）
     */
    public void calculateViewExpose() {
        // 判断当前View是否可见，可见则启动计时，不可见则上报
        // 记录开始曝光时间
        if (isViewVisible(this)) {
            // Visible starts or keeps a period; not visible closes and reports it.
            startExposeTime();
        } else {
            // 计算曝光时间
            reportExposeItem();
        }
    }

    /**
     * 立即上报当前曝光数据，并重新开始计时
     */
    public void exposurePocket() {
        // Sends the current period now without stopping sampling, then restarts the clock; unlike
        // reportExposeItem it sends even when the ratio is 0.
        if (!isValidity()) {
            FaLog.error(TAG, "isValidity false");
            return;
        }
        long time = getExposeTime();
        if (time <= 0) {
            FaLog.error(TAG, "report time is 0");
            return;
        }
        // 计算曝光面积比率
        float exposeAreaRatio = calculateExposeAreaRatio();
        FaLog.info(TAG, "reportBusinessFA exposurePocket" + exposeAreaRatio);
        reportBusinessExposeToCloud(exposeAreaRatio, time);
        mExposeReportItem.resetTotalArea();
        mExposeReportItem.setExposeStartTime(System.currentTimeMillis());
        // Takes one sample right away so the new period starts with the current visible area.
        addExposeArea();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes and reports a running period when the card leaves the window.
        reportExposeItem();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus ends the period; regaining it starts one only if the card is actually
        // visible.
        if (!hasFocus) {
            reportExposeItem();
        } else if (isViewVisible(this)) {
            startExposeTime();
        }
    }

    /**
     * 上报Card服务行为数据
     *
     * @param receiptType 上报类型
     * @param receive     链接类型
     */
    public void reportBusinessClick(String receiptType, String receive) {
        // Click receipts use the USE action and carry a link type but no duration or area; they
        // need details that request receipts, not a running exposure period.
        if (mFaDetails == null) {
            FaLog.error(TAG, "faDetail is null");
            return;
        }
        if (!mFaDetails.isNeedReceipt()) {
            FaLog.debug(TAG, "reportBusinessExpose data not need receipt");
            return;
        }
        ReceiptContentParams receiptContentParams = new ReceiptContentParams.Builder()
                .setAbilityId(mFaDetails.getAbilityId())
                .setActionType(ActionTypeEnum.USE.getType())
                .setActivityId(mFaDetails.getActivityId())
                .setLinkType(receive)
                .setReceiptType(receiptType)
                .setPromotionTraceId(mFaDetails.getPromotionTraceId())
                .setTs(BusinessReportUtils.getTimestamp())
                .build();
        List<ReceiptContentParams> receiptContentList = new ArrayList<>();
        receiptContentList.add(receiptContentParams);
        PriorityThreadPoolUtil.executor(new ReceiptTask(CloudPresenter.getInstance(), 2,
                receiptContentList));
    }

    /**
     * 按卡片实际展示面积占比曝光信息进行计算
     *
     */
    public void reportExposeItem() {
        if (!isValidity()) {
            return;
        }
        long time = getExposeTime();
        // A non-positive elapsed time is ignored and the period stays open.
        if (time <= 0) {
            return;
        }
        reportBusinessExpose(time);
    }

    /**
     * 设置FaDetail
     *
     * @param faDetails   入参为FaDetail
     */
    public void setFaDetails(FaDetails faDetails) {
        // When the new details stop receipts while a period runs, the period is flushed first with
        // the old details, then fully reset even if the report was skipped.
        if ((faDetails == null || !faDetails.isNeedReceipt()) && mExposeReportItem.isHaveStartTime()) {
            reportExposeItem();
            mExposeReportItem.resetTotalArea();
            mExposeReportItem.resetExposeStartTime();
            removeTask();
        }
        mFaDetails = faDetails;
        // Re-evaluates visibility so a period starts at once if the new details request receipts
        // and the card is on screen.
        calculateViewExpose();
    }

    /**
     * Used only for exposure receipts; click receipts take their receipt type as an argument.
     */
    public void setReceiptType(String receiptType) {
        mReceiptType = receiptType;
    }
}
