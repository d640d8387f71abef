/*
 * Tracks how long and how much of this recommendation card is visible on screen, and reports taps
 * and long presses on it. init creates one SearchViewExposeInfo per view. Attaching, scrolling,
 * layout passes and focus gain call startExposure, which opens or refreshes an exposure span while
 * the card is visible. Detaching, focus loss or going out of view call updateExposeDate, which
 * closes the span and records its length. dispatchTouchEvent filters quick repeat taps, drives the
 * press animation and reports a click on release, and the GestureDetector fed by
 * onInterceptTouchEvent turns a long press into cardViewLongClick on the listener given to
 * setCardViewData.
 */
package com.huawei.ohos.melnenix.search.view.noresultview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.log.SearchLog;
import app.search.model.SearchResultItem;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.UiUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * 自定义的card view
 */
public class SearchAbilityCardView extends CardView implements
        ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "SearchAbilityCardView";

    /**
     * Set only when a long press reaches the listener and cleared on every ACTION_UP, so the
     * release that ends a long press sends no click report.
     */
    private boolean mIsLongClick;

    /**
     * Records whether this gesture started the press animation, so up and cancel release it only
     * in that case.
     */
    private boolean mIsTouchInSlipView;

    private NoResultRecommendFaAdapter.CardClickListener mCardViewClickListener;

    /**
     * Event time of the last up or cancel. The next down is compared against it to swallow a tap
     * that arrives within 250 ms, and it is set back to 0 after such a tap.
     */
    private long mPreviousUpEventTime;

    private int mPosition;

    private GestureDetector mGestureDetector;

    private int mSearchType;

    private IndexableObject mIndexableObject;

    /**
     * Created once per view in init, so its expose id stays the same when setCardViewData rebinds
     * the card to another item.
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;

    private SearchResultItem mFaAbilitySuggestion;
    /**
     * Held in a field so onDetachedFromWindow can remove the same instance that initListener
     * added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startExposure();
            }
        };

    public SearchAbilityCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchAbilityCardView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SearchAbilityCardView(@NonNull Context context, @Nullable AttributeSet attributeSet,
            int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
        initGestureDetector();
    }

    private void initGestureDetector() {
        // Every callback that returns a value returns false, and onShowPress only logs, so this
        // detector's only effect is passing a long press to doOnLongPress.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                SearchLog.info("SearchAbilityCardView", "onDown");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
                SearchLog.info("SearchAbilityCardView", "onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEventStart, MotionEvent motionEventEnd,
                    float distanceX, float distanceY) {
                SearchLog.info("SearchAbilityCardView", "onScroll");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                SearchLog.info("SearchAbilityCardView",
                        LogHelper.newBuilder("onLongPress action == ").append(motionEvent.getAction()).toString());
                doOnLongPress(motionEvent);
            }

            @Override
            public boolean onFling(MotionEvent motionEventStart, MotionEvent motionEventEnd,
                    float velocityX, float velocityY) {
                SearchLog.info("SearchAbilityCardView", "onFling");
                return false;
            }
        });
    }

    private void doOnLongPress(MotionEvent motionEvent) {
        SearchLog.info("SearchAbilityCardView", "doOnLongPress");
        // Nothing happens while menus are disabled or a popup is already showing. mIsLongClick is
        // set only when a listener exists to receive the long click.
        if (!PopUtils.isEnableMenu()) {
            return;
        }
        if (PopUtils.isShow()) {
            return;
        }
        if (mCardViewClickListener != null) {
            mIsLongClick = true;
            mCardViewClickListener.cardViewLongClick(mPosition);
        }
    }

    private LinkedHashMap<String, String> getHaReportFaFieldsClick(IndexableObject indexableObject, int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
        // A null item gives an empty map, which dispatchTouchEvent still passes to reportAppEvent.
        if (indexableObject == null) {
            return params;
        }
        // Passes group index 0 and kind 90, the same values setCardViewData writes into
        // mFaAbilitySuggestion.
        return LaunchOptionsHelper.buildReportParams(indexableObject, position, 0, 90, mFaAbilitySuggestion);
    }

    private void initListener() {
        // Paired with the removals in onDetachedFromWindow, so each attach adds both listeners
        // again after a detach.
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * 曝光开始
     */
    private void startExposure() {
        if (SearchViewExposeUtil.isViewVisible(this)) {
            mSearchViewExposeInfo.setExpose(true);

            // A start time of 0 means no span is running. Keeping an existing start lets repeated
            // scroll and layout callbacks update the area without restarting the clock.
            if (mSearchViewExposeInfo.getStartTime() == 0L) {
                mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
            }

            // Both the maximum area and the area time receive the visible ratio measured on this
            // call.
            mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));

            mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));

            SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
            SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
        } else {
            updateExposeDate();
        }
    }

    /**
     * 更新曝光数据
     */
    private void updateExposeDate() {
        // Closes only a running span. For example, with a start of 1000 and a current time of
        // 4500, the total time is 3500 ms. Start then goes back to 0, so the next visible check
        // opens a new span.
        if (mSearchViewExposeInfo.isExpose() && (mSearchViewExposeInfo.getStartTime() != 0L)) {
            mSearchViewExposeInfo.endExpose();
            mSearchViewExposeInfo
                    .setExposeTotalTime(System.currentTimeMillis() - mSearchViewExposeInfo.getStartTime());
            mSearchViewExposeInfo.setStartTime(0);
            mSearchViewExposeInfo.setExpose(false);
        }
        // Caches by id even when no span was closed.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initListener();
        // Checks visibility right away, because the card may already be visible before any scroll
        // or layout callback fires.
        startExposure();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        // Runs after both listeners are removed, so no later callback can reopen the span it
        // closes.
        updateExposeDate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startExposure();
        } else {
            updateExposeDate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PressAnimationManager animationManager = PressAnimationManager.InstanceHolder.INSTANCE;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For example, an up at 1000 ms followed by a down at 1200 ms gives a gap of 200,
                // under 250, so this down is consumed and never reaches super. A down at 1300 ms
                // gives a gap of 300 and proceeds normally.
                if (event.getEventTime() - mPreviousUpEventTime < 250L) {
                    SearchLog.info(TAG, "card doActionDown Double click");
                    mPreviousUpEventTime = 0;
                    return true;
                }
                mIsTouchInSlipView = false;
                // The press animation starts only when UiUtil reports the touch as inside the slip
                // view for this card.
                if (UiUtil.isTouchInSlipView(event, this)) {
                    mIsTouchInSlipView = true;
                    animationManager.startDownAnimation(this);
                }
                SearchLog.info(TAG, "card view ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                mPreviousUpEventTime = event.getEventTime();
                if (mIsTouchInSlipView) {
                    animationManager.releasePressedView();
                }
                // reportAwarenessData reads mFaAbilitySuggestion, so setCardViewData must have run
                // before the first release that is not a long press.
                if (!mIsLongClick) {
                    LinkedHashMap<String, String> params =
                            getHaReportFaFieldsClick(mIndexableObject, mPosition);
                    HiAnalyticsReporter.InstanceHolder.INSTANCE.reportAppEvent(params);
                    reportAwarenessData();
                }

                // Cleared on every release so that only the release ending the long press skips
                // reporting.
                mIsLongClick = false;
                SearchLog.info(TAG, "card view ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel also stamps the time for the repeat-tap check, but it leaves
                // mIsLongClick unchanged.
                mPreviousUpEventTime = event.getEventTime();
                if (mIsTouchInSlipView) {
                    animationManager.releasePressedView();
                }
                SearchLog.info(TAG, "card view ACTION_CANCEL");
                break;
            default:
                SearchLog.info(TAG, "card view other action");
                break;
        }
        // Every event except a swallowed repeat down goes on to super, so child views still
        // receive the gesture.
        return super.dispatchTouchEvent(event);
    }

    private void reportAwarenessData() {
        SearchLog.info(TAG, "awareness data donation start -- :");
        Session session = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        // The click awareness data is built from this card's exposure info and paired with the
        // query word stored by setCardViewData.
        MessageContent el = CommonUtil.buildEventRequest(CommonUtil
                .buildServiceVisitData(CommonUtil.buildClickAwarenessData(mSearchViewExposeInfo), mFaAbilitySuggestion.queryWord));
        AwarenessDataManager.getInstance().reportAwareData(session, el);
    }

    @Override
    public void onScrollChanged() {
        startExposure();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every intercepted event feeds the detector, which is how long presses are seen. The
        // detector's result decides whether the card takes the gesture away from its children.
        if (mGestureDetector != null) {
            SearchLog.info(TAG, "onInterceptTouchEvent");
            return mGestureDetector.onTouchEvent(event);
        } else {
            SearchLog.info(TAG, "onInterceptTouchEvent true");
            return true;
        }
    }

    public void setCardViewData(NoResultRecommendFaAdapter.CardClickListener cardViewClickListener,
            IndexableObject indexableObject, int searchType, int position, String queryWord) {
        mCardViewClickListener = cardViewClickListener;
        mPosition = position;
        mSearchType = searchType;
        mIndexableObject = indexableObject;
        // A new result item is built on each bind. It drives click reporting, awareness data and
        // exposure for the current item and position.
        mFaAbilitySuggestion = new SearchResultItem(indexableObject);

        mFaAbilitySuggestion.groupIndex = 0;
        mFaAbilitySuggestion.kind = 90;
        mFaAbilitySuggestion.position = position;
        mFaAbilitySuggestion.sourceType = searchType;
        mFaAbilitySuggestion.queryWord = queryWord;

        // 添加卡片曝光
        mSearchViewExposeInfo.setFaAbilitySuggestion(mFaAbilitySuggestion);
        mSearchViewExposeInfo
                .setExposeViewType(String.valueOf(90));
        mSearchViewExposeInfo.setPosition(position);
        // Caching by id here records the item and position before any visibility callback runs.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * 获取索引对象
     *
     * @return 返回索引对象
     */
    public IndexableObject getIndexableObject() {
        return mIndexableObject;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        int height = getHeight();
        int width = getWidth();
        // The card is drawn into an offscreen layer that covers its full width and height. A null
        // canvas returns without drawing.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);
    }
}
