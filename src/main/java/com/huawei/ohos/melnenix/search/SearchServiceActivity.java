/*
 * Runs the service search screen, which moves between a home page (history and hot services), a
 * realtime suggestion page and a search result page. onCreate first copies launch extras into
 * process-wide static fields and may clear the PC-mode flag. Outside PC mode it then builds a
 * blurred screenshot as the window background, sets the layout, wires the views, binds the search
 * services on a background task and registers a connectivity receiver. Text changes open
 * suggestions, submitted words run result searches, and the back key unwinds results, then
 * suggestions, then the screen. The static mCurrentPage and PcModeState.startTime carry the
 * current page and the start of the timed search session across these paths.
 */
package com.huawei.ohos.melnenix.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.LayoutIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.ResourceIds;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.activity.ActivityClassNamePredicate;
import app.activity.ActivityLivePredicate;
import app.activity.ActivityStackManager;
import app.activity.pc.PcModeAdapter;
import app.activity.pc.PcModeAdapterProvider;
import app.log.SearchLog;
import app.task.TaskManager;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.AddMenuItemTask;
import app.melnenix.util.BanAliasTask;
import app.melnenix.util.PcModeState;
import app.melnenix.util.FormIdManager;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.ServiceSwitchModeManager;
import app.melnenix.util.TaskExecutor;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.WeatherUtils;
import view.search.result.listeners.CardContentView;
import b.d.l.b.j.x.popup.PopUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;
import com.huawei.ohos.melnenix.search.kit.entity.Location;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.MelneNixConfig;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.support.receiver.NetStateChangeReceiver;
import com.huawei.ohos.melnenix.search.view.HomeScrollView;
import com.huawei.ohos.melnenix.search.view.HotServiceView;
import com.huawei.ohos.melnenix.search.view.RealtimeSearchView;
import com.huawei.ohos.melnenix.search.view.SearchServiceHistoryView;
import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;
import com.huawei.ohos.melnenix.search.view.resultview.RealTimeSearchProcessingDataView;
import com.huawei.ohos.melnenix.search.view.resultview.SearchResultView;
import com.huawei.ohos.melnenix.search.view.resultview.ServiceCenterDropSearchViewImpl;
import com.huawei.ohos.melnenix.search.view.resultview.ServiceFeatureAbilitySearchView;
import com.huawei.ohos.melnenix.search.view.resultview.SuggestionAdapter;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.localability.FormException;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * search service activity
 */
