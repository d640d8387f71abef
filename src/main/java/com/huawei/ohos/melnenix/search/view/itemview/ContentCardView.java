/*
 * Shows a search result as a content card: it asks the system form service for a remote form and
 * sizes a rounded container for it, then times how long the card stays visible for exposure
 * reporting. setup stores the result item, caches the exposure record and calls loadFaFormView.
 * That builds the request intent (buildIntent also sizes the layout through setLayout) and passes
 * a FormCallbackImpl whose onAcquired posts a FormAttachTask back onto this view. Scroll, global
 * layout, attach, detach and window focus events all lead to startExposure or reportExposure,
 * which share one SearchViewExposeInfo keyed by a random exposure id. dispatchTouchEvent arms a
 * 500 ms long-press runnable, while onLongClick and right mouse clicks can open a quick-menu popup
 * that moves the inner card view into a dialog.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.PcConfigurationHelper.ActivityTracker;
import app.pc.core.DimenRes;
import app.pc.core.LayoutIds;
import app.pc.core.ViewIds;
import app.activity.RightMouseClickListener;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.log.SearchLog;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.TaskExecutor;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.ScreenSizeUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.TouchDelegateHelper;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.SearchVibratorUtil;
import search.metaservice.support.MetaServiceContext;
import app.search.view.events.ContentCardLongClickTask;
import app.search.view.events.FormAttachTask;
import b.d.l.b.j.x.popup.PopUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.huawei.ohos.melnenix.search.kit.entity.CardDim;
import com.huawei.ohos.melnenix.search.kit.entity.ContentCardFormIntentInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FaSearchBasicInfo;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.OhosAbilityForm;
import com.huawei.ohos.melnenix.search.kit.entity.SearchContentCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormCallback;
import com.huawei.ohos.localability.FormException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * 搜索内容卡片视图
 */
