/*
 * Shows one search result row with an icon, a title and a subtitle, highlights the query in the
 * text, and launches the result on click or opens a popup menu on long press or right click. setup
 * binds a SearchResultItem and its IndexableObject, and the view and launch methods read both
 * afterwards. While the row is attached, scroll, global layout and window focus callbacks keep one
 * SearchViewExposeInfo record up to date: they open an exposure interval when the row is visible
 * and close it when it is not. The record is cached in the SearchViewExposeUtil singleton, and a
 * start time of 0 means no interval is running. Clicks are reported first, and then either a URL
 * from the deep link JSON is opened or the ability is started.
 */
package com.huawei.ohos.famanager.search.view.itemview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.activity.RightMouseClickListener;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;
import app.log.SearchLog;
import app.melnenix.util.PressAnimationManager;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.TouchDelegateHelper;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.SearchVibratorUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;
import com.huawei.ohos.melnenix.search.view.itemview.SearchBaseItemView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Specifies the view implementation of openHarmony service.
 *
 */
public class SearchFaServiceItemView extends SearchBaseItemView
    implements View.OnClickListener, View.OnLongClickListener, RightMouseClickListener,
    ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "SFSIV";

    /**
     * Base padding in dp for setListBigFontPadding, which adds 0, 4 or 8 dp to it depending on the
     * font scale.
     */
    private static final int BIG_FONT_MIN_LIST_ITEM_PADDING = 16;

    /**
     * Root of the inflated row layout. showFaPopDialog detaches it from this container and passes
     * it to FaPopDialog.
     */
    private View mView;

    private RoundedImageView mIv;

    private TextView mTitle;

    private TextView mDescription;

    private RelativeLayout mContents;

    /**
     * Taken from the bound suggestion in setup and null before that. Most methods check it before
     * use.
     */
    private IndexableObject mIndexableObject;

    /**
     * Set only when setup receives a SearchResultItem. showFaPopDialog and reportAwarenessData
     * dereference it without a check.
     */
    private SearchResultItem mSuggestion;

    /**
     * Event time of the last up or cancel. dispatchTouchEvent uses it to swallow a down that
     * follows within 250 ms.
     */
    private long mPreviousUpEventTime;

    /**
     * A value of 0 makes setup record exposure view type "2"; any other value records "80".
     */
    private int mViewType;

    /**
     * Group index of the suggestion. A value of -1 suppresses the exposure report in setup.
     */
    private int mCardPosition;

    private int mInCardIndex;

    private Context mContext;

    /**
     * One record per view instance, given a random UUID as its id in the constructor so the
     * SearchViewExposeUtil cache can tell rows apart.
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;

    /**
     * Added in initListener and removed in onDetachedFromWindow. It re-evaluates exposure after
     * any layout pass, for example when the list is first filled.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateViewExpose();
            }
        };

    /**
     * Overloaded Constructor
     *
     */
    public SearchFaServiceItemView(Context context, int viewType) {
        super(context, null);
        mContext = context;
        mViewType = viewType;
        // Inflation must finish before setup, because setup writes into mIv, mTitle, mDescription
        // and mContents.
        initViews();
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        // Starting with expose false makes an early updateExposeDate close nothing and only cache
        // the empty record.
        mSearchViewExposeInfo.setExpose(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added on every attach and removed on every detach, so a recycled row never
        // holds duplicates. The immediate calculation covers a row that appears without any
        // scroll.
        initListener();
        calculateViewExpose();
    }

    @Override
    public void onClick(View view) {
        // Fast double clicks are filtered inside doOnClickEvent, not here.
        doOnClickEvent();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        // Closes any running interval so that time on screen is saved when the row leaves the
        // window.
        updateExposeDate();
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, meaning not consumed, when the menu is disabled, a popup is already
        // showing, or there is no current activity. It returns true only when the screenshot and
        // popup sequence has started.
        if (!PopUtils.isEnableMenu()) {
            return false;
        }
        if (PopUtils.isShow()) {
            return false;
        }
        Activity activity = PcModeState.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        showPopMenuDialog(activity);
        return true;
    }

    @Override
    public void onRightMouseClick() {
        // Reuses the long press path and ignores its result.
        onLongClick(SearchFaServiceItemView.this);
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus closes the interval. Regaining focus restarts it only if the row is still
        // visible, so time spent in the background is not counted.
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            updateExposeDate();
        } else {
            if (SearchViewExposeUtil.isViewVisible(this)) {
                startExposure();
            }
        }
    }

    /**
     * Sets up FA service search data details to the view.
     *
     * @param query query from search edittext
     * @param suggestion suggestion
     */
    @Override
    public void setup(String query, BaseSearchItem suggestion) {
        super.setup(query, suggestion);
        // Any other item type gets only the base setup, and fields from an earlier binding are
        // left as they were.
        if (suggestion instanceof SearchResultItem) {
            SearchResultItem faAbilitySuggestion = (SearchResultItem) suggestion;
            mSuggestion = faAbilitySuggestion;
            mIndexableObject = mSuggestion.indexableObject;
            mSearchViewExposeInfo.setFaAbilitySuggestion(faAbilitySuggestion);
            mSearchViewExposeInfo.setExposeViewType(
                mViewType == 0
                    ? String.valueOf(2) : String.valueOf(80));
            mSearchViewExposeInfo.setPosition(suggestion.weight);
            // save date changes
            SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
            if (mIndexableObject == null) {
                SearchLog.warn(TAG, "faAbilitySuggestion getIndexableObject is null.");
                return;
            }
            String subTitle = mIndexableObject.getReserved5();
            // When getReserved4() returns 3, only the icon URL is tried, with no local fallback.
            // Any other value goes through the fallback chain in showLocalUsedFaIcon.
            if (mIndexableObject.getReserved4() == 3) {
                String icon = mIndexableObject.getIconUrl();
                if (TextUtils.isEmpty(icon)) {
                    SearchLog.warn(TAG, "cloud FA iconUrl is null.");
                } else {
                    ImageLoaderContract imageLoader = PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions();
                    ((ImageLoader) imageLoader).loadWithSize(mIv, icon,
                        (int) UiUtil.getDimension(getContext(), DimenRes.ui_100_dp),
                        (int) UiUtil.getDimension(getContext(), DimenRes.ui_100_dp));
                }
            } else {
                showLocalUsedFaIcon();
            }
            String title = mIndexableObject.getTitle();
            mTitle.setText(title);
            // Both the title and the subtitle highlight the suggestion's query word.
            setTitleHighlightColor(mTitle, title, faAbilitySuggestion.queryWord);
            mDescription.setText(subTitle);
            setTitleHighlightColor(mDescription, subTitle, faAbilitySuggestion.queryWord);
            setListBigFontPadding(mContents, mContext, BIG_FONT_MIN_LIST_ITEM_PADDING);
            mCardPosition = faAbilitySuggestion.groupIndex;
            mInCardIndex = faAbilitySuggestion.position;
            // Reports event 991710013 once per IndexableObject. The exposed flag set below keeps a
            // later bind of the same object from reporting again. For example, groupIndex 0 on a
            // fresh object reports and marks it, while groupIndex -1 only logs a warning.
            if (mCardPosition != -1 && !mIndexableObject.isExposed()) {
                SearchLog.info(TAG, "card position is not ERROR_NUM, search finish");
                LinkedHashMap<String, String> reportFaFields = getReportFaFields();
                if (reportFaFields != null && !reportFaFields.isEmpty()) {
                    HiViewReportUtil.reportEvent(991710013, reportFaFields);
                }
                mIndexableObject.setExposed(true);
            } else {
                SearchLog.warn(TAG, "Search does not finish");
            }
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = LayoutIds.search_appability;
        // PC mode swaps in a different layout resource. All the lookups by id below expect the
        // same ids in both layouts.
        if (PcModeState.pcMode) {
            layoutId = LayoutIds.pc_search_appability;
        }
        // The view is inflated unattached and added explicitly so that mView refers to the row
        // root, which showFaPopDialog later removes.
        mView = inflater.inflate(layoutId, this, false);
        setChildViewPadding(mView);
        addView(mView);
        mIv = findViewById(ViewIds.iv);
        mTitle = findViewById(ViewIds.title);
        mDescription = findViewById(ViewIds.description);
        mDivider = findViewById(ViewIds.search_appability_divider);
        mContents = findViewById(ViewIds.contents);

        LaunchOptionsHelper.setRightMouseHandler(this, this);
        // The long press vibration is produced explicitly by SearchVibratorUtil in
        // showFaPopDialog.
        setHapticFeedbackEnabled(false);
        // Decided once at construction. onLongClick checks isEnableMenu again at press time.
        if (PopUtils.isEnableMenu()) {
            setOnLongClickListener(this);
        }
    }

    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Runs on every scroll and layout change, so both branches are called repeatedly and must
     * tolerate repeated calls.
     */
    private void calculateViewExpose() {
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            updateExposeDate();
        }
    }

    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        // Only the first visible call sets the start time. For example, a row visible at t=1000
        // that scrolls at t=1500 still has a start time of 1000.
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        // The current visible area ratio is passed on every call. How the maximum and the timed
        // area accumulate is decided by SearchViewExposeInfo.
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(this));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(this));
        // store expose data according to type
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        // store expose data according id
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    private void updateExposeDate() {
        // An interval is closed only if one is open. For example, start 1000 and now 4000 give a
        // total of 3000, and the start is reset to 0 so the next startExposure opens a new
        // interval.
        if (mSearchViewExposeInfo.isExpose() && mSearchViewExposeInfo.getStartTime() != 0) {
            mSearchViewExposeInfo.endExpose();
            mSearchViewExposeInfo.setExposeTotalTime(System.currentTimeMillis() - mSearchViewExposeInfo.getStartTime());
            mSearchViewExposeInfo.setStartTime(0);
            mSearchViewExposeInfo.setExpose(false);
        }
        // The record is cached by id even when nothing was closed, so the cache always holds the
        // latest state.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    private void showPopMenuDialog(Activity activity) {
        // The popup is shown from the screenshot callback. The value 8 is passed through
        // unchanged.
        LaunchOptionsHelper.captureScreenshot(activity, 8, this::showFaPopDialog);
    }

    /**
     * Popup windows to support common FA, OpenHarmony services
     */
    public void showFaPopDialog() {
        SearchVibratorUtil.vibrateLongPress();
        // The size is read before mView is removed, while it still reflects the laid out row.
        int height = mView.getMeasuredHeight();
        int width = mView.getMeasuredWidth();
        SearchLog.info(TAG, "height=" + height + ";width=" + width);

        // 先设置最小高度和宽度，再执行removeView操作
        setMinimumHeight(height);
        // Together with the minimum height, this keeps the container at the row's size after its
        // only child leaves, so the list does not collapse.
        setMinimumWidth(width);
        // A view can have only one parent, so mView must be detached before FaPopDialog can place
        // it elsewhere.
        removeView(mView);

        Bundle bundle = new Bundle();
        int searchType = mSuggestion.sourceType;
        // These keys form the argument bundle that FaPopDialog receives with the menu types, the
        // indexable object and the positions as strings.
        bundle.putIntegerArrayList("itemMenu",
            PopUtils.buildMenuTypes(false, false));
        bundle.putSerializable("index_object_data", mIndexableObject);
        bundle.putBoolean("servicePa", true);
        bundle.putString("position", String.valueOf(mInCardIndex));
        bundle.putString("search_type", String.valueOf(searchType));
        setTag(2);
        FaPopDialog popDialog = new FaPopDialog(mContext, mView, this, bundle, mInCardIndex);
        popDialog.setQueryWord(mSuggestion.queryWord);
        // Passes null when PopUtils holds no layout.
        ViewGroup searchLayout = PopUtils.getLayout().isPresent() ? PopUtils.getLayout().get() : null;
        popDialog.show(searchLayout);
        // Routes touches on this container to the detached mView.
        TouchDelegateHelper.InstanceHolder.INSTANCE.bindTouchDelegate(this, this, mView);
        HiViewReportUtil.reportIndexableObject(mIndexableObject, "1");
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchExpose(mIndexableObject,
            "1", mInCardIndex, mSuggestion, 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PressAnimationManager actionAnimationManager = PressAnimationManager.InstanceHolder.INSTANCE;
        // Only the action type matters here. Every event, apart from a swallowed down, still
        // reaches super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For example, an up at 1000 and a down at 1200 give 200 < 250, so the down is
                // consumed without animation or click. Resetting to 0 makes the next down pass,
                // because its event time minus 0 is large.
                if (ev.getEventTime() - mPreviousUpEventTime < 250L) {
                    SearchLog.info(TAG, "doActionDown Double click");
                    mPreviousUpEventTime = 0;
                    return true;
                } else {
                    actionAnimationManager.startDownAnimation(SearchFaServiceItemView.this);
                    SearchLog.info(TAG, "view ACTION_DOWN");
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel also records the time, so a down right after a cancelled gesture is
                // swallowed too.
                mPreviousUpEventTime = ev.getEventTime();
                actionAnimationManager.releasePressedView();
                SearchLog.info(TAG, "view ACTION_CANCEL");
                break;
            default:
                SearchLog.info(TAG, "view other action");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Click events for openHarmony services
     *
     */
    public void doOnClickEvent() {
        if (PcModeUtil.isFastDoubleClick()) {
            return;
        }
        // Reporting happens before launching, so the click is recorded even if the launch then
        // fails or shows a toast.
        if (mSuggestion != null && mIndexableObject != null && mContext != null) {
            reportAwarenessData();
            LinkedHashMap<String, String> reportTags = getReportFaFields();
            LinkedHashMap<String, String> haReportTags = getHaReportFaFieldsClick();
            if (reportTags != null && !reportTags.isEmpty()) {
                HiViewReportUtil.reportEvent(991710014, reportTags);
            }
            // Sent even when the map is empty because no IndexableObject is bound.
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportAppEvent(haReportTags);
            String clickActionDeepLink = mIndexableObject.getClickActionDeepLink();
            if (!TextUtils.isEmpty(clickActionDeepLink)) {
                try {
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The deep link is a JSON object whose "url" entry is read. For example,
                    // {"url":"x"} opens "x", an object without "url" falls back to startAbility,
                    // and malformed JSON is only logged.
                    Map<String, Object> jsonMap = gson.fromJson(clickActionDeepLink, type);
                    Object urlObject = jsonMap != null ? jsonMap.get("url") : null;
                    String url = urlObject == null ? null : urlObject.toString();
                    if (!TextUtils.isEmpty(url)) {
                        // When isDeepLinkUnhandled returns true the URI is opened; otherwise a
                        // failure toast is shown.
                        if (PcModeUtil.isDeepLinkUnhandled(mContext, url)) {
                            PcModeUtil.openUri(getContext(), url);
                        } else {
                            UiUtil.showToast(mContext, mContext
                                    .getString(StringResources.toast_query_fail), 1);
                        }
                    } else {
                        startAbility();
                    }
                } catch (JsonSyntaxException e) {
                    SearchLog.warn(TAG, "error JSONException ");
                }

            } else {
                startAbility();
            }
        } else {
            SearchLog.warn(TAG, "onClick mIndexableObject or mContext is null.");
        }
    }

    private Drawable getActivityIcon() {
        Drawable drawable = null;
        if (mIndexableObject == null || mContext == null) {
            return drawable;
        }
        try {
            // The package is getReserved1() and the class is getReserved3() with "ShellActivity"
            // appended. The same name is checked in startAbility.
            ComponentName componentName =
                    new ComponentName(mIndexableObject.getReserved1(),
                            mIndexableObject.getReserved3() + "ShellActivity");
            drawable = mContext.getPackageManager().getActivityIcon(componentName);
        } catch (Exception e) {
            SearchLog.warn(TAG, "get FA icon error");
        }
        return drawable;
    }

    /**
     * On device with big font size, update the padding number
     *
     * @param view is the view to update
     * @param context is the context used to pass dp2px
     * @param padding is the dp size for padding
     */
    public static void setListBigFontPadding(View view, Context context, int padding) {
        // Only large font settings change the padding, and extra large is checked before medium.
        // For example, a base of 16 becomes 24 dp for extra large, 20 dp for medium and 16 dp
        // otherwise, converted to pixels and applied to the top and bottom only, with left and
        // right set to 0.
        if (UiUtil.isLargeFont()) {
            if (UiUtil.isExtraLargeFont()) {
                padding = UiUtil.dpToPx(context, padding + 8);
                view.setPadding(0, padding, 0, padding);
            } else if (UiUtil.isMediumFont()) {
                padding = UiUtil.dpToPx(context, padding + 4);
                view.setPadding(0, padding, 0, padding);
            } else {
                padding = UiUtil.dpToPx(context, padding);
                view.setPadding(0, padding, 0, padding);
            }
        }
    }

    private void showDefaultFaIcon() {
        Resources resources = getResources();
        if (mIv != null && resources != null) {
            // The last fallback in the icon chain.
            Drawable drawable = resources.getDrawable(DrawableIds.icon_fa_default);
            if (drawable == null) {
                SearchLog.warn(TAG, "showDefaultFaIcon drawable null");
                return;
            }
            SearchLog.info(TAG, "showDefaultFaIcon");
            mIv.setImageDrawable(drawable);
        } else {
            SearchLog.warn(TAG, "showDefaultFaIcon error");
        }
    }

    private void showLocalUsedFaIcon() {
        if (mIndexableObject != null && mIv != null) {
            try {
                String icon = mIndexableObject.getIconUrl();
                // The order is URL image, then the shell activity icon, then the application icon
                // of the getReserved1() package, then the default icon. An exception at any step
                // ends on the default icon.
                if (!TextUtils.isEmpty(icon)) {
                    ImageLoaderContract imageLoader = PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions();
                    ((ImageLoader) imageLoader).loadWithSize(mIv, icon,
                        (int) UiUtil.getDimension(getContext(), DimenRes.ui_100_dp),
                        (int) UiUtil.getDimension(getContext(), DimenRes.ui_100_dp));
                } else {
                    Drawable drawable = getActivityIcon();
                    if (drawable == null) {
                        drawable = getIconFromPackageName(mIndexableObject.getReserved1());
                    }
                    if (drawable == null) {
                        showDefaultFaIcon();
                        return;
                    }
                    mIv.setImageDrawable(drawable);
                }
            } catch (Exception e) {
                SearchLog.warn(TAG, "get FA icon error");
                showDefaultFaIcon();
            }
        }
    }

    private Drawable getIconFromPackageName(String packageName) {
        // Returns null for an empty name, a missing context or package manager, or an uninstalled
        // package. Otherwise it returns the application icon.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (mContext == null) {
            return null;
        }
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            SearchLog.warn(TAG, "setAdIconAndTitleFromPackageName pm null");
            return null;
        }
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            SearchLog.warn(TAG, "setAdIconAndTitleFromPackageName NameNotFoundException");
        }
        if (info == null) {
            SearchLog.warn(TAG, "setAdIconAndTitleFromPackageName info null");
            return null;
        }
        return info.loadIcon(pm);
    }

    private void startAbility() {
        if (mContext == null || mIndexableObject == null) {
            SearchLog.warn(TAG, "onClick startAbility is null.");
            return;
        }
        // If the shell activity exists, the ability starts with no extras. If not and
        // getReserved4() returns 3, it starts with install on demand set to true. Otherwise only a
        // toast is shown.
        if (PcModeState.isFaAppExist(mContext,
            mIndexableObject.getReserved1(), mIndexableObject.getReserved3() + "ShellActivity")) {
            SearchPaUtil.startAbility(mContext, mIndexableObject.getReserved1(), mIndexableObject.getReserved2(),
                mIndexableObject.getReserved3(), null);
        } else if (mIndexableObject.getReserved4() == 3) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
            SearchPaUtil.startAbility(mContext, mIndexableObject.getReserved1(), mIndexableObject.getReserved2(),
                mIndexableObject.getReserved3(), bundle);
        } else {
            UiUtil.showToast(mContext, mContext.getString(StringResources.toast_query_fail), 1);
        }
    }

    private LinkedHashMap<String, String> getHaReportFaFieldsClick() {
        // Returns an empty map when nothing is bound, which the analytics call in doOnClickEvent
        // still receives.
        LinkedHashMap<String, String> reportTags = new LinkedHashMap<>(16);
        if (mIndexableObject == null) {
            return reportTags;
        }
        return LaunchOptionsHelper.buildReportParams(
                mIndexableObject, mInCardIndex, mCardPosition, 2, mSuggestion);
    }

    private LinkedHashMap<String, String> getReportFaFields() {
        LinkedHashMap<String, String> reportTags = new LinkedHashMap<>(16);
        if (mIndexableObject == null) {
            return reportTags;
        }
        String title = mIndexableObject.getTitle();
        // Title and ability name are added only when not empty. package_name and module_name are
        // always put, even as null, which LinkedHashMap allows. Insertion order is kept in the
        // report.
        if (!TextUtils.isEmpty(title)) {
            reportTags.put("title", title);
        }
        String packageName = mIndexableObject.getReserved3();
        if (!TextUtils.isEmpty(packageName)) {
            reportTags.put("ability_name", packageName);
        }
        reportTags.put("package_name", mIndexableObject.getReserved1());
        reportTags.put("module_name", mIndexableObject.getReserved2());
        // For example, groupIndex 1 and position 3 give position "1" and itemorder "3".
        reportTags.put("position", String.valueOf(mCardPosition));
        reportTags.put("itemorder", String.valueOf(mInCardIndex));
        reportTags.put("source", "1");
        // Also adds "type" with value "1" and passes "mode" to LogHelper.putTypeAndMode.
        LogHelper.putTypeAndMode(reportTags
                , "type"
                , "1"
                , "mode");
        return reportTags;
    }

    private void reportAwarenessData() {
        SearchLog.info(TAG, "awareness data donation start -- :");
        // The request is built from the click data in the exposure record plus the query word, so
        // it relies on mSuggestion being bound, which doOnClickEvent checks before calling.
        Session deviceInfo = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        MessageContent context = CommonUtil.buildEventRequest(
                CommonUtil.buildServiceVisitData(CommonUtil.buildClickAwarenessData(mSearchViewExposeInfo),
                        mSuggestion.queryWord));
        AwarenessDataManager awarenessDataManager = AwarenessDataManager.getInstance();
        awarenessDataManager.reportAwareData(deviceInfo, context);
    }
}
