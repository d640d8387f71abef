/*
 * Shows one service-combo search result card. The card holds a poster image loaded from the item's
 * URL, a default picture used as a fallback, or an external FA view placed in its own container,
 * and each tap is reported before the combination opens. setForm stores the item, records its
 * exposure info and binds the image and click listener; the query and the two report maps come
 * from their setters and are read at click and touch-up time. One SearchViewExposeInfo tracks
 * exposure: attach, layout, scroll and focus gain start or refresh it while the view is visible,
 * and hiding, focus loss or detach close the interval.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.DrawableIds;
import app.pc.core.ViewIds;
import app.pc.core.LayoutIds;
import app.pc.core.StringResources;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;
import app.log.SearchLog;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.ServiceSwitchModeManager;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;

import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.UUID;

public class ServiceComboServiceView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "ServiceComboServiceView";

    /**
     * Mode-switch type passed to ServiceSwitchModeManager when a click happens in basic mode.
     */
    private static final int SWITCH_MODE_TYPE = 3;

    /**
     * The item's ability space id is appended to this prefix, and the full URI is checked by
     * isDeepLinkUnhandled before jumping.
     */
    private static final String URI_ABILITY_SPACE =
            "abilitygallery://com.huawei.ohos.melnenix/abilityspacedetails?abilityspaceid=";

    public ImageView mViewServiceComboIv;
    private View mViewServiceComboOutLl;
    private ImageView mViewServiceComboDefaultIv;
    private View mViewServiceComboDefaultRl;
    private RelativeLayout mViewServiceComboFaRl;
    /**
     * Event time of the last up or cancel, compared against the next down to suppress taps within
     * 250 ms; 0 means no recent release.
     */
    private long mPreviousUpEventTime;
    private WeakReference<Context> mContext;
    private ImageView mFaBorderImageView;
    /**
     * Per-view exposure record with a random UUID id, updated by startExposure and
     * updateExposeDate and cached through SearchViewExposeUtil.
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;
    /**
     * Both report maps must be set before onItemClicked sends anything; if either is null, nothing
     * is reported.
     */
    private LinkedHashMap<String, String> mReporterHaManagerMap;
    private LinkedHashMap<String, String> mReporterManagerMap;
    private String mQueryParam;
    private AbilityCompositionItem mAbilityCompositionItem;
    /**
     * Re-evaluates exposure after every layout pass; it is held in a field so the same instance
     * can be removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };

    public ServiceComboServiceView(Context context) {
        this(context, null);
    }

    public ServiceComboServiceView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        mContext = new WeakReference<>(context);
        // Inflated with attachToRoot false and then added, so the layout root becomes this view's
        // child; initView's findViewById lookups depend on this running first.
        addView(LayoutInflater.from(getContext()).inflate(LayoutIds.search_view_service_combo, this, false));
        initView();
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        // Each card starts unexposed with no start time until it is first measured as visible.
        mSearchViewExposeInfo.setExpose(false);
    }

    /**
     * 显示FA.
     *
     * @param view view
     */
    public final void addFaView(View view) {
        if (view == null) {
            return;
        }

        if (mViewServiceComboDefaultRl == null || mViewServiceComboOutLl == null || mViewServiceComboFaRl == null) {
            return;
        }

        // FA mode shows only the FA container and hides the default picture and outer containers,
        // the reverse of showDefaultPicture.
        mViewServiceComboFaRl.setVisibility(View.VISIBLE);
        mViewServiceComboDefaultRl.setVisibility(View.GONE);
        mViewServiceComboOutLl.setVisibility(View.GONE);
        // Clearing first makes repeated calls replace the content, and it also detaches the shared
        // border view, so re-adding it does not fail on a view that already has a parent.
        mViewServiceComboFaRl.removeAllViews();
        mViewServiceComboFaRl.addView(view);
        if (mFaBorderImageView != null) {
            // Added last, so the border is drawn above the FA content.
            mViewServiceComboFaRl.addView(mFaBorderImageView);
        }
    }

    private void bindData(AbilityCompositionItem abilityCompositionItem) {
        if (abilityCompositionItem == null) {
            SearchLog.error(TAG, "bindData abilityCompositionItem is null");
            return;
        }
        try {
            String postImageUrl = abilityCompositionItem.getPostImageUrl();
            // A card with no poster URL, or no context, falls back to the default picture without
            // starting a load.
            if (TextUtils.isEmpty(postImageUrl) || (getContext() == null)) {
                showDefaultPicture(abilityCompositionItem);
            } else {
                ImageLoaderContract.LoadCallback loadCallback =
                        new ServiceComboImageLoadCallback(this, abilityCompositionItem);
                // The display options object is cast to ImageLoader; a failed cast or any load
                // exception goes to the catch block and shows the default picture.
                ImageLoader imageLoader =
                        (ImageLoader) PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions();
                imageLoader.loadWithCallback(mViewServiceComboIv, postImageUrl, loadCallback);
            }
        } catch (Exception e) {
            SearchLog.error(TAG, "acquire form get Exception");
            showDefaultPicture(abilityCompositionItem);
        }

        // The click listener is set for every non-null item, whichever image path was taken.
        setOnClickListener(view -> doOnClickEvent(abilityCompositionItem));
    }

    private void calculateViewExpose() {
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            updateExposeDate();
        }
    }

    private boolean doActionDown(MotionEvent event) {
        // Example: last release at 1000 ms and a new down at 1200 ms gives 200 < 250, so the down
        // is treated as a double tap and consumed.
        if ((event.getEventTime() - mPreviousUpEventTime) < 250L) {
            // 距上次抬起不足250ms，认为是连续点击
            SearchLog.info(TAG, "doActionDown Double click");
            // Resetting to 0 makes the next down's difference equal its full event time, so only
            // one down is suppressed per release.
            mPreviousUpEventTime = 0;
            return true;
        }
        // Only a down that is not suppressed starts the press animation, which doActionCancelAndUp
        // later releases.
        PressAnimationManager.InstanceHolder.INSTANCE.startDownAnimation(this);
        return false;
    }

    /**
     * doOnClickEvent.
     *
     * @param abilityCompositionItem abilityCompositionItem
     */
    private void doOnClickEvent(AbilityCompositionItem abilityCompositionItem) {
        if (PcModeUtil.isFastDoubleClick()) {
            return;
        }
        // The awareness report is sent before navigation in both modes.
        reportAwarenessData();
        // Stored for showServiceComboItem, which reads the field rather than the parameter.
        this.mAbilityCompositionItem = abilityCompositionItem;
        if (PcModeUtil.isBasicMode()) {
            ServiceSwitchModeManager switchModeManager = ServiceSwitchModeManager.Holder.INSTANCE;
            // The item is handed to the manager singleton before startModeSwitch, so the switch
            // can use it.
            switchModeManager.compositionItem = mAbilityCompositionItem;
            switchModeManager.startModeSwitch(getContext(), SWITCH_MODE_TYPE);
        } else {
            showServiceComboItem();
        }
    }

    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void initView() {
        mViewServiceComboIv = findViewById(ViewIds.view_service_combo_iv);
        mViewServiceComboOutLl = findViewById(ViewIds.view_service_combo_out_ll);
        mViewServiceComboDefaultIv = findViewById(ViewIds.view_service_combo_default_iv);
        mViewServiceComboDefaultRl = findViewById(ViewIds.view_service_combo_default_rl);
        mViewServiceComboFaRl = findViewById(ViewIds.view_service_combo_fa_rl);

        Drawable serviceComboFaViewBackgroundImg =
                ContextCompat.getDrawable(getContext(), DrawableIds.fa_form_card_content_bg);
        mViewServiceComboFaRl.setBackground(serviceComboFaViewBackgroundImg);

        UiUtil.setRoundedOutline(this, UiUtil.getFaRadius(mContext.get()));

        // One border view is created here and reused by every addFaView call; fa_border_view in
        // the inflated layout gets the same border drawable.
        if (mContext != null) {
            mFaBorderImageView = new ImageView(mContext.get());
            mFaBorderImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mFaBorderImageView.setBackground(UiUtil.getFaBorder(mContext.get()));
            findViewById(ViewIds.fa_border_view).setBackground(UiUtil.getFaBorder(mContext.get()));
        }
    }

    private void onItemClicked() {
        if (mReporterManagerMap == null || mReporterHaManagerMap == null) {
            return;
        }
        if (mReporterManagerMap != null) {
            // Sends the fixed event id with the manager map; onItemClicked runs on every
            // ACTION_UP, before the click listener fires.
            HiViewReportUtil.reportEvent(991710035, mReporterManagerMap);
        }

        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        if (mReporterHaManagerMap != null) {
            // The analytics map goes through removeKeywordIfHidden before event "10035" is sent.
            reporter.removeKeywordIfHidden(mReporterHaManagerMap);
            reporter.sendEvent(0, "10035", mReporterHaManagerMap);
        }
    }

    private void reportAwarenessData() {
        SearchLog.info(TAG, "awareness data donation start -- :");
        Session providerInfo = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        // Click data is built from the current exposure info and mQueryParam, so both should be
        // set before a click.
        MessageContent messageContent = CommonUtil.buildEventRequest(CommonUtil.buildServiceVisitData(
                CommonUtil.buildClickAwarenessData(mSearchViewExposeInfo), mQueryParam));
        AwarenessDataManager.getInstance().reportAwareData(providerInfo, messageContent);
    }

    /**
     * 设置默认图片.
     *
     * @param indexableObject AbilityCompositionItem
     */
    public final void showDefaultPicture(AbilityCompositionItem indexableObject) {
        if (indexableObject == null) {
            SearchLog.error(TAG, "showDefaultPicture indexableObject null");
            return;
        }
        // All four containers must exist; otherwise only an error is logged and visibility is left
        // unchanged.
        if (mViewServiceComboFaRl != null && mViewServiceComboDefaultRl != null && mViewServiceComboOutLl != null
                && mViewServiceComboDefaultIv != null) {
            mViewServiceComboDefaultRl.setVisibility(View.VISIBLE);
            mViewServiceComboOutLl.setVisibility(View.VISIBLE);
            mViewServiceComboFaRl.setVisibility(View.GONE);
            Resources resources = getResources();
            if (resources == null) {
                SearchLog.error(TAG, "showDefaultPicture resources error");
                return;
            }
            // Uses Resources.getDrawable without a theme, so themed attributes in the drawable are
            // not resolved.
            Drawable defaultPic = resources.getDrawable(DrawableIds.icon_service_combo_default);
            if (defaultPic == null) {
                SearchLog.error(TAG, "showDefaultPicture drawable null");
                return;
            }
            mViewServiceComboDefaultIv.setImageDrawable(defaultPic);
        } else {
            SearchLog.error(TAG, "showDefaultPicture view null");
        }
    }

    private void showServiceComboItem() {
        if (mAbilityCompositionItem == null) {
            SearchLog.info(TAG, "mAbilityCompositionItem is null");
            return;
        }
        String abilitySpaceId = mAbilityCompositionItem.getAbilitySpaceId();
        // Example: an ability space id of 42 gives the prefix followed by "abilityspaceid=42".
        String url = URI_ABILITY_SPACE + abilitySpaceId;
        if (PcModeUtil.isDeepLinkUnhandled(getContext(), url)) {
            PcModeUtil.jumpToAbilityComposition(getContext(), abilitySpaceId);
        } else {
            // If the URI check fails, a long toast with the query-failure string is shown instead
            // of navigating.
            UiUtil.showToast(getContext(), getContext().getString(StringResources.toast_query_fail),
                    Toast.LENGTH_LONG);
        }
    }

    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        // The start time is set only once per visible interval: visible at 1000 ms and scrolled at
        // 1500 ms keeps 1000. The area values are refreshed on every call.
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
        // Cached both by type and by id, whereas updateExposeDate refreshes only the by-id cache.
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    private void updateExposeDate() {
        // An interval closes only if it is exposed and has a start time. Example: start 1000 and
        // hidden at 4000 sets the total time to 3000 and resets the start to 0, so the next
        // startExposure begins a fresh interval.
        if (mSearchViewExposeInfo.isExpose()) {
            long startTime = mSearchViewExposeInfo.getStartTime();
            if (startTime != 0) {
                mSearchViewExposeInfo.endExpose();
                mSearchViewExposeInfo.setExposeTotalTime(System.currentTimeMillis() - startTime);
                mSearchViewExposeInfo.setStartTime(0);
                mSearchViewExposeInfo.setExpose(false);
            }
        }
        // The by-id cache is refreshed even when no interval was open.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * 消息分发.
     *
     * @param event event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions fall to the default branch.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (doActionDown(event)) {
                    // Returning false without calling super drops this down, so neither the
                    // children nor the click listener see the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                onItemClicked();
                doActionCancelAndUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                doActionCancelAndUp(event);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * doActionCancelAndUp操作.
     *
     * @param event event
     */
    public void doActionCancelAndUp(MotionEvent event) {
        UiUtil.hideInputMethod(getContext(), this);
        // Records the release time for the 250 ms check in doActionDown, after hiding the input
        // method.
        mPreviousUpEventTime = event.getEventTime();
        PressAnimationManager.InstanceHolder.INSTANCE.releasePressedView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on each attach and removed on each detach, so repeated attach cycles
        // do not stack registrations.
        initListener();
        calculateViewExpose();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        // Closes any open exposure interval once the listeners are gone, so a detached card stops
        // accumulating time.
        updateExposeDate();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus starts exposure only if the view is visible; losing focus always closes
        // the interval.
        if (hasWindowFocus) {
            if (SearchViewExposeUtil.isViewVisible(this)) {
                startExposure();
            }
        } else {
            updateExposeDate();
        }
    }

    /**
     * 设置数据.
     *
     * @param abilityCompositionItem abilityCompositionItem
     * @param position position
     */
    public void setForm(AbilityCompositionItem abilityCompositionItem, int position) {
        if (abilityCompositionItem == null) {
            return;
        }
        mAbilityCompositionItem = abilityCompositionItem;
        mSearchViewExposeInfo.setAbilityCompositionItem(abilityCompositionItem);
        // Exposure view type is the string "40" for this card.
        mSearchViewExposeInfo.setExposeViewType(String.valueOf(40));
        mSearchViewExposeInfo.setPosition(position);
        // The exposure info is cached by id with the item and position before the image binding
        // starts.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
        bindData(abilityCompositionItem);
    }

    public void setQueryParam(String queryParam) {
        // Read by reportAwarenessData at click time; it stays null until set.
        mQueryParam = queryParam;
    }

    public void setReportHaManagerMap(LinkedHashMap<String, String> reportHaManagerMap) {
        mReporterHaManagerMap = reportHaManagerMap;
    }

    public void setReportManagerMap(LinkedHashMap<String, String> reportManagerMap) {
        mReporterManagerMap = reportManagerMap;
    }
}