public class ContentCardView extends SearchBaseItemView
    implements RightMouseClickListener, ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "ContentCardView";
    /**
     * Padding in dp put on all four sides of this view by setLayout, which converts it to pixels
     * there.
     */
    private static final int PADDING = 16;
    /**
     * Slot reported for the card in click and popup data and set on the exposure record; the card
     * is always reported at slot 0 in those places.
     */
    private static final int DEFAULT_POSITION = 0;
    /**
     * Set by mLongPressRunnable once a press lasts 500 ms, and reset on ACTION_DOWN; while true,
     * ACTION_UP is consumed and no click is reported.
     */
    private boolean isLongClick = false;
    /**
     * Set on ACTION_UP so that a long-press runnable still running after release does nothing;
     * reset on each ACTION_DOWN.
     */
    private boolean isActionUp = false;
    /**
     * True only when ACTION_DOWN landed inside mOutContentView; only then was the press animation
     * started, so only then is it released on up or cancel.
     */
    private boolean isTouchInSlipView;
    /**
     * Card data taken from the indexable object in setup; null until setup receives a
     * SearchResultItem, which is why most methods check it first.
     */
    private SearchContentCardInfo mContentCardInfo;
    private Context mContext;
    /**
     * Recommended dimension saved by buildIntent and reused by onAttachedToWindow and
     * onConfigurationChanged to redo the layout; null until buildIntent reaches that step.
     */
    private String mFormDimension;
    private SearchResultItem mFaAbilitySuggestion;
    /**
     * Public inner card view; showFaPopDialog detaches it from mOutContentView and hands it to
     * FaPopDialog.
     */
    public LinearLayout mInnerContentView;
    private LinearLayout mOutContentView;
    /**
     * Exposure record created in the constructor with a random UUID id; reportExposure uses that
     * id to find this card's entry in the shared cache.
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;
    private IndexableObject mIndexableObject;
    /**
     * Re-checks visibility after every layout pass, because a layout change can show or hide the
     * card without any scroll event.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };
    /**
     * Posted 500 ms after a down inside the card and removed on up or cancel. The isActionUp check
     * covers a run that was already under way when the finger lifted. Otherwise it marks the
     * gesture as a long click and hands ContentCardLongClickTask to TaskExecutor.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override public void run() {
            SearchLog.info(TAG, "enter mLongPressRunnable");
            SearchLog.info(TAG, "isActionUp: " + isActionUp + ", isLongClick: " + isLongClick);
            if (isActionUp) {
                return;
            }
            isLongClick = true;
            TaskExecutor.execute(new ContentCardLongClickTask(ContentCardView.this));
        }
    };

    /**
     * 创建内容卡片视图
     *
     * @param context Context
     */
    public ContentCardView(Context context) {
        // The listeners are registered before inflation. The exposure record starts out not
        // exposed, so the first reportExposure only caches it and reports nothing.
        super(context);
        mContext = context;
        setOnClickListener(null);
        setBackground(null);
        initListener();
        initView();
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
    }

    /**
     * Needs mContentCardInfo and its FaCardInfo to be non-null; loadFaFormView checks both.
     * Returns empty if the bundle or service name is blank, the dimension is neither 2*4 nor 4*4,
     * no form matches the dimension, or the form intent info is null. mFormDimension and setLayout
     * are applied before the last two checks, so a card can be sized even when the intent is
     * rejected later.
     */
    private Optional<Intent> buildIntent() {
        String bundleName = mContentCardInfo.getFaCardInfo().getPackageName();
        String abilityNameName = mContentCardInfo.getFaCardInfo().getServiceName();
        String moduleName = mContentCardInfo.getFaCardInfo().getModuleName();
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityNameName)) {
            SearchLog.error(TAG, "bdName is" + bundleName + "abName is" + abilityNameName);
            return Optional.empty();
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(bundleName, abilityNameName));
        intent.putExtra("ohos.extra.param.key.module_name", moduleName);

        mFormDimension = mContentCardInfo.getFaCardInfo().getRecommendFormDimension();
        if (!isSupportFormDimension(mFormDimension)) {
            SearchLog.error(TAG, "no correct dimension" + mFormDimension);
            return Optional.empty();
        }
        setLayout(mFormDimension);
        // The dimension string is converted through the CardDim.DIM_CONVERTION map before it goes
        // into the form dimension extra.
        intent.putExtra("ohos.extra.param.key.form_dimension", CardDim.DIM_CONVERTION.get(mFormDimension));

        String formName = getFormName(mContentCardInfo.getFaCardInfo().getAbilityForms(), mFormDimension);
        SearchLog.info(TAG, "formName is " + formName);
        if (formName == null) {
            SearchLog.error(TAG, "formName is null");
            return Optional.empty();
        }
        intent.putExtra("ohos.extra.param.key.form_name", formName);

        ContentCardFormIntentInfo cardIntent = mContentCardInfo.getFaCardInfo().getFormIntentInfo();
        if (cardIntent == null) {
            SearchLog.error(TAG, "cardIntent is null");
            return Optional.empty();
        }

        // Each top-level field of the form intent info is serialized by Gson and stored as JSON
        // text, so string values keep their quotes: field "a" with value x is stored as "\"x\"",
        // and a number 3 as "3". Gson skips null fields by default, so they get no bundle key.
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(cardIntent).getAsJsonObject().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }
        intent.putExtra("ohos.extra.param.key.form_customize", bundle);

        return Optional.of(intent);
    }

    private void calculateViewExpose() {
        // Both branches are safe to call again and again: startExposure keeps the first start
        // time, and reportExposure acts only when exposed with a start time set.
        if (SearchViewExposeUtil.isViewVisible(this)) {
            // view可视：曝光统计
            startExposure();
        } else {
            // view不可视
            reportExposure();
        }
    }

    /**
     * Get the name of this form based on the dimension,
     * if the dimension doesn't have a matching name. will return null.
     *
     * @param forms OhosAbilityForm list
     * @param formDimension dimension String
     * @return form name String
     */
    private String getFormName(List<OhosAbilityForm> forms, String formDimension) {
        if ((forms == null) || forms.isEmpty()) {
            return null;
        }

        // Returns the first match by exact equality and skips null entries and entries with a null
        // dimension; for [null, (2*4, a), (4*4, b)] and "4*4" the result is b.
        for (int i = 0; i < forms.size(); i++) {
            OhosAbilityForm form = forms.get(i);
            if (form == null) {
                continue;
            }
            if (form.getDimension() != null && form.getDimension().equals(formDimension)) {
                return form.getName();
            }
        }
        return null;
    }

    /**
     * onAttachedToWindow removes both listeners before calling this again, so a reattached view is
     * not registered twice.
     */
    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void initView() {
        // attachToRoot is true, so the inflated children are added under this view and the
        // findViewById calls below can see them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_content_card_view, this, true);
        mOutContentView = findViewById(ViewIds.out_content_card);
        mInnerContentView = findViewById(ViewIds.inner_content_card);
        // Inner and outer views are clipped to the same corner radius; only the inner view also
        // gets the border foreground.
        UiUtil.setRoundedOutline(mInnerContentView, UiUtil.getFaRadius(getContext()));
        mInnerContentView.setForeground(UiUtil.getFaBorder(getContext()));
        UiUtil.setRoundedOutline(mOutContentView, UiUtil.getFaRadius(getContext()));
    }

    /**
     * 判断卡片尺寸是否受支持
     *
     * @param formDimension 卡片尺寸
     * @return 卡片尺寸是否受支持
     */
    private boolean isSupportFormDimension(String formDimension) {
        SearchLog.info(TAG, "formDimension is " + formDimension);
        // setLayout has heights for these two dimensions only; a null dimension returns false.
        return "2*4".equals(formDimension) || "4*4".equals(formDimension);
    }

    /**
     * Reached only from setup. A failed acquireForm or a FormException is only logged; on success
     * the form arrives later through FormCallbackImpl.onAcquired.
     */
    private void loadFaFormView() {
        if (mContentCardInfo == null) {
            SearchLog.error(TAG, "loadFaFormView mContentCardInfo is null");
            return;
        }
        if (mContentCardInfo.getFaCardInfo() == null) {
            SearchLog.error(TAG, "loadFaFormView getFaCardInfo is null");
            return;
        }
        Intent intent = buildIntent().orElse(null);
        if (intent == null) {
            return;
        }

        FormCallbackImpl formCallback = new FormCallbackImpl();

        // Form acquisition needs an Activity from ActivityTracker; if the reference or the
        // activity is gone, the method returns without requesting the form.
        WeakReference<Activity> activityRef = ActivityTracker.INSTANCE.activityRef;
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        MetaServiceContext context = new MetaServiceContext(activity);
        try {
            boolean isAcquired = AbilityFormUtils.acquireForm(context, intent, formCallback);
            if (isAcquired) {
                SearchLog.info(TAG, "acquireForm success");
            } else {
                SearchLog.info(TAG, "acquireForm wrong");
            }
        } catch (FormException e) {
            SearchLog.info(TAG, "exception");
        }
    }

    /**
     * Returns true only when the popup path is taken. A fast double click, an already shown popup,
     * a disabled menu or a missing current activity all return false.
     */
    public final boolean onLongClick() {
        if (PcModeUtil.isFastDoubleClick()) {
            SearchLog.info(TAG, "FastDoubleClick is not LongClick");
            return false;
        }

        if (PopUtils.isEnableMenu()) {
            if (PopUtils.isShow()) {
                return false;
            }
            Activity currentActivity = PcModeState.getCurrentActivity();
            if (currentActivity == null) {
                SearchLog.error(TAG, "currentActivity is null");
                return false;
            }
            showPopMenuDialog(currentActivity);
            return true;
        }
        return false;
    }

    /**
     * Called from ACTION_UP only when the gesture was not a long click.
     */
    private void reportClicked10023() {
        if (mContentCardInfo == null || mContentCardInfo.getFaSearchBasicInfo() == null) {
            SearchLog.info(TAG, "mContentCardInfo or FaSearchBasicInfo is null");
            return;
        }
        FaSearchBasicInfo basicInfo = mContentCardInfo.getFaSearchBasicInfo();
        // LinkedHashMap keeps insertion order, so the fields are reported in the order they are
        // put here; 16 is just the initial capacity.
        LinkedHashMap<String, String> content = new LinkedHashMap<>(16);
        LogHelper.putPairs(content,
            "session_id", HiAnalyticsReporter.sessionId,
            "mode");
        // Reads mFaAbilitySuggestion, which setup sets only for SearchResultItem data.
        content.put("search_type", String.valueOf(mFaAbilitySuggestion.sourceType));
        content.put("column_name", "content card");
        content.put("position", String.valueOf(DEFAULT_POSITION));
        content.put("keyWord", mSuggestionData.getKeyword());
        content.put("cpName", basicInfo.getAbilityName() != null ? basicInfo.getAbilityName() : "NA");
        content.put("content", "NA");
        content.put("info", basicInfo.getPackageName() + "|" + basicInfo.getModuleName()
            + "|" + basicInfo.getServiceName());
        content.put("name", "NA");
        content.put("type", "0");
        content.put("itemorder", String.valueOf(DEFAULT_POSITION));
        content.put("inner_item_order", "NA");
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportCustomEvent(content);
    }

    /**
     * Acts only when exposed with a nonzero start time. It stores the elapsed time (start 1000 ms,
     * now 4500 ms gives 3500 ms), clears the start time, finds the cached entry with the same
     * exposure id in the set for this view type, reports it and removes it.
     */
    private void reportExposure() {
        if (mSearchViewExposeInfo.isExpose() && mSearchViewExposeInfo.getStartTime() != 0) {
            SearchLog.info(TAG, "report Exposure 10022");
            mSearchViewExposeInfo.endExpose();
            mSearchViewExposeInfo.setExposeTotalTime(
                System.currentTimeMillis() - mSearchViewExposeInfo.getStartTime());
            mSearchViewExposeInfo.setStartTime(0L);
            SearchViewExposeUtil exposeUtil = SearchViewExposeUtil.getInstance();
            SearchLog.info("SearchViewExposeUtil", "reportSearchContentCardExposure");
            HashSet<SearchViewExposeInfo> exposeInfos =
                exposeUtil.exposeViewsByType.get(String.valueOf(mSearchViewExposeInfo.getExposeViewType()));
            if (exposeInfos != null && exposeInfos.size() != 0) {
                // 查找与当前视图对应的曝光信息
                SearchViewExposeInfo matchedInfo = null;
                for (SearchViewExposeInfo candidate : exposeInfos) {
                    if (TextUtils.equals(mSearchViewExposeInfo.getExposeId(), candidate.getExposeId())) {
                        matchedInfo = candidate;
                        break;
                    }
                }
                if (matchedInfo != null && matchedInfo.getFaAbilitySuggestion() != null) {
                    SearchResultItem faAbilitySuggestion = matchedInfo.getFaAbilitySuggestion();
                    IndexableObject indexableObject = faAbilitySuggestion.indexableObject;
                    if (indexableObject != null && indexableObject.getSearchCardInfo() != null) {
                        FaSearchBasicInfo basicInfo = faAbilitySuggestion.indexableObject.getSearchCardInfo()
                            .getFaSearchBasicInfo();
                        if (basicInfo != null) {
                            LinkedHashMap<String, String> content = new LinkedHashMap<>(16);
                            content.put("session_id", HiAnalyticsReporter.sessionId);
                            content.put("page_stay_id", HiAnalyticsReporter.pageStayId);
                            content.put("search_type", String.valueOf(faAbilitySuggestion.sourceType));
                            content.put("mode", PcModeUtil.getModeName());
                            content.put("column_name", "content card");
                            content.put("position", String.valueOf(faAbilitySuggestion.position));
                            content.put("cpName", basicInfo.getAbilityName());
                            content.put("content", "NA");
                            content.put("info", basicInfo.getPackageName() + "|" + basicInfo.getModuleName()
                                + "|" + basicInfo.getServiceName());
                            content.put("name_list", "NA");
                            content.put("type_list", "0");
                            content.put("itemorder_list", "0");
                            content.put("inner_item_order_list", "NA");
                            content.put("keyWord", faAbilitySuggestion.queryWord);
                            exposeUtil.putExposeTimeLists(exposeInfos, content);
                            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportRawEvent(content);
                            // Removed after reporting so that a later call cannot report the same
                            // entry twice.
                            exposeInfos.remove(matchedInfo);
                        }
                    }
                }
            }
            // Cleared so that the next startExposure records a fresh start time.
            mSearchViewExposeInfo.setExpose(false);
            mSearchViewExposeInfo.resetAllTime();
        }
        // 缓存当前曝光信息
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * 设置布局
     *
     * @param value 值
     */
    private void setLayout(String value) {
        // 设置宽度
        int width;
        // On large screens the width is a fixed 304 dp. Otherwise it is the PcModeState column
        // width minus twice a side margin of 12 dp in landscape or 16 dp in portrait; for example,
        // 900 px minus 2 × 48 px gives 804 px.
        if (ScreenSizeUtil.isLargeScreen(mContext)) {
            width = UiUtil.getDimensionPixelSize(
                DimenRes.ui_304_dp);
        } else {
            width = (int) PcModeState.getColumnWidth(3, mContext, 4);
            if (PcModeState.isLandscape()) {
                width -= UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp) * 2;
            } else {
                width -= UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp) * 2;
            }
        }
        // 设置高度
        int height = UiUtil.getDimensionPixelSize(DimenRes.ui_0_dp);
        // Heights are 150 dp for 2*4 and 344 dp for 4*4; any other value leaves a 0 dp height.
        switch (value) {
            case "2*4":
                height = UiUtil.getDimensionPixelSize(DimenRes.ui_150_dp);
                break;
            case "4*4":
                height = UiUtil.getDimensionPixelSize(DimenRes.ui_344_dp);
                break;
            default:
                SearchLog.info(TAG, "dimension is incorrect. high is 0dp");
        }

        // 增加外部padding
        int viewPadding = UiUtil.dpToPx(CommonUtil.getProviderContext(), PADDING);
        this.setPadding(viewPadding, viewPadding, viewPadding, viewPadding);

        // 设置内容视图大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mInnerContentView.setLayoutParams(params);
        // 设置背景视图大小
        RelativeLayout.LayoutParams paramsOLL = new RelativeLayout.LayoutParams(width, height);
        mOutContentView.setLayoutParams(paramsOLL);
    }

    private void showPopMenuDialog(Activity activity) {
        SearchLog.info(TAG, "show pop menu dialog");
        // Needs data from setup. The menu opens only when package, module and service names are
        // all non-empty.
        if (mIndexableObject == null || mContentCardInfo == null) {
            SearchLog.info(TAG, "content card data is null");
            return;
        }
        FaSearchBasicInfo faSearchBasicInfo = mContentCardInfo.getFaSearchBasicInfo();
        if (faSearchBasicInfo != null && !TextUtils.isEmpty(faSearchBasicInfo.getPackageName())
            && !TextUtils.isEmpty(faSearchBasicInfo.getModuleName())
            && !TextUtils.isEmpty(faSearchBasicInfo.getServiceName())) {
            // A new IndexableObject carries the three names plus reserved4 of the current object;
            // the popup itself is shown in the screenshot callback.
            IndexableObject object = new IndexableObject();
            object.setReserved1(faSearchBasicInfo.getPackageName());
            object.setReserved2(faSearchBasicInfo.getModuleName());
            object.setReserved3(faSearchBasicInfo.getServiceName());
            object.setReserved4(mIndexableObject.getReserved4());
            object.setContentId("");
            LaunchOptionsHelper.captureScreenshot(activity, 8,
                () -> showFaPopDialog(object));
        }
    }

    private void startExposure() {
        SearchLog.info(TAG, "start Exposure 10022");
        // The start time is set only when it is 0, so repeated visibility checks during one
        // exposure keep the original start.
        mSearchViewExposeInfo.setExpose(true);
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        // The visible area ratio is sampled again on each call and passed to the record for its
        // max area and area time.
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
        // 缓存当前曝光信息
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        // 缓存当前曝光信息
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * 显示快捷菜单
     *
     * @param indexableObject IndexableObject
     */
    public void showFaPopDialog(IndexableObject indexableObject) {
        // The outer view is given the inner view's current size before the inner view is removed,
        // so the card's slot keeps its size while the inner view sits in the dialog.
        if (mInnerContentView == null || mOutContentView == null) {
            SearchLog.info(TAG, "view is null");
            return;
        }
        SearchVibratorUtil.vibrateLongPress();
        mOutContentView.setMinimumHeight(mInnerContentView.getHeight());
        mOutContentView.setMinimumWidth(mInnerContentView.getWidth());
        mOutContentView.removeView(mInnerContentView);
        ArrayList<Integer> menus = PopUtils.buildMenuTypes(false, false);
        SearchLog.info(TAG, "menus size is : " + menus.size());
        Bundle popData = new Bundle();
        popData.putString("search_type", String.valueOf(mFaAbilitySuggestion.sourceType));
        popData.putIntegerArrayList("itemMenu", menus);
        popData.putSerializable("index_object_data", indexableObject);
        popData.putBoolean("servicePa", false);
        popData.putString("position", String.valueOf(DEFAULT_POSITION));
        FaPopDialog popDialog = new FaPopDialog(getContext(), mInnerContentView, mOutContentView, popData, 0);
        popDialog.setQueryWord(mSuggestionData.getKeyword());
        // The popup layout is passed when PopUtils has one, otherwise null.
        popDialog.show(PopUtils.getLayout().isPresent() ? PopUtils.getLayout().get() : null);
        TouchDelegateHelper.InstanceHolder.INSTANCE.bindTouchDelegate(mOutContentView, mOutContentView, mInnerContentView);
        HiViewReportUtil.reportIndexableObject(mIndexableObject, "0");
        SearchResultItem faAbilitySuggestion = null;
        if (mSuggestionData instanceof SearchResultItem) {
            faAbilitySuggestion = (SearchResultItem) mSuggestionData;
        }
        // mFaAbilitySuggestion is used for the popup data, but the search-expose report receives
        // the suggestion only when the bound data is a SearchResultItem.
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchExpose(mIndexableObject, "0",
            DEFAULT_POSITION, faAbilitySuggestion, mIndexableObject.getReserved4());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PressAnimationManager animationManager = PressAnimationManager.InstanceHolder.INSTANCE;
        // Down resets all three flags and, only when inside mOutContentView, starts the press
        // animation and the 500 ms timer. Up and cancel remove the timer.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SearchLog.info(TAG, "content card ACTION_DOWN");
                isLongClick = false;
                isActionUp = false;
                isTouchInSlipView = false;
                if (UiUtil.isTouchInSlipView(ev, mOutContentView)) {
                    isTouchInSlipView = true;
                    postDelayed(mLongPressRunnable, 500L);
                    animationManager.startDownAnimation(mOutContentView);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                SearchLog.info(TAG, "content card ACTION_CANCEL");
                removeCallbacks(mLongPressRunnable);
                if (isTouchInSlipView) {
                    animationManager.releasePressedView();
                }
                break;
            case MotionEvent.ACTION_UP:
                SearchLog.info(TAG, "content card ACTION_UP");
                removeCallbacks(mLongPressRunnable);
                isActionUp = true;
                if (isTouchInSlipView) {
                    animationManager.releasePressedView();
                }
                // A long-press gesture ends here: the up is not passed to children and no click is
                // reported.
                if (isLongClick) {
                    return true;
                }
                reportClicked10023();
                break;
            default:
                SearchLog.info(TAG, "content card other action");
                break;
        }
        boolean result = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Always true on ACTION_DOWN, whatever the children returned, so this view keeps
            // receiving the gesture's later events, which the up and cancel handling needs.
            return !result || result;
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes then re-adds both listeners, so each is registered exactly once on the current
        // view tree observer after reattaching.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        initListener();
        if (mContentCardInfo != null && mContentCardInfo.getFaCardInfo() != null
            && isSupportFormDimension(mFormDimension)) {
            // Layout is posted so that it runs after attach; it is redone only when a supported
            // dimension was stored earlier by buildIntent.
            post(() -> this.setLayout(mFormDimension));
        }
        // Visibility is checked at once so that a card attached in view starts its exposure
        // without waiting for a scroll.
        calculateViewExpose();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width depends on screen size and orientation, so the layout is redone after a
        // configuration change.
        if (mContentCardInfo != null && mContentCardInfo.getFaCardInfo() != null
            && isSupportFormDimension(mFormDimension)) {
            post(() -> this.setLayout(mFormDimension));
        }
    }

    @Override public void onDetachedFromWindow() {
        // Listeners are removed before super while the view still belongs to its tree; then any
        // running exposure is ended and reported.
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDetachedFromWindow();
        reportExposure();
    }

    @Override public void onRightMouseClick() {
        // Right mouse clicks use the same popup path as long clicks; the return value is ignored.
        onLongClick();
    }

    @Override public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus ends and reports the exposure; regaining focus restarts it only if the card
        // is visible.
        if (!hasWindowFocus) {
            reportExposure();
        } else if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        }
    }

    @Override public void setup(String keyword, BaseSearchItem data) {
        super.setup(keyword, data);
        // Data that is not a SearchResultItem is passed to super only, leaving the card without
        // content.
        if (!(data instanceof SearchResultItem)) {
            return;
        }
        mFaAbilitySuggestion = (SearchResultItem) data;
        mIndexableObject = mFaAbilitySuggestion.indexableObject;
        mContentCardInfo = mIndexableObject.getSearchCardInfo();
        SearchLog.debug(TAG, "contentCardInfo: " + new Gson().toJson(mContentCardInfo));
        mSearchViewExposeInfo.setFaAbilitySuggestion(mFaAbilitySuggestion);
        // The suggestion kind becomes the exposure view type that reportExposure later uses to
        // look up the cached set.
        mSearchViewExposeInfo.setExposeViewType(String.valueOf(mFaAbilitySuggestion.kind));
        mSearchViewExposeInfo.setPosition(DEFAULT_POSITION);
        // 缓存当前曝光信息
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
        // The form is requested only after the exposure record is cached.
        loadFaFormView();
    }

    /**
     * Form Callback related class
     */
    public class FormCallbackImpl implements FormCallback {
        /**
         * Gives holders of the callback access to the enclosing card view.
         */
        public final ContentCardView outer = ContentCardView.this;

        public FormCallbackImpl() {
            SearchLog.info(TAG, "FormCallbackImpl");
        }

        @Override
        public void onAcquired(int formId, Form form) {
            LogHelper.logValue("onAcquired res is ", formId, TAG);
            // View.post queues the FormAttachTask on the UI thread, wherever the form service
            // delivers the callback.
            post(new FormAttachTask(this, form));
        }

        @Override
        public void onFormUninstalled(int formId) {
            // Only logs the event; nothing here removes an attached form.
            SearchLog.info(TAG, "onFormUninstalled");
        }
    }
}