public class SearchServiceActivity extends BaseActivity implements ServiceSearchBarView.OnServiceSearchListener,
        SearchServiceHistoryView.ClickHistoryListener, SearchPaUtil.ConnectCallback,
        RealtimeSearchView.OnClickAssociativeWordListener {
    /**
     * Page codes kept in mCurrentPage and mSwitchUiModePage. -1 means no page was recorded, and
     * updateNightModeSwitchUi takes its default branch for it.
     */
    private static final int CURRENT_PAGE_DEFAULT = -1;
    private static final int CURRENT_PAGE_MAIN = 0;
    private static final int CURRENT_PAGE_REALTIME = 1;
    private static final int CURRENT_PAGE_SEARCH = 2;
    private static final String TAG = "SearchServiceActivity";
    /**
     * Static so the static switchUiModeSaveDate can read it, which makes it shared by every
     * instance of this class and its subclasses. Its initial value is 0, which is
     * CURRENT_PAGE_MAIN.
     */
    private static int mCurrentPage;
    /**
     * Page captured by switchUiModeSaveDate. updateNightModeSwitchUi replays it on the next
     * non-empty text change while ActivityStackManager.hasStarted is true.
     */
    private static int mSwitchUiModePage = CURRENT_PAGE_DEFAULT;
    /**
     * 是否以pc模式启动自身
     */
    public boolean mIsPcStartSelf = false;
    /**
     * Parsed from the searchUiGetParmarKey extra. It stays null when the extra is empty or is not
     * valid JSON, and is then passed to bindSearchService as null.
     */
    private MelneNixConfig mMelneNixConfig;
    /**
     * Only looked up outside PC mode. In PC mode it stays null and reaches the history view as
     * null, so every visibility change on it is guarded by a pcMode check.
     */
    private HomeScrollView mHomeScrollView;
    private LinearLayout mHomeContentLayout;
    /**
     * Result page container, made visible by showResultView and hidden by onHideResultView.
     * dispatchKeyEvent checks its visibility first when deciding what the back key closes.
     */
    private ServiceCenterDropSearchViewImpl mServiceCenterDropSearchViewImpl;
    private ServiceSearchBarView mServiceSearchBarView;
    /**
     * 历史服务view
     */
    public SearchServiceHistoryView mServiceHistoryView;
    private HotServiceView mHotServiceView;
    /**
     * Suggestion page, looked up only outside PC mode. Every use is null-checked, so in PC mode
     * the suggestion steps are skipped.
     */
    private RealTimeSearchProcessingDataView mRealTimeSearchProcessingDataView;
    /**
     * Read by onTextChanged. While it is true, emptying the text does not return to the home page
     * or report the session time.
     */
    private boolean mIsLongShowing = false;
    /**
     * Orientation recorded when the home content is hidden. On return, the hot service view is
     * force-refreshed only if the orientation now differs from this value.
     */
    private String mHotServicesLastScreenOrientation;
    private NetStateChangeReceiver mNetStateChangeReceiver;
    private boolean mIsReportExitEvent = false;
    /**
     * Set when the launch action is FA_SEARCH. initView then skips focusing the edit box if a hot
     * word was supplied, and onConnect runs one automatic search click and clears the flag.
     */
    private boolean mIsSearchShadingWord = false;
    /**
     * Set by onSearchClick for every source except 1, and cleared at the end of every
     * onTextChanged. A text change that arrives right after a submitted search therefore does not
     * open the suggestion page over the results.
     */
    private boolean isSearchStart = false;
    /**
     * Set by the first onConnect and not reset in this class. From then on, each onResume requests
     * hot words and services again.
     */
    private boolean isConnect = false;

    /**
     * Applies only to this phone variant while the static pcMode flag is set. The flag is cleared
     * first, so later layout selection picks the phone layout. Live activities on the shared stack
     * that match this class's name are then finished.
     */
    private void closePcActivity() {
        if (!PcModeState.pcMode) {
            return;
        }
        if (this instanceof PcSearchServiceActivity) {
            return;
        }
        PcModeState.pcMode = false;
        ActivityStackManager instanceHolder = ActivityStackManager.InstanceHolder.INSTANCE;
        String name = SearchServiceActivity.class.getName();
        Stack<Activity> currentStack = instanceHolder.activityStack;
        // A null or empty stack means there is nothing to finish.
        if (currentStack != null && !currentStack.isEmpty()) {
            instanceHolder.activityStack.stream()
                    .filter(ActivityLivePredicate.INSTANCE)
                    .filter(new ActivityClassNamePredicate(
                            name))
                    .forEach(activity -> ((Activity) activity).finish());
        }
    }

    /**
     * Must run after the content view is set, because every findViewById here reads the layout
     * getLayoutId chose. The scroll view, the suggestion view and the new bar margins are set up
     * only outside PC mode.
     */
    private void initView() {
        mServiceSearchBarView = findViewById(ViewIds.layout_search_edit);
        mServiceSearchBarView.addTextChangedListener();
        mServiceSearchBarView.setOnServiceSearchListener(this);
        mServiceSearchBarView.updateActivityStartSource(getIntent());
        mServiceSearchBarView.setActivity(this);
        // Focus is withheld only for an FA_SEARCH launch that carries a hot word, so the edit box
        // does not take focus before onConnect runs that search.
        if (!mIsSearchShadingWord || LaunchOptionsHelper.hotWordContent == null) {
            mServiceSearchBarView.editTextRequestFocus();
        }
        if (!PcModeState.pcMode) {
            // Replaces the bar's params with LinearLayout params of the same size. The top margin
            // becomes status bar height plus 8dp and the bottom margin 8dp. For example, a 24 px
            // status bar and 8dp equal to 16 px give a 40 px top margin.
            ViewGroup.LayoutParams layoutParams = mServiceSearchBarView.getLayoutParams();
            LinearLayout.LayoutParams layoutTmp = new LinearLayout.LayoutParams(
                    layoutParams.width, layoutParams.height);
            int iconMargin = UiUtil.getDimensionPixelSize(this, DimenRes.ui_8_dp);
            layoutTmp.setMargins(0, UiUtil.getStatusBarHeight(this) + iconMargin, 0,
                    iconMargin);
            mServiceSearchBarView.setLayoutParams(layoutTmp);
            mHomeScrollView = findViewById(ViewIds.search_scroll_view);
            // Any scroll of the home page dismisses an open history context menu.
            mHomeScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mServiceHistoryView != null) {
                        mServiceHistoryView.dismissMenu();
                    }
                }
            });

            mRealTimeSearchProcessingDataView = findViewById(ViewIds.service_center_associational_word_view);
            mRealTimeSearchProcessingDataView.setOnClickAssociativeWordListener(this);
        }
        mHomeContentLayout = findViewById(ViewIds.home_content_layout);
        mServiceCenterDropSearchViewImpl = findViewById(ViewIds.service_center_result_view);
        mServiceHistoryView = findViewById(ViewIds.service_history);
        // Receives null in PC mode, because mHomeScrollView is only found in the phone branch.
        mServiceHistoryView.setHomeScrollView(mHomeScrollView);
        mServiceCenterDropSearchViewImpl.setSearchHistoryView(mServiceHistoryView);
        mServiceHistoryView.setActivity(this);
        mServiceHistoryView.setOnClickHistoryListener(this);
        mServiceHistoryView.updateServiceHistoryView();
        mHotServiceView = findViewById(ViewIds.hot_service);
        // Passes false on first build. onConfigurationChanged passes true, and the hide methods
        // pass true only after an orientation change.
        mHotServiceView.refreshView(false);
    }

    /**
     * Copies launch extras into static fields of HiAnalyticsReporter, PcModeUtil, WeatherUtils and
     * LaunchOptionsHelper, and sets mMelneNixConfig and mIsSearchShadingWord. onCreate calls it
     * before initView, which reads both the shading flag and LaunchOptionsHelper.hotWordContent.
     */
    private void parseIntentData(Intent intent) {
        if (intent == null) {
            SearchLog.error(TAG, "parseIntentData intent is null");
            return;
        }
        String parmarMelneNixConfig = CommonUtil.safeGetStringExtra(intent, "searchUiGetParmarKey");
        // With an empty config extra, the base mode, analytics URL and cached location keep
        // whatever values earlier launches left in those static fields.
        if (!TextUtils.isEmpty(parmarMelneNixConfig)) {
            try {
                // Malformed JSON is only logged, so mMelneNixConfig stays null on a fresh instance
                // and the config block below is skipped.
                mMelneNixConfig = new Gson().fromJson(parmarMelneNixConfig, MelneNixConfig.class);
            } catch (JsonSyntaxException e) {
                SearchLog.error(TAG, "parse MelneNixConfig from json failed");
            }
            if (mMelneNixConfig != null) {
                PcModeUtil.setBaseMode(mMelneNixConfig.isBaseMode());
                HiAnalyticsReporter.collectUrl = mMelneNixConfig.getHiAnalyticsGrsUrl();
                String systemType = mMelneNixConfig.getLocationSystem();
                String latitude = mMelneNixConfig.getLatitude();
                String longitude = mMelneNixConfig.getLongitude();
                // The weather location is cached only when system, latitude and longitude are all
                // non-empty. If any one is missing, the cache is set to null, so a partial
                // location is never stored.
                if (!TextUtils.isEmpty(systemType) && !TextUtils.isEmpty(latitude)
                        && !TextUtils.isEmpty(longitude)) {
                    SearchLog.info("WeatherUtils", "location is valid");
                    WeatherUtils.cachedLocation = new Location();
                    WeatherUtils.cachedLocation.setLocationSystem(systemType);
                    WeatherUtils.cachedLocation.setLatitude(latitude);
                    WeatherUtils.cachedLocation.setLongitude(longitude);
                } else {
                    WeatherUtils.cachedLocation = null;
                    SearchLog.error("WeatherUtils", "location is empty");
                }
            }
        }
        // These ids are read on every launch, so a launch without them overwrites the previous ids
        // with whatever safeGetStringExtra returns for a missing key.
        HiAnalyticsReporter.sessionId = CommonUtil.safeGetStringExtra(intent, "session_id");
        HiAnalyticsReporter.pageStayId = CommonUtil.safeGetStringExtra(intent, "page_stay_id");
        // 设置关键字采集开关
        String status = Settings.Secure.getString(CommonUtil.getProviderContext().getContentResolver(),
                "melnenix_improvement_plan_status");
        SearchLog.info("SettingsUtil", "operate setting.secure db");
        // Keywords are hidden unless the secure setting reads exactly "on". A missing setting,
        // which reads as null, also hides them.
        HiAnalyticsReporter.keywordHidden = !TextUtils.equals(status, "on");
        // 设置设备信息
        PcModeUtil.oaid = CommonUtil.safeGetStringExtra(intent, "oaid");
        PcModeUtil.userAgent = CommonUtil.safeGetStringExtra(intent, "ua");
        PcModeUtil.audienceId = CommonUtil.safeGetStringExtra(intent, "audience_id");
        // Stores the hot word and its ids. initView later checks
        // LaunchOptionsHelper.hotWordContent when deciding whether to focus the edit box.
        LaunchOptionsHelper.setHotWord(CommonUtil.safeGetStringExtra(intent, "innerHotWord"),
                CommonUtil.safeGetStringExtra(intent, "innerHotWordMaskId"),
                CommonUtil.safeGetStringExtra(intent, "innerHotContentId"));
        String action;
        // Any exception from getAction becomes an empty action, which then does not match
        // FA_SEARCH.
        try {
            action = intent.getAction();
        } catch (Exception e) {
            SearchLog.error("IntentUtils", "safeGetAction exception");
            action = "";
        }
        mIsSearchShadingWord = "com.huawei.ohos.phone.melnenix.action.FA_SEARCH".equals(action);
    }

    /**
     * Must run after initView, because the result view's SearchResultView becomes the receiver's
     * listener. The receiver is kept in a field so unregisterNetStateChangeReceiver can find it.
     */
    private void registerNetStateChangeReceiver() {
        SearchLog.info(TAG, "registerNetStateChangeReceiver");
        SearchResultView searchResultView = mServiceCenterDropSearchViewImpl.getSearchResultView();
        mNetStateChangeReceiver = new NetStateChangeReceiver();
        mNetStateChangeReceiver.listener = searchResultView;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetStateChangeReceiver, intentFilter);
    }

    /**
     * Clears the search text when the bar exists. It returns true so dispatchKeyEvent can return
     * its value to mark the back key as consumed.
     */
    private boolean reportAndClearEditText() {
        if (mServiceSearchBarView != null) {
            mServiceSearchBarView.clearSearchEditTextContent();
        }
        return true;
    }

    /**
     * Reports the elapsed session time once, then resets the start stamp to 0, so later calls
     * report nothing until a new search sets it again. For example, a start at 10 000 ms and a
     * call at 13 500 ms report 3 500 ms.
     */
    private void reportKeepSearchTime() {
        // A stamp of 0 means no search has started since the last report.
        if (PcModeState.startTime > 0) {
            long keepTime = java.lang.System.currentTimeMillis() - PcModeState.startTime;
            HiViewReportUtil.reportBusyEvent(keepTime);
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportPageStay(keepTime);
            if (mServiceSearchBarView != null) {
                mServiceSearchBarView.getCurrentSearchQuery();
            }
            PcModeState.startTime = 0L; // 重新返回后清零
        }
    }

    private void setDialogWindowLayoutParams() {
        setContentView();
    }

    /**
     * Runs on every onResume and only pads the phone layout, only at large font scale, and only
     * when the navigation-bar setting reads 0. On a landscape screen that is not big, the bar
     * height becomes right padding; otherwise it becomes bottom padding.
     */
    private void setSearchServiceBottomPadding() {
        if (mHomeContentLayout == null) {
            SearchLog.error(TAG, "setSearchServiceBottomPadding mHomeContentLayout is null");
            return;
        }
        if (!UiUtil.isLargeFont()) {
            SearchLog.info(TAG, "setSearchServiceBottomPadding is not big scale");
            return;
        }
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        // Portrait is the fallback when the configuration is null.
        int ori = Configuration.ORIENTATION_PORTRAIT;
        if (configuration != null) {
            ori = configuration.orientation;
        }
        boolean isLandScreen = ori == Configuration.ORIENTATION_LANDSCAPE;
        boolean isNeedSidePadding = !PcModeState.isBigScreen(this) && isLandScreen;
        if (!PcModeState.pcMode) {
            // A missing global setting defaults to 0, which counts as no bar and leads to padding
            // being added.
            boolean isHasNaviBar = Settings.Global.getInt(getContentResolver(), UiUtil.NAVIGATIONBAR_MIN_KEY, 0) != 0;
            if (!isHasNaviBar) {
                if (isNeedSidePadding) {
                    mHomeContentLayout.setPadding(0, 0, PcModeState.getNavigationBarHeight(this, ori), 0);
                } else {
                    mHomeContentLayout.setPadding(0, 0, 0, PcModeState.getNavigationBarHeight(this, ori));
                }
            }
        }
    }

    /**
     * Makes the window draw behind transparent status and navigation bars, then uses the passed
     * bitmap as the whole window background. onCreate calls it only outside PC mode, after the
     * content view is set.
     */
    private void setWindowBg(Bitmap bitmap) {
        Window currentWindow = getWindow();
        if (currentWindow == null) {
            return;
        }
        View decorView = currentWindow.getDecorView();
        if (decorView == null) {
            return;
        }
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        // The transparent resource is applied first and then replaced by the bitmap drawable on
        // the last line.
        currentWindow.setBackgroundDrawableResource(ResourceIds.fastapp_transparent);
        // flags 清除以下两个改变屏幕外观的操作
        currentWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // systemUiVisibility 启用Android的共享背景和状态/导航栏的淡入模式，添加状态栏字体为黑色
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Dark mode sets the flags again without LIGHT_STATUS_BAR, so the status bar keeps light
        // icons on the dark background.
        if (UiUtil.isDarkMode(this)) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 启用状态/导航栏的渲染功能，允许我们渲染导航栏后面的颜色
        currentWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 去除导航栏蒙层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only available from API 29. It turns off the system scrim behind a transparent
            // navigation bar.
            currentWindow.setNavigationBarContrastEnforced(false);
        }
        currentWindow.setNavigationBarColor(resources.getColor(ResourceIds.fastapp_transparent, getTheme()));
        currentWindow.setStatusBarColor(resources.getColor(ResourceIds.fastapp_transparent, getTheme()));
        currentWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Switches to the suggestion page and queries word. It hides the result page without restoring
     * home, hides the home content, records the orientation, then cancels earlier queries and
     * queues a new GetQueryResultRunnable.
     */
    private void showAssociationalWordView(String word) {
        SearchLog.info(TAG, "showAssociationalWordView");
        if (mRealTimeSearchProcessingDataView != null) {
            mRealTimeSearchProcessingDataView.setShowRealTimeView(true);
        }
        mCurrentPage = CURRENT_PAGE_REALTIME;
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchType(0, 1, 4, word);
        if (PcModeState.pcMode && mServiceSearchBarView != null) {
            mServiceSearchBarView.setFocusable(false);
        }
        // Passing false hides the result page without making the home content visible again.
        onHideResultView(false);
        if (mHomeContentLayout != null && mHomeContentLayout.getVisibility() == View.VISIBLE) {
            mHomeContentLayout.setVisibility(View.GONE);
            if (!PcModeState.pcMode) {
                mHomeScrollView.setVisibility(View.GONE);
            }
        }

        // Saved so the hide methods can tell whether the hot services need a full reload when home
        // returns.
        mHotServicesLastScreenOrientation = PcModeState.getOrientation();
        RealTimeSearchProcessingDataView realTimeSearchProcessingDataView = mRealTimeSearchProcessingDataView;
        if (realTimeSearchProcessingDataView != null) {
            realTimeSearchProcessingDataView.associationalWord = word;
            // Timing starts only if no session is already timed, so moving between suggestions and
            // results keeps one start stamp until reportKeepSearchTime clears it.
            if (PcModeState.startTime == 0L) {
                PcModeState.startTime = java.lang.System.currentTimeMillis(); // 搜索开始时间
            }
            SearchLog.info("RealTimeSearchProcessingDataView", "doSearch start");
            // Read back from the field just set, so it equals word. An empty word or a missing
            // user agreement only logs and queues nothing.
            String query = realTimeSearchProcessingDataView.associationalWord;
            if (TextUtils.isEmpty(query)) {
                SearchLog.error("RealTimeSearchProcessingDataView", "doSearch start query is null");
            } else if (!PcModeUtil.isMelneNixAgreed()) {
                SearchLog.info("RealTimeSearchProcessingDataView", "doSearch don not agree");
            } else {
                SearchLog.info("RealTimeSearchProcessingDataView", "doSearch readySearch");
                // Older work is stopped in three steps: cancelAll on the task manager, clearing
                // the dispatcher under the view's static LOCK, and flagging each remembered
                // runnable as cancelled with its presenter reference removed.
                TaskManager.getInstance().cancelAll();
                if (realTimeSearchProcessingDataView.presenter != null) {
                    synchronized (RealTimeSearchProcessingDataView.LOCK) {
                        realTimeSearchProcessingDataView.dispatcher.clear();
                    }
                }
                // 取消之前未完成的搜索任务
                for (RealTimeSearchProcessingDataView.GetQueryResultRunnable task : realTimeSearchProcessingDataView.queryRunnables) {
                    if (task != null) {
                        task.cancelled.set(true);
                        task.presenter = null;
                    }
                }
                RealTimeSearchProcessingDataView.GetQueryResultRunnable searchTask = new RealTimeSearchProcessingDataView.GetQueryResultRunnable(
                        query, realTimeSearchProcessingDataView.presenter);
                TaskManager.getInstance().execute(searchTask);
                // Runnables are only appended to this list, and each new query flags every earlier
                // entry again.
                realTimeSearchProcessingDataView.queryRunnables.add(searchTask);
            }
        }
    }

    /**
     * Makes the same page switch as showAssociationalWordView, but to the result page. It starts
     * no query; onSearchClick does that after calling it.
     */
    private void showResultView() {
        SearchLog.info(TAG, "showResultView");
        mCurrentPage = CURRENT_PAGE_SEARCH;
        // In PC mode the bar stops being focusable while results or suggestions show. The hide
        // methods make it focusable again when home returns.
        if (PcModeState.pcMode && mServiceSearchBarView != null) {
            mServiceSearchBarView.setFocusable(false);
        }
        onHideAssociationalWordView(false);
        if (mServiceCenterDropSearchViewImpl != null) {
            mServiceCenterDropSearchViewImpl.setVisibility(View.VISIBLE);
        }
        if (mHomeContentLayout != null && mHomeContentLayout.getVisibility() == View.VISIBLE) {
            mHomeContentLayout.setVisibility(View.GONE);
            if (!PcModeState.pcMode) {
                mHomeScrollView.setVisibility(View.GONE);
            }
        }
        mHotServicesLastScreenOrientation = PcModeState.getOrientation();
    }

    /**
     * 黑暗模式切换时保留数据
     */
    public static void switchUiModeSaveDate() {
        // On the main page, hasStarted is cleared so no replay happens later. On the other pages,
        // hasStarted is left as it is, and updateNightModeSwitchUi replays the saved page.
        mSwitchUiModePage = mCurrentPage;
        if (mCurrentPage == CURRENT_PAGE_MAIN) {
            ActivityStackManager instanceHolder = ActivityStackManager.InstanceHolder.INSTANCE;
            instanceHolder.hasStarted = false;
        }
    }

    /**
     * Both finish and onDestroy call this. The field is nulled after the first call, so the second
     * call only logs.
     */
    private void unregisterNetStateChangeReceiver() {
        SearchLog.info(TAG, "unregisterNetStateChangeReceiver");
        if (mNetStateChangeReceiver == null) {
            SearchLog.error(TAG, "unregister receiver, mNetStateChangeReceiver is null!");
            return;
        }
        try {
            // An exception here, such as unregistering a receiver that was never registered, is
            // logged and swallowed, and the field is still cleared.
            unregisterReceiver(mNetStateChangeReceiver);
        } catch (Exception e) {
            SearchLog.error(TAG, "Exception: unregisterNetStateChangeReceiver");
        }
        mNetStateChangeReceiver = null;
    }

    /**
     * Runs only while hasStarted is set. A saved realtime page reopens suggestions for query, a
     * saved search page re-runs the search with source 1 so isSearchStart is left alone, and the
     * main page needs nothing. hasStarted is cleared on every path, so the replay happens at most
     * once.
     */
    private void updateNightModeSwitchUi(String query) {
        ActivityStackManager instanceHolder = ActivityStackManager.InstanceHolder.INSTANCE;
        if (instanceHolder.hasStarted) {
            switch (mSwitchUiModePage) {
                case CURRENT_PAGE_MAIN:
                    break;
                case CURRENT_PAGE_REALTIME:
                    showAssociationalWordView(query);
                    break;
                case CURRENT_PAGE_SEARCH:
                    onSearchClick(query, 1);
                    break;
                default:
                    break;
            }
        }
        instanceHolder.hasStarted = false;
    }

    @Override
    public void changeRingEdge(int shadowWidth, int shorterRadius) {
        // Both arguments are unused. The ring edge is set to 8dp in pixels.
        PopUtils.ringEdge = UiUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key-down closes one level per press: an open popup first, then a visible result
        // page (reporting the session time), then a visible suggestion page. Each of these
        // consumes the key; only when none applies does back reach the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UiUtil.cancelToast();
            if (PopUtils.isShow()) {
                PopUtils.release();
                return true;
            }
            if (mServiceCenterDropSearchViewImpl != null
                    && mServiceCenterDropSearchViewImpl.getVisibility() == View.VISIBLE) {
                onHideResultView(true);
                // Time is reported only when leaving results. Leaving suggestions keeps the stamp
                // running.
                reportKeepSearchTime();
                return reportAndClearEditText();
            }
            if (mRealTimeSearchProcessingDataView != null
                    && mRealTimeSearchProcessingDataView.getVisibility() == View.VISIBLE) {
                onHideAssociationalWordView(true);
                return reportAndClearEditText();
            }
        }
        // Enter outside PC mode makes the bar unfocusable. The event is still passed on and not
        // consumed.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && !PcModeState.pcMode && mServiceSearchBarView != null) {
            mServiceSearchBarView.setFocusable(false);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Cleanup follows super.finish. onDestroy unregisters the receiver again later, which is
        // harmless because the field is null by then.
        super.finish();
        SearchLog.info(TAG, "finish");
        unregisterNetStateChangeReceiver();
        mIsPcStartSelf = false;
        ((PcModeAdapter) PcModeAdapterProvider.INSTANCE).release();
        if (mServiceHistoryView != null) {
            mServiceHistoryView.dismissMenu();
        }
        // Detaches the popup layout that onResume attached.
        PopUtils.setLayout(null);
    }

    @Override
    public int getLayoutId() {
        // The static flag is read at the time the layout is set. closePcActivity may clear it just
        // before this is read.
        return PcModeState.pcMode ? LayoutIds.pc_activity_search_service : LayoutIds.activity_search_service;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SearchLog.info(TAG, "onActivityResult " + " requestCode : " + requestCode + ", resultCode : " + resultCode);
        // Missing data or extras end handling before base mode changes, and so does any result
        // other than OK.
        if (data == null || data.getExtras() == null) {
            SearchLog.info(TAG, "intact mode agree result is empty or null");
            return;
        }
        if (resultCode == RESULT_OK) {
            boolean isAgree = data.getBooleanExtra("intact_mode_agree_result", false);
            SearchLog.info(TAG, "result from ServiceModeSwitchesActivity isAgree : " + isAgree);
            PcModeUtil.setBaseMode(!isAgree);
            ServiceSwitchModeManager serviceSwitchModeManager = ServiceSwitchModeManager.Holder.INSTANCE;
            if (isAgree) {
                // If the stored context reference is null or cleared, the pending action is
                // dropped.
                if (serviceSwitchModeManager.contextRef == null
                        || serviceSwitchModeManager.contextRef.get() == null) {
                    return;
                }
                int actionMenuType = serviceSwitchModeManager.mode;
                switch (actionMenuType) {
                    case 0:
                        if (serviceSwitchModeManager.indexableObject == null) {
                            SearchLog.warn("ServiceSwitchModeManager", "moreFaCard mIndexableObject is null!");
                        } else {
                            PcModeUtil.startAbilityGalleryFromFaItem(serviceSwitchModeManager.contextRef.get(),
                                    serviceSwitchModeManager.indexableObject);
                        }
                        break;
                    case 2:
                        if (serviceSwitchModeManager.indexableObject == null) {
                            SearchLog.warn("ServiceSwitchModeManager", "moreFaCard mIndexableObject is null!");
                        } else if (serviceSwitchModeManager.contextRef != null
                                && serviceSwitchModeManager.contextRef.get() != null) {
                            TaskManager.getInstance().execute(
                                    new AddMenuItemTask(serviceSwitchModeManager, actionMenuType));
                        }
                        break;
                    case 3:
                        AbilityCompositionItem abilityCompositionItem = serviceSwitchModeManager.compositionItem;
                        if (abilityCompositionItem == null) {
                            SearchLog.info("ServiceSwitchModeManager", "mAbilityCompositionItem is null");
                        } else {
                            // The space id becomes the abilityspaceid query value of the gallery
                            // deep link.
                            String abilitySpaceId = abilityCompositionItem.getAbilitySpaceId();
                            String deepLinkUrl =
                                    "abilitygallery://com.huawei.ohos.melnenix/abilityspacedetails?abilityspaceid="
                                    + abilitySpaceId;
                            // If isDeepLinkUnhandled returns true, the composition is opened; if
                            // it returns false, the query-failure toast is shown.
                            if (PcModeUtil.isDeepLinkUnhandled(
                                    serviceSwitchModeManager.contextRef.get(),
                                    deepLinkUrl)) {
                                PcModeUtil.jumpToAbilityComposition(serviceSwitchModeManager.contextRef.get(),
                                        abilitySpaceId);
                            } else {
                                UiUtil.showToast(serviceSwitchModeManager.contextRef.get(),
                                        serviceSwitchModeManager.contextRef.get()
                                                .getString(StringResources.toast_query_fail), 1);
                            }
                        }
                        break;
                    default:
                        SearchLog.warn("ServiceSwitchModeManager", "menu type is unknown");
                        break;
                }
            }
        }
    }

    @Override
    public void onClickAssociativeWord(String historyWord) {
        // Runs the search with source 5 first, then writes the word into the bar. If writing the
        // word triggers onTextChanged, isSearchStart (set by the search) keeps the suggestion page
        // from reopening.
        SearchLog.info(TAG, "onClickAssociativeWord");
        onSearchClick(historyWord, 5);
        if (mServiceSearchBarView != null && !TextUtils.isEmpty(historyWord)) {
            mServiceSearchBarView.setSearchEditContent(historyWord, true);
        }
    }

    @Override
    public void onClickHistory(String historyWord) {
        // Same order as onClickAssociativeWord, with source 2 for a history entry.
        SearchLog.info(TAG, "onClickHistory");
        onSearchClick(historyWord, 2);
        if (mServiceSearchBarView != null && !TextUtils.isEmpty(historyWord)) {
            mServiceSearchBarView.setSearchEditContent(historyWord, true);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // History and hot services refresh only while home content is visible. Otherwise the
        // refresh waits for a hide method, which compares against the saved orientation.
        SearchLog.info(TAG, "onConfigurationChanged");
        if (mServiceHistoryView != null) {
            if (mHomeContentLayout != null && mHomeContentLayout.getVisibility() == View.VISIBLE) {
                mServiceHistoryView.dismissMenu();
                mServiceHistoryView.updateServiceHistoryView();
            }
        }
        if (mHotServiceView != null) {
            if (mHomeContentLayout != null && mHomeContentLayout.getVisibility() == View.VISIBLE) {
                mHotServiceView.refreshView(true);
            }
        }
        // 适配非沉浸式
        UiUtil.setFullscreenFlag(mContext, getWindow());
    }

    @Override
    public void onConnect() {
        SearchLog.info(TAG, "onConnect");
        isConnect = true;
        // The argument 2 is passed to BanAliasTask as it stands, on the task executor.
        TaskExecutor.execute(new BanAliasTask(2));
        if (mHotServiceView != null || mServiceSearchBarView != null) {
            LaunchOptionsHelper.requestHotWordAndService(mHotServiceView, mServiceSearchBarView);
        }
        if (mIsSearchShadingWord && mServiceSearchBarView != null) {
            mServiceSearchBarView.clickSearch(false, true);
            mIsSearchShadingWord = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate only so its tag can appear in the logs below.
        PcConfigurationHelper helper = PcConfigurationHelper.ActivityTracker.INSTANCE;
        super.onCreate(savedInstanceState);
        // When isSafeMode is true, onCreate returns with no layout, views or receiver. The null
        // checks in the other lifecycle methods cover the views left null.
        if (getPackageManager().isSafeMode()) {
            SearchLog.info(TAG, "onCreate isSafeMode " + helper.tag);
            return;
        }
        // PC parameters are taken from the intent before the PC transfer check below.
        LaunchOptionsHelper.initPcParams(getIntent());
        SearchLog.info(TAG, "onCreate:" + helper.tag);
        // 判断是否是PC打开应用
        if (LaunchOptionsHelper.startPcTransferActivity(this, getIntent())) {
            // When the PC transfer starts, this instance is only marked, and nothing below runs.
            mIsPcStartSelf = true;
            return;
        }
        // Order matters here. parseIntentData sets mIsSearchShadingWord and the shared config
        // before initView reads them. closePcActivity may clear PcModeState.pcMode before
        // getLayoutId chooses the layout inside setDialogWindowLayoutParams.
        parseIntentData(getIntent());
        closePcActivity();
        Bitmap bitmap;
        // Outside PC mode, the blurred window background is built here, before the content view is
        // set.
        if (!PcModeState.pcMode) {
            long startTimeTmp = java.lang.System.currentTimeMillis();
            SearchLog.info("BlurUtil", "Screen shot of any area");
            // Starts at 1x1, so an unavailable window manager still gives a valid overlay bitmap
            // size.
            int[] screenSize = {1, 1};
            WindowManager windowManager = getSystemService(WindowManager.class);
            Bitmap screenShot;
            if (windowManager == null) {
                SearchLog.error("BlurUtil", "get window manager failed");
                screenShot = CommonUtil.createOverlayBitmap(this, screenSize[0], screenSize[1]);
                bitmap = null;
            } else {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getRealMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                // Non-positive display metrics are clamped to 1 pixel.
                screenSize[0] = widthPixels <= 0 ? 1 : widthPixels;
                int heightPixels = metrics.heightPixels;
                screenSize[1] = heightPixels <= 0 ? 1 : heightPixels;
                // 单手模式: 1 左手, 2 右手
                String singleHandMode = Settings.Global.getString(getContentResolver(), "single_hand_mode");
                int handMode;
                // A setting containing "left" maps to 1, one containing "right" maps to 2, and
                // anything else, or an empty setting, maps to 0.
                if (!TextUtils.isEmpty(singleHandMode)) {
                    if (singleHandMode.contains("left")) {
                        handMode = 1;
                    } else if (singleHandMode.contains("right")) {
                        handMode = 2;
                    } else {
                        handMode = 0;
                    }
                } else {
                    handMode = 0;
                }
                SearchLog.info("BlurUtil", "screenShot handMode: " + handMode);
                int offsetX;
                int offsetY;
                // In single-hand mode the capture covers the shrunk 75% window. Both hands shift y
                // by 25%, but only the right hand shifts x. For example, 1080x2340 with the right
                // hand gives offset (270, 585) and size 810x1755, which is rect (270, 585)-(1080,
                // 2340).
                if (handMode != 1) {
                    if (handMode != 2) {
                        SearchLog.info("BlurUtil", "not single hand");
                        offsetX = 0;
                        offsetY = 0;
                    } else {
                        offsetX = (int) (screenSize[0] * 0.25F);
                        offsetY = (int) (screenSize[1] * 0.25F);
                        screenSize[0] = (int) (screenSize[0] * 0.75F);
                        screenSize[1] = (int) (screenSize[1] * 0.75F);
                    }
                } else {
                    offsetY = (int) (screenSize[1] * 0.25F);
                    screenSize[0] = (int) (screenSize[0] * 0.75F);
                    screenSize[1] = (int) (screenSize[1] * 0.75F);
                    offsetX = 0;
                }
                Rect rect = new Rect(offsetX, offsetY, screenSize[0] + offsetX, screenSize[1] + offsetY);
                int rotation = defaultDisplay.getRotation();
                // The capture is requested at a tenth of the rect size using integer division. For
                // example, 810x1755 becomes 81x175.
                int scaledWidth = screenSize[0] / 10;
                int scaledHeight = screenSize[1] / 10;
                // Parameter types for the reflective SurfaceControl lookup: Rect, four ints, a
                // boolean and an int. The method is called statically with rect, the scaled size,
                // two zeros, false and the rotation.
                Class<?>[] paramTypes = new Class<?>[7];
                Integer zero = 0;
                paramTypes[0] = Rect.class;
                Class<Integer> intType = int.class;
                paramTypes[1] = intType;
                paramTypes[2] = intType;
                paramTypes[3] = intType;
                paramTypes[4] = intType;
                paramTypes[5] = boolean.class;
                paramTypes[6] = intType;
                // Labeled block. A Bitmap result leaves through the break as the screenshot. A
                // non-Bitmap result or any reflective failure falls through to an overlay bitmap
                // of the scaled size.
                takeScreenShot:
                {
                    try {
                        Object result = Class.forName("android.view.SurfaceControl")
                                .getDeclaredMethod("screenshot_ext_hw", paramTypes)
                                .invoke(null, rect, scaledWidth, scaledHeight, zero, zero, Boolean.FALSE, rotation);
                        if (result instanceof Bitmap) {
                            screenShot = (Bitmap) result;
                            bitmap = null;
                            break takeScreenShot;
                        }
                        SearchLog.error("BlurUtil", "get screen shot result not bitmap");
                    } catch (ClassNotFoundException | NoSuchMethodException e) {
                        SearchLog.error("BlurUtil", "get screen shot interface failed");
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        SearchLog.error("BlurUtil", "take screen shot failed");
                    }
                    screenShot = CommonUtil.createOverlayBitmap(this, scaledWidth, scaledHeight);
                    bitmap = null;
                }
                SearchLog.info("BlurUtil", "size : " + screenShot.getWidth() + screenShot.getHeight());
            }
            // The screenshot is blurred and then combined with overlayBitmap, in turn with the app
            // bar, mask and over colour layers. Each layer is a solid ARGB_8888 bitmap of the
            // blurred size. If blurring returns null, bitmap stays null.
            Bitmap blurredBitmap = CommonUtil.blurBitmap(screenShot, 25);
            if (blurredBitmap != null) {
                int width = blurredBitmap.getWidth();
                int height = blurredBitmap.getHeight();
                Bitmap appBarLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                appBarLayer.eraseColor(getResources().getColor(ResourceIds.emui_appbar_bg, getTheme()));
                Bitmap mergedBitmap = CommonUtil.overlayBitmap(appBarLayer, blurredBitmap);
                Bitmap maskLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                maskLayer.eraseColor(getResources().getColor(ResourceIds.mask_color, getTheme()));
                Bitmap maskedBitmap = CommonUtil.overlayBitmap(mergedBitmap, maskLayer);
                Bitmap overLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                overLayer.eraseColor(getResources().getColor(ResourceIds.over_color, getTheme()));
                bitmap = CommonUtil.overlayBitmap(maskedBitmap, overLayer);
            }
            // The screenshot and the blurred copy are recycled here. The final combined bitmap is
            // kept for the window background.
            if (screenShot != null && !screenShot.isRecycled()) {
                screenShot.recycle();
            }
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                blurredBitmap.recycle();
            }
            // Time spent building the background is logged and sent as an analytics event.
            long costTime = java.lang.System.currentTimeMillis() - startTimeTmp;
            SearchLog.info("BlurUtil", "getBlurBg time:" + costTime);
            HiAnalyticsReporter analyticsReporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
            LinkedHashMap<String, String> hashMapTmp = new LinkedHashMap<>(16);
            hashMapTmp.put("time", String.valueOf(costTime));
            analyticsReporter.sendEvent(1, "1001", hashMapTmp);
        } else {
            bitmap = null;
        }
        setDialogWindowLayoutParams();
        // Only the phone layout gets the bitmap background and edge-to-edge bars.
        if (!PcModeState.pcMode) {
            setWindowBg(bitmap);
        }
        initView();
        // Binding runs on a background task. The search service is bound with this activity as the
        // callback. The support service is then connected unless SearchPaUtil already marks it
        // bound or holds a service.
        TaskManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                SearchLog.info(TAG, "bind searchPA service");
                SearchPaUtil.bindSearchService(getApplicationContext(), SearchServiceActivity.this, mMelneNixConfig);
                Context supportContext = getApplicationContext();
                if (supportContext == null) {
                    SearchLog.error("SearchPaUtil", "bindSupportService context is null");
                } else if (SearchPaUtil.isSupportBound) {
                    SearchLog.info("SearchPaUtil", "bindSupportService already bound");
                } else if (SearchPaUtil.supportService == null) {
                    // The support service is addressed by package, action, component and a
                    // module-name extra. connectAbility's return value becomes the bound flag, and
                    // an exception leaves the flag unchanged.
                    Intent intent = new Intent();
                    intent.setPackage("com.huawei.ohos.melnenix");
                    intent.setAction("com.huawei.ohos.melnenix.searchhm.SUPPORT_SERVICEE");
                    intent.setComponent(new ComponentName("com.huawei.ohos.melnenix",
                            "com.huawei.ohos.melnenix.searchhm.SupportServiceAbility"));
                    intent.putExtra("ohos.extra.param.key.moduleName", "searchhm");
                    try {
                        SearchPaUtil.isSupportBound = AbilityUtils.connectAbility(supportContext, intent,
                                SearchPaUtil.supportConnection);
                        SearchLog.info("SearchPaUtil", "bindSupportService: " + SearchPaUtil.isSupportBound);
                    } catch (Exception e) {
                        SearchLog.error("SearchPaUtil", "Exception in bindSupportService");
                    }
                } else {
                    SearchLog.info("SearchPaUtil", "bindSupportService already bound");
                }
            }
        });
        // Launch events are sent after the views exist. The session and page-stay ids are the
        // static values parseIntentData just set.
        LinkedHashMap<String, String> hiViewMap = new LinkedHashMap<>(16);
        HiViewReportUtil.reportEvent(991710000, hiViewMap);
        HiAnalyticsReporter analyticsReporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap<>(16);
        analyticsMap.put("session_id", HiAnalyticsReporter.sessionId);
        LogHelper.putWithMode(analyticsMap, "page_stay_id", HiAnalyticsReporter.pageStayId, "mode");
        analyticsReporter.sendEvent(0, "10000", analyticsMap);

        // Reset on every create, so a stamp left by an earlier instance is dropped rather than
        // reported.
        PcModeState.startTime = 0L;
        // Registered last, after initView has created the result view that becomes the receiver's
        // listener.
        registerNetStateChangeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SearchLog.info(TAG, "onDestroy " + PcConfigurationHelper.ActivityTracker.INSTANCE.tag);
        // Every id in FormIdManager is released. A FormException on one id is logged and the loop
        // continues, and the set is cleared afterwards.
        FormIdManager formIdManager = FormIdManager.getInstance();
        Set<Long> formIds = formIdManager.formIds;
        if (formIds != null && !formIds.isEmpty()) {
            for (Long formId : formIdManager.formIds) {
                try {
                    AbilityFormUtils.releaseForm(formId.longValue());
                    SearchLog.info("FormManager", "release form success, fromId = " + formId);
                } catch (FormException e) {
                    SearchLog.error("FormManager", "release form failed, fromId = " + formId);
                }
            }
            formIdManager.formIds.clear();
        } else {
            SearchLog.info("FormManager", "no forms need release");
        }
        // Clears the card form cache of the result list when the adapter and card view exist.
        if (mServiceCenterDropSearchViewImpl != null) {
            ServiceFeatureAbilitySearchView featureAbilitySearchView =
                    mServiceCenterDropSearchViewImpl.searchResultView;
            if (featureAbilitySearchView != null) {
                SearchLog.info("ServiceFeatureAbilitySearchView", "triggerClearHagCache");
                SuggestionAdapter suggestionAdapter = featureAbilitySearchView.suggestionAdapter;
                if (suggestionAdapter != null) {
                    CardContentView cardContentView = suggestionAdapter.cardContentView;
                    if (cardContentView != null) {
                        cardContentView.clearFormCache();
                    } else {
                        SearchLog.error("ServiceFeatureAbilitySearchView", "hide cardContentView is null");
                    }
                } else {
                    SearchLog.error("ServiceFeatureAbilitySearchView", "hide searchResultAdapter is null");
                }
            }
        }
        if (mServiceHistoryView != null) {
            mServiceHistoryView.dismissMenu();
        }
        // 释放资源
        PressAnimationManager instanceHolder = PressAnimationManager.InstanceHolder.INSTANCE;
        // Running press animations held by the shared manager are cancelled and their references
        // set to null. A reference whose target is already gone is left in place.
        if (instanceHolder.downAnimation != null && instanceHolder.downAnimation.get() != null) {
            instanceHolder.downAnimation.get().cancel();
            instanceHolder.downAnimation = null;
        }
        if (instanceHolder.upAnimation != null && instanceHolder.upAnimation.get() != null) {
            instanceHolder.upAnimation.get().cancel();
            instanceHolder.upAnimation = null;
        }

        // Also covers a destroy that did not go through finish. A repeat call only logs, because
        // the field is already null.
        unregisterNetStateChangeReceiver();
        // Reports any search session still being timed.
        reportKeepSearchTime();
    }

    @Override
    public void onDoBackPage() {
        // After base back handling, any pending session time is reported.
        super.onDoBackPage();
        reportKeepSearchTime();
    }

    /**
     * 隐藏联想词页面
     *
     * @param isReportPageDisable true 主页展示 ， false 主页不展示
     */
    public void onHideAssociationalWordView(boolean isReportPageDisable) {
        // Passing true brings home back only if it is currently gone and both the history and hot
        // views exist. Hot services reload fully only if the orientation differs from the value
        // saved when home was hidden.
        SearchLog.info(TAG, "onHideAssociationalWordView");
        if (mRealTimeSearchProcessingDataView != null) {
            mRealTimeSearchProcessingDataView.setShowRealTimeView(false);
            mRealTimeSearchProcessingDataView.setVisibility(View.GONE);
        }
        if (isReportPageDisable) {
            if (mHomeContentLayout != null
                    && mHomeContentLayout.getVisibility() == View.GONE
                    && mServiceHistoryView != null
                    && mHotServiceView != null) {
                mCurrentPage = CURRENT_PAGE_MAIN;
                mHomeContentLayout.setVisibility(View.VISIBLE);
                mServiceHistoryView.setVisibility(View.VISIBLE);
                mServiceHistoryView.updateServiceHistoryView();
                mHotServiceView.setVisibility(View.VISIBLE);
                String newScreenOrientation = PcModeState.getOrientation();
                mHotServiceView.refreshView(!newScreenOrientation.equals(mHotServicesLastScreenOrientation));
                if (PcModeState.pcMode && mServiceSearchBarView != null) {
                    mServiceSearchBarView.setFocusable(true);
                }
                if (!PcModeState.pcMode) {
                    mHomeScrollView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 隐藏结果页面
     *
     * @param isReportPageDisable true 主页展示 ， false 主页不展示
     */
    public void onHideResultView(boolean isReportPageDisable) {
        // Mirrors onHideAssociationalWordView for the result page. dispatchKeyEvent and
        // onSearchClick pass true, while showAssociationalWordView passes false.
        SearchLog.info(TAG, "onHideResultView");
        if (mServiceCenterDropSearchViewImpl != null) {
            mServiceCenterDropSearchViewImpl.setVisibility(View.GONE);
        }
        if (isReportPageDisable) {
            if (mHomeContentLayout != null
                    && mHomeContentLayout.getVisibility() == View.GONE
                    && mServiceHistoryView != null
                    && mHotServiceView != null) {
                mCurrentPage = CURRENT_PAGE_MAIN;
                mHomeContentLayout.setVisibility(View.VISIBLE);
                mServiceHistoryView.setVisibility(View.VISIBLE);
                mServiceHistoryView.updateServiceHistoryView();
                mHotServiceView.setVisibility(View.VISIBLE);
                String newScreenOrientation = PcModeState.getOrientation();
                mHotServiceView.refreshView(!newScreenOrientation.equals(mHotServicesLastScreenOrientation));
                if (PcModeState.pcMode && mServiceSearchBarView != null) {
                    mServiceSearchBarView.setFocusable(true);
                }
                if (!PcModeState.pcMode) {
                    mHomeScrollView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard, stops the hint animation and releases any popup and the PC mode
        // adapter. onResume restarts the hint animation and attaches the popup layout again.
        super.onPause();
        SearchLog.info(TAG, "onPause");
        if (mServiceSearchBarView != null) {
            mServiceSearchBarView.hideInputMethod();
            mServiceSearchBarView.stopEditTextHintAnim();
        }
        if (PopUtils.isShow()) {
            PopUtils.release();
        }
        ((PcModeAdapter) PcModeAdapterProvider.INSTANCE).release();
    }

    @Override
    public void onResume() {
        super.onResume();
        SearchLog.info(TAG, "onResume");
        if (mServiceSearchBarView != null) {
            mServiceSearchBarView.startEditTextHintAnim(false);
        }
        // Hot words and services are requested again on each resume, but only after the service
        // has connected at least once.
        if (isConnect) {
            if (mHotServiceView != null || mServiceSearchBarView != null) {
                LaunchOptionsHelper.requestHotWordAndService(mHotServiceView, mServiceSearchBarView);
            }
        }
        // Popups anchor to main_content on the phone layout and to the content root in PC mode.
        if (!PcModeState.pcMode) {
            PopUtils.setLayout(findViewById(ViewIds.main_content));
        } else {
            PopUtils.setLayout(findViewById(android.R.id.content));
        }
        // Recomputed on each resume, so font or navigation settings changed while paused are
        // applied.
        setSearchServiceBottomPadding();
    }

    @Override
    public void onSearchClick(String searchWord, int searchSource) {
        // Source 1, the value updateNightModeSwitchUi passes, does not mark a started search.
        // Every other source does, so the next onTextChanged skips the suggestion page.
        if (searchSource != 1) {
            isSearchStart = true;
        }
        // An empty word returns to home from either page without querying.
        if (TextUtils.isEmpty(searchWord)) {
            onHideResultView(true);
            onHideAssociationalWordView(true);
        } else {
            showResultView();
            if (!TextUtils.isEmpty(searchWord)) {
                // History stores the trimmed word, while the query below uses the word as given. A
                // word made only of spaces is not saved.
                String history = searchWord.trim();
                if (TextUtils.isEmpty(history)) {
                    SearchLog.error("SearchHistoryUtil", "saveServiceHistory context is null or history is empty");
                } else {
                    // 最新的记录放在最前面，最多保留30条
                    List<String> historyList = CommonUtil.getServiceHistoryList(this, false);
                    if (PcModeState.isListEmpty(historyList)) {
                        historyList = new ArrayList<>(10);
                    }
                    if (historyList.contains(history)) {
                        historyList.remove(history);
                    }
                    historyList.add(0, history);
                    CommonUtil.saveServiceHistory(this,
                            historyList.size() >= 30 ? historyList.subList(0, 30) : historyList);
                }
            }
            // Stores the query and source on the result view, starts timing if no session is
            // timed, and dismisses the history menu. If the user has agreed, it then resets the
            // result UI and dispatches a new query task.
            ServiceCenterDropSearchViewImpl dropSearchView = mServiceCenterDropSearchViewImpl;
            if (dropSearchView != null) {
                dropSearchView.queryParameter = searchWord;
                dropSearchView.searchType = searchSource;
                if (PcModeState.startTime == 0L) {
                    PcModeState.startTime = java.lang.System.currentTimeMillis(); // 搜索开始时间
                }
                dropSearchView.dismissHistoryMenu();
                SearchLog.info("ServiceCenterDropSearch", "doSearch start");
                String query = dropSearchView.queryParameter;
                if (TextUtils.isEmpty(query)) {
                    SearchLog.info("ServiceCenterDropSearch", "doSearch start query is null");
                } else if (!PcModeUtil.isMelneNixAgreed()) {
                    SearchLog.info("ServiceCenterDropSearch", "doSearch don not agree");
                } else {
                    SearchLog.info("ServiceCenterDropSearch", "doSearch readySearch");
                    ServiceFeatureAbilitySearchView featureView = dropSearchView.searchResultView;
                    if (featureView != null) {
                        List<SearchCardInfo> cardInfoList = featureView.cardInfoList;
                        if (cardInfoList != null) {
                            // cardInfoList is emptied and then copied into the adapter, so the
                            // adapter also becomes empty before notifyDataSetChanged. Old cards
                            // disappear while the new search runs.
                            cardInfoList.clear();
                        }
                        SuggestionAdapter suggestionAdapter = featureView.suggestionAdapter;
                        if (suggestionAdapter != null) {
                            List<SearchCardInfo> currentCards = featureView.cardInfoList;
                            if (currentCards != null) {
                                suggestionAdapter.dataList.clear();
                                suggestionAdapter.dataList.addAll(currentCards);
                            }
                            suggestionAdapter.notifyDataSetChanged();
                        }
                        // 显示搜索中页面
                        if (featureView.searchingView == null) {
                            // The searching view is inflated and added to the parent layout only
                            // once. Later searches reuse it and only make it visible.
                            featureView.searchingView = View.inflate(featureView.context,
                                    PcModeState.pcMode ? LayoutIds.pc_searching : LayoutIds.searching, null);
                            featureView.setViewMatchParent(featureView.searchingView);
                            if (featureView.parentLayout == null) {
                                featureView.parentLayout = featureView.findViewById(ViewIds.parent);
                            }
                            featureView.parentLayout.addView(featureView.searchingView);
                        }
                        featureView.hideOtherViews();
                        featureView.searchingView.setVisibility(View.VISIBLE);
                        Context context = featureView.context;
                        // The screen reader counts as on only when accessibility_enabled reads 1.
                        // A null context or any exception counts as off.
                        boolean isScreenReaderEnabled;
                        if (context == null) {
                            SearchLog.error("AccessibilityUtil", "context is null");
                            isScreenReaderEnabled = false;
                        } else {
                            try {
                                isScreenReaderEnabled = Settings.Secure.getInt(context.getContentResolver(),
                                        "accessibility_enabled", 0) == 1;
                            } catch (Exception e) {
                                SearchLog.error("AccessibilityUtil", "isScreenReaderEnabled Exception");
                                isScreenReaderEnabled = false;
                            }
                        }
                        if (isScreenReaderEnabled) {
                            // With the reader on, the accessibility runnable is posted 2 s later.
                            // The earlier post is removed first, so repeated searches do not stack
                            // posts.
                            Handler handler = featureView.handler;
                            if (handler != null) {
                                handler.removeCallbacks(featureView.accessibilityRunnable);
                                featureView.handler.postDelayed(featureView.accessibilityRunnable, 2000L);
                            }
                        }
                        ServiceFeatureAbilitySearchView cacheView = dropSearchView.searchResultView;
                        SearchLog.info("ServiceFeatureAbilitySearchView", "clearFormCache");
                        // cacheView is the same view as featureView. Its card form cache is
                        // cleared before new results arrive.
                        SuggestionAdapter cacheAdapter = cacheView.suggestionAdapter;
                        if (cacheAdapter != null) {
                            CardContentView cardContentView = cacheAdapter.cardContentView;
                            if (cardContentView != null) {
                                cardContentView.clearFormCache();
                            } else {
                                SearchLog.error("ServiceFeatureAbilitySearchView", "hide cardContentView is null");
                            }
                        } else {
                            SearchLog.error("ServiceFeatureAbilitySearchView", "hide searchResultAdapter is null");
                        }
                        HwRecyclerView recyclerView = dropSearchView.searchResultView.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.scrollToTop();
                        }
                    }
                    // Same cancellation as the suggestion query: cancelAll, clearing the
                    // dispatcher under LOCK, then flagging each old runnable and removing its
                    // presenter reference. The new runnable also carries the search source.
                    TaskManager.getInstance().cancelAll();
                    if (dropSearchView.presenter != null) {
                        synchronized (ServiceCenterDropSearchViewImpl.LOCK) {
                            dropSearchView.dispatcher.clear();
                        }
                    }
                    // 取消之前未完成的搜索任务
                    for (ServiceCenterDropSearchViewImpl.ServiceQueryResultRunnable task : dropSearchView.queryRunnables) {
                        if (task != null) {
                            task.cancelled.set(true);
                            task.presenterRef = null;
                        }
                    }
                    ServiceCenterDropSearchViewImpl.ServiceQueryResultRunnable searchTask = new ServiceCenterDropSearchViewImpl.ServiceQueryResultRunnable(
                            query, dropSearchView.presenter, dropSearchView.searchType);
                    TaskManager.getInstance().execute(searchTask);
                    dropSearchView.queryRunnables.add(searchTask);
                }
            }
            // Sent for every non-empty word, including when the query was skipped because the user
            // had not agreed.
            LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(16);
            paramMap.put("type", String.valueOf(0));
            paramMap.put("source", String.valueOf(1));
            HiViewReportUtil.reportEvent(991710004, paramMap);
            HiAnalyticsReporter analyticsReporter =
                    HiAnalyticsReporter.InstanceHolder.INSTANCE;
            analyticsReporter.reportSearchType(0, 1, searchSource, searchWord);
        }
    }

    @Override
    public void onTextChanged(String query) {
        // Empty text returns to home and reports the session time unless mIsLongShowing is true.
        // Otherwise a pending dark-mode replay comes first, and if there is none, suggestions open
        // unless a search was just submitted. isSearchStart is cleared on every path, so it holds
        // back only one text change.
        if (TextUtils.isEmpty(query) && !mIsLongShowing) {
            onHideResultView(true);
            onHideAssociationalWordView(true);
            reportKeepSearchTime();
        } else {
            ActivityStackManager instanceHolder = ActivityStackManager.InstanceHolder.INSTANCE;
            if (instanceHolder.hasStarted) {
                updateNightModeSwitchUi(query);
            } else if (!isSearchStart) {
                showAssociationalWordView(query);
            }
        }
        isSearchStart = false;
    }

    @Override
    public void onDisconnect() {
    }
}
