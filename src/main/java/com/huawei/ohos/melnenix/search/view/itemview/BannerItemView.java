/*
 * Shows one promotional banner for a search result, opens its target when tapped, and records how
 * long and how much of it is on screen for analytics. setup reads the result's BannerInfo, picks
 * one way to open it (FA link, deeplink, web page or FA details) and writes that choice back as
 * the banner's type and info strings, which the click handler and both analytics events later
 * read. initView inflates the layout and posts a sizing step that makes the card twice as wide as
 * it is tall and loads the image. Visibility checks on attach, scroll, layout and focus gain start
 * an exposure record kept in the shared SearchViewExposeUtil cache, and loss of visibility, detach
 * or focus loss reports and closes it. setup must run before the view is attached, since listeners
 * are registered on attach only once the layout exists.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import ability.awareness.CommonUtil;
import awareness.message.MessageContent;
import awareness.message.Session;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.ViewIds;
import ui.grid.ScreenColumns;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.ui.image.ImageLoader;
import app.log.SearchLog;
import app.melnenix.util.AwarenessDataManager;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.search.kit.entity.BannerInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FaDetails;
import com.huawei.ohos.melnenix.search.kit.entity.ImageInfo;
import com.huawei.ohos.melnenix.search.kit.entity.ReceiptTypeEnum;
import com.huawei.ohos.melnenix.search.kit.entity.ServiceLink;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.ohos.melnenix.search.view.MelnenixCardView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public class BannerItemView extends SearchBaseItemView implements View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "BannerItemView";
    /**
     * URL of the small banner image, set while parsing and loaded in setContentWidth; stays null
     * when the banner has no small image.
     */
    private String mBannerImageUrl;

    private Context mContext;

    private BannerInfo mBannerInfo;

    private MelnenixCardView mCardView;

    private ImageView mBannerView;

    /**
     * Card width in pixels from setWidth; mHeight holds half of it.
     */
    private int mWidth;

    private int mHeight;

    /**
     * This view's exposure record; its random id is how reportExposure finds the matching entry in
     * the shared cache.
     */
    private SearchViewExposeInfo mSearchViewExposeInfo;

    /**
     * False until the first handled click; from the second click on, the exposure monitor link is
     * sent again with the click link.
     */
    private boolean mIsWindEastClickReported;

    private SearchResultItem mFaAbilitySuggestion;

    /**
     * dealWithServiceLink sets at most one of mFaLink, mDeeplink and mH5Url, matching the type it
     * writes; the others stay null.
     */
    private ServiceLink.FaLinkInteraction mFaLink;

    private String mDeeplink;

    private String mH5Url;

    /**
     * Kept in a field so that onDetachedFromWindow removes the same listener instance; a new
     * method reference would not match the registered one.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = this::calculateViewExpose;

    public BannerItemView(Context context) {
        super(context);
        this.mContext = context;
        // Each view starts as not exposed, with its own random id.
        mSearchViewExposeInfo = new SearchViewExposeInfo();
        mSearchViewExposeInfo.setExposeId(UUID.randomUUID().toString());
        mSearchViewExposeInfo.setExpose(false);
        mIsWindEastClickReported = false;
    }

    @Override
    public void setup(String queryWord, BaseSearchItem suggestion) {
        super.setup(queryWord, suggestion);
        // Only SearchResultItem suggestions are handled; any other kind returns without inflating
        // a layout, so mBannerView stays null and no listeners are added on attach.
        if (suggestion instanceof SearchResultItem) {
            this.mFaAbilitySuggestion = (SearchResultItem) suggestion;
            mSearchViewExposeInfo.setFaAbilitySuggestion(mFaAbilitySuggestion);
            // banner expose view type
            mSearchViewExposeInfo.setExposeViewType(String.valueOf(70));
            mSearchViewExposeInfo.setPosition(0);
            // Registers the record under its id before any exposure begins.
            SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
            // Relies on indexableObject and its banner info being present; the banner info is
            // changed in place from here on.
            this.mBannerInfo = this.mFaAbilitySuggestion.indexableObject.getBannerInfo();
            mBannerInfo.setSearchType(mFaAbilitySuggestion.sourceType);
        } else {
            return;
        }
        // Parsing must come first: it fills the type, info, format and image URL that initView's
        // posted sizing step and the click handler use.
        parseExposureAndClickData();
        initView();
    }

    private void dealWithServiceLink(BannerInfo bannerInfo) {
        if (bannerInfo.getServiceLink() == null) {
            SearchLog.error(TAG, "service link is null");
            return;
        }
        // Priority is FA link, then deeplink, then web URL; the web URL is taken without checks
        // here and is checked by jumpWebUrl at click time.
        if (isFaLinkValid(bannerInfo.getServiceLink().getFaLink())) {
            mFaLink = bannerInfo.getServiceLink().getFaLink();
            bannerInfo.setType("FA_link");
            // Info is the three names joined by bars, e.g. package "p", module "m", service "s"
            // gives "p|m|s".
            bannerInfo.setInfo(mFaLink.getPackageName() + "|" + mFaLink.getModuleName() + "|" + mFaLink.getServiceName());
        } else if (isDeeplinkValid(bannerInfo.getServiceLink().getDeepLink())) {
            mDeeplink = bannerInfo.getServiceLink().getDeepLink().getUrl();
            bannerInfo.setType("deeplink");
            bannerInfo.setInfo(mDeeplink);
        } else {
            SearchLog.info(TAG, "start ability by web url");
            mH5Url = bannerInfo.getServiceLink().getWebURL();
            bannerInfo.setType("h5");
            bannerInfo.setInfo(mH5Url);
        }
    }

    private static boolean isFaLinkValid(ServiceLink.FaLinkInteraction faLink) {
        if (faLink == null) {
            SearchLog.error("CheckUtils", "faLink is null");
            return false;
        }
        // The module name is not checked; a null module is joined as "null" into the info string.
        if (TextUtils.isEmpty(faLink.getPackageName()) || TextUtils.isEmpty(faLink.getServiceName())) {
            SearchLog.error("CheckUtils", "faLink packageName || serviceName is null");
            return false;
        }
        return true;
    }

    private static boolean isDeeplinkValid(ServiceLink.NativeAppLinkInteraction deepLink) {
        if (deepLink == null) {
            SearchLog.error("CheckUtils", "deepLink is null");
            return false;
        }
        if (TextUtils.isEmpty(deepLink.getUrl())) {
            SearchLog.error("CheckUtils", "deepLink URL is null");
            return false;
        }
        // Passes only if the app is installed and its version code is at least minVersion:
        // minVersion 5 against version code 4 fails, 5 against 5 passes.
        String appPackage = deepLink.getAppPackage();
        int minVersion = deepLink.getMinVersion();
        if (TextUtils.isEmpty(appPackage)) {
            SearchLog.error("CheckUtils", "deepLink appPackage is null");
            return false;
        }
        Optional<PackageInfo> packageInfoOptional;
        try {
            packageInfoOptional = Optional.of(
                    CommonUtil.getProviderContext().getPackageManager().getPackageInfo(appPackage, 0));
        } catch (PackageManager.NameNotFoundException e) {
            SearchLog.error("CheckUtils", "NameNotFoundException");
            // A package that is not installed becomes an empty Optional and so a false result.
            packageInfoOptional = Optional.empty();
        }
        PackageInfo packageInfo = packageInfoOptional.orElse(null);
        if (packageInfo == null) {
            SearchLog.error("CheckUtils", "deepLink packageInfo is null");
            return false;
        }
        if (minVersion > packageInfo.versionCode) {
            SearchLog.error("CheckUtils", "deepLink minVersion less than package versioncode");
            return false;
        }
        return true;
    }

    private void initListener() {
        // Called on each attach; onDetachedFromWindow removes both listeners, so repeated attach
        // and detach do not stack them.
        getViewTreeObserver().addOnScrollChangedListener(this);
        // 监听Layout加载完成，重新计算曝光
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this banner.
        LayoutInflater.from(getContext()).inflate(LayoutIds.search_banner, this, true);
        mBannerView = findViewById(ViewIds.banner_view);
        mCardView = findViewById(ViewIds.card_view);
        // Sizing is posted from setWidth, so the image loads after this method returns.
        setWidth();
        mBannerView.setOnClickListener(this);
        mCardView.setReceiptType(ReceiptTypeEnum.BANNER_PROMOTION.getType());
        mCardView.setBannerInfo(this.mBannerInfo);
        View commercialImage = findViewById(ViewIds.ad_corner_mark);
        // The ad corner mark is shown or removed according to the banner's own flag.
        setMarkImage(this.mBannerInfo, commercialImage);
    }

    private void jumpDeepLink(String deepLinkUrl) {
        try {
            // Callers replace timestamp placeholders in the URL before passing it in.
            final Uri uri = Uri.parse(deepLinkUrl);
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the start work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SearchLog.error(TAG, "activityNotFoundException");
        }
    }

    private void jumpWebUrl(BannerInfo bannerInfo) {
        if (PcModeState.isUrlLegal(mH5Url)) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", mH5Url);
            bundle.putString("PAGE_NAME", "SEARCH_ACTIVITY");
            bundle.putString("COLUMN_NAME", "search_banner");
            // ADVERTISE is 1 only when the commercial type equals "PPS", otherwise 0.
            bundle.putInt("ADVERTISE", "PPS".equals(bannerInfo.getCommercialType()) ? 1 : 0);
            bundle.putString("FORMAT", bannerInfo.getFormat());
            try {
                Intent intent = new Intent();
                // Opens a fixed web detail activity by explicit component rather than a browser,
                // passing the URL and page details as extras.
                intent.setComponent(new ComponentName("com.huawei.ohos.melnenix",
                        "com.huawei.abilitygallery.ui.WebDetailActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SearchLog.error(TAG, "activityNotFoundException");
            }
        } else {
            // An illegal URL ends the click with only this log line, but onClick still sends its
            // click analytics.
            SearchLog.error(TAG, "serviceLink url is illegal");
        }
    }

    private void parseExposureAndClickData() {
        String bannerInfoType = mBannerInfo.getAbilityTye();
        SearchLog.info(TAG, "banner ability type = " + bannerInfoType);

        // A service link wins over ability type "5", even when FA details are present.
        if (this.mBannerInfo.getServiceLink() != null) {
            dealWithServiceLink(this.mBannerInfo);
        } else if ("5".equals(bannerInfoType)) {
            if (mBannerInfo.getFaDetails() == null) {
                SearchLog.warn(TAG, "setServiceClickEvent faDetails is null");
                // This early return also skips reading the image URL and the exposure monitor
                // report, so such a banner shows only the placeholder image.
                return;
            }
            this.mBannerInfo.setType("FA");
            FaDetails faDetails = mBannerInfo.getFaDetails();
            this.mBannerInfo.setInfo(
                    faDetails.getPackageName() + "|" + faDetails.getModuleName() + "|" + faDetails.getAbilityName());
            this.mBannerInfo.setServiceName(faDetails.getFaLabel());
        } else {
            SearchLog.error(TAG, "no valid type");
        }
        if (this.mBannerInfo.getBannerImage() != null && this.mBannerInfo.getBannerImage().getSmall() != null) {
            ImageInfo.Small smallImage = this.mBannerInfo.getBannerImage().getSmall();
            // Format is "GIF" only for that exact category; any other category, including null, is
            // reported as "picture".
            if ("GIF".equals(smallImage.getCategory())) {
                this.mBannerInfo.setFormat("GIF");
            } else {
                this.mBannerInfo.setFormat("picture");
            }
            this.mBannerImageUrl = smallImage.getUrl();
        }
        // The exposure monitor link is sent once per setup, independent of whether the banner is
        // ever on screen.
        reportWindEastExposure();
    }

    private void reportAwarenessData() {
        SearchLog.info(TAG, "awareness data donation start -- :");

        // Device info comes from the provider context, and the click data from this view's
        // exposure record plus the query word.
        Session session = CommonUtil.buildDeviceInfo(CommonUtil.getProviderContext());
        MessageContent messageContent = CommonUtil.buildEventRequest(
                CommonUtil.buildServiceVisitData(
                        CommonUtil.buildClickAwarenessData(mSearchViewExposeInfo),
                        mFaAbilitySuggestion.queryWord));

        AwarenessDataManager.getInstance().reportAwareData(session, messageContent);
    }

    private void reportExposure() {
        // Only an open exposure is reported; the later lines run every time, so calling this while
        // not exposed only re-caches the record.
        if (mSearchViewExposeInfo.isExpose()) {
            SearchLog.info(TAG, "report reportExposure");
            mSearchViewExposeInfo.setEndTime(System.currentTimeMillis());
            mSearchViewExposeInfo.endExpose();
            SearchViewExposeUtil exposeUtil = SearchViewExposeUtil.getInstance();
            SearchViewExposeInfo exposeInfo = mSearchViewExposeInfo;
            Set<SearchViewExposeInfo> searchViewExposeInfoList =
                    exposeUtil.exposeViewsByType.get(String.valueOf(exposeInfo.getExposeViewType()));
            if (searchViewExposeInfoList == null || searchViewExposeInfoList.size() == 0) {
                SearchLog.error("SearchViewExposeUtil", "mBannerViewExposeList not contains this banner");
            } else {
                // Matches by exposure id rather than object identity, so the record cached under
                // this view's type and id is found.
                SearchViewExposeInfo searchViewExposeInfo = searchViewExposeInfoList.stream()
                        .filter(item -> TextUtils.equals(item.getExposeId(), exposeInfo.getExposeId()))
                        .findFirst()
                        .orElse(null);
                if (searchViewExposeInfo != null && searchViewExposeInfo.getFaAbilitySuggestion() != null) {
                    SearchResultItem searchResultItem = searchViewExposeInfo.getFaAbilitySuggestion();
                    if (searchResultItem.indexableObject != null
                            && searchResultItem.indexableObject.getBannerInfo() != null) {
                        BannerInfo bannerInfo = searchResultItem.indexableObject.getBannerInfo();
                        // Banner values come from the cached record's suggestion, not from this
                        // view's fields.
                        LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
                        params.put("session_id", HiAnalyticsReporter.sessionId);
                        params.put("page_stay_id", HiAnalyticsReporter.pageStayId);
                        params.put("index", "0");
                        params.put("type", bannerInfo.getType());
                        params.put("info", bannerInfo.getInfo());
                        params.put("format", bannerInfo.getFormat());
                        params.put("search_type", String.valueOf(bannerInfo.getSearchType()));
                        params.put("mode", PcModeUtil.getModeName());
                        params.put("keyWord", searchResultItem.queryWord);
                        params.put("contentid", bannerInfo.getContentId());
                        params.put("expose_area", String.valueOf(searchViewExposeInfo.getExposeMaxArea()));
                        params.put("expose_time", String.valueOf(searchViewExposeInfo.getExposeTime()));
                        params.put("expose_5_time", String.valueOf(searchViewExposeInfo.getFiveAreaTime()));
                        params.put("expose_10_time", String.valueOf(searchViewExposeInfo.getTenAreaTime()));
                        params.put("expose_20_time", String.valueOf(searchViewExposeInfo.getTwentyAreaTime()));
                        params.put("expose_50_time", String.valueOf(searchViewExposeInfo.getFiftyAreaTime()));
                        // The service name is sent only for the "FA" type; every other type sends
                        // "NA".
                        params.put("service_name", TextUtils.equals("FA", bannerInfo.getType()) ? bannerInfo.getServiceName() : "NA");
                        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                        if (!params.isEmpty()) {
                            reporter.removeKeywordIfHidden(params);
                            reporter.sendEvent(0, "10040", params);
                        }
                        // Removing the record from the type set means the next visible period must
                        // add it again through startExposure.
                        exposeUtil.exposeViewsByType.get(String.valueOf(exposeInfo.getExposeViewType())).remove(searchViewExposeInfo);
                    }
                }
            }
            // Reset only after the event has been built, so the report carries the times of the
            // period that just ended.
            mSearchViewExposeInfo.resetAllTime();
        }
        mSearchViewExposeInfo.setExpose(false);
        // Re-caches by id so the shared cache reflects the closed state.
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    private void reportWindEastExposure() {
        String exposureLink = this.mBannerInfo.getExposureMonitorLink();
        // Null or empty links are skipped; placeholders are replaced with the current time before
        // sending.
        if (!TextUtils.isEmpty(exposureLink)) {
            SearchPaUtil.reportEastWindSystem(PcModeState.replaceTimestampPlaceholders(exposureLink));
        }
    }

    private void setContentWidth(int contentWidth) {
        // Guards the posted call against a view whose layout was never inflated.
        if (this.mBannerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.mCardView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = contentWidth;
        // Integer division keeps a two to one ratio, e.g. width 1001 gives height 500.
        layoutParams.height = contentWidth / 2;
        mHeight = layoutParams.height;
        this.mCardView.setLayoutParams(layoutParams);
        // The minimum width stops the card shrinking below the computed width.
        this.mCardView.setMinimumWidth(contentWidth);

        ((ImageLoader) PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions())
                .loadWithPlaceholder(this.mBannerView, mBannerImageUrl,
                DrawableIds.media_default_icon);
    }

    private void setMarkImage(BannerInfo bannerInfo, View commercialImage) {
        if (bannerInfo == null) {
            SearchLog.warn(TAG, "banner info is null");
            return;
        }
        if (bannerInfo.isDisplayCommercialImage()) {
            SearchLog.info(TAG,"commercialImage is to be displayed");
            commercialImage.setVisibility(View.VISIBLE);
        } else {
            SearchLog.warn(TAG,"commercialImage is not to be displayed");
            // GONE rather than INVISIBLE, so the mark takes no space when hidden.
            commercialImage.setVisibility(View.GONE);
        }
    }

    private void setWidth() {
        Context context = CommonUtil.getProviderContext();
        // Total columns come from the provider context while column width uses this view's
        // context.
        int totalColumnCount = PcModeState.getTotalColumnCount(3, context);
        int columnCount = ScreenColumns.getColumnCountByTotal(totalColumnCount);
        SearchLog.info(TAG, "setWidth totalColumnCount= " + totalColumnCount + ",columnCount= " + columnCount);
        int maxContentWidth = (int) PcModeState.getColumnWidth(
                3, mContext, columnCount);
        // With four or fewer columns the banner spans the content width minus two 12dp margins;
        // wider screens fit two banners with three margins. If 12dp is 36px and the content width
        // 1000, that gives 928 or (1000 - 108) / 2 = 446.
        if (totalColumnCount <= 4) {
            mWidth = maxContentWidth - UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp) * 2;
        } else {
            mWidth = (maxContentWidth - UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp) * 3) / 2;
        }
        // Posted so the layout params change runs on the view's queue rather than during the
        // current layout or configuration call.
        post(() -> setContentWidth(mWidth));
    }

    private void startAbilityByFa(FaDetails faDetails, Context context) {
        // Format the faParams strings as bundles and add to startAbility
        if (context == null || faDetails == null) {
            SearchLog.error(TAG, "context or faDetails info is null");
            return;
        }
        Bundle bundle = new Bundle();
        // Each FA parameter becomes a string extra; null parameters mean an empty bundle.
        HashMap<String, String> faParams = faDetails.getFaParams();
        if (faParams != null) {
            SearchLog.info(TAG, new StringBuilder("Passing faParams for FA:").
                    append(faDetails.getPackageName()).append(", content: ").append(faParams).toString());
            for (Map.Entry<String, String> entry : faParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        SearchPaUtil.startAbility(context, faDetails.getPackageName(), faDetails.getModuleName(),
                faDetails.getAbilityName(), bundle);
    }

    private void startAbilityByFaLink(Context context, ServiceLink.FaLinkInteraction faLink) {
        if (context == null || faLink == null) {
            SearchLog.error(TAG, "context or faLink is null");
            return;
        }
        Bundle bundle = new Bundle();
        try {
            final Type type = new TypeToken<LinkedHashMap<String, String>>() {
            }.getType();
            // The FA link carries its parameters as JSON text, parsed here into an ordered string
            // map; a null result leaves the bundle empty.
            LinkedHashMap<String, String> faParams = new Gson().fromJson(faLink.getFaParams(), type);
            if (faParams != null) {
                SearchLog.info(TAG, "fromJSon : " + faParams);
                for (Map.Entry<String, String> entry : faParams.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            // Malformed JSON is only logged; the ability is still started with whatever extras
            // were added before the error.
            SearchLog.error(TAG, "JsonSyntaxException");
        }
        SearchPaUtil.startAbility(context, faLink.getPackageName(), faLink.getModuleName(), faLink.getServiceName(), bundle);
        SearchLog.info(TAG, "fa packageName is " + faLink.getPackageName() + ", serviceName is " +
                faLink.getServiceName() + ", moduleName is " + faLink.getModuleName() + ", faParams is " + faLink.getFaParams());
    }

    private void startExposure() {
        mSearchViewExposeInfo.setExpose(true);
        // Start time is set only while it is still 0, so repeated scroll callbacks during one
        // visible period keep the first start time.
        if (mSearchViewExposeInfo.getStartTime() == 0) {
            mSearchViewExposeInfo.setStartTime(System.currentTimeMillis());
        }
        // Area values are refreshed on every call with the current visible ratio of the image.
        mSearchViewExposeInfo.setExposeMaxArea(CommonUtil.getVisibleAreaRatio(mBannerView));
        mSearchViewExposeInfo.setAreaTime(CommonUtil.getVisibleAreaRatio(mBannerView));
        // Cached by type so reportExposure can find it in the type set, and by id to keep the
        // shared copy current.
        SearchViewExposeUtil.getInstance().cacheExposeByType(mSearchViewExposeInfo);
        SearchViewExposeUtil.getInstance().cacheExposeById(mSearchViewExposeInfo);
    }

    /**
     * Called from attach, every scroll change and every global layout; visible keeps or opens the
     * exposure, not visible closes and reports it.
     */
    public void calculateViewExpose() {
        boolean isVisible = SearchViewExposeUtil.isViewVisible(this);
        if (isVisible) {
            startExposure();
        } else {
            reportExposure();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added only once setup has inflated the layout.
        if (mBannerView != null) {
            initListener();
        }
        calculateViewExpose();
    }

    @Override
    public void onClick(final View v) {
        // Clicks within 500 ms of the previous one are dropped.
        if (PcModeUtil.isFastDoubleClick(500)) {
            return;
        }
        // The type was written during setup; it is empty when there was no service link and the
        // ability type was not "5" with FA details.
        if (TextUtils.isEmpty(mBannerInfo.getType())) {
            SearchLog.error(TAG, "can't deal click event, check param clickAction");
            return;
        } else {
            boolean validClickAction = true;
            switch (mBannerInfo.getType()) {
                case "FA_link":
                    startAbilityByFaLink(mContext, mFaLink);
                    break;
                case "FA":
                    FaDetails faDetails = mBannerInfo.getFaDetails();
                    startAbilityByFa(faDetails, mContext);
                    break;
                case "h5":
                    jumpWebUrl(mBannerInfo);
                    break;
                case "deeplink":
                    jumpDeepLink(PcModeState.replaceTimestampPlaceholders(mDeeplink));
                    break;
                default:
                    SearchLog.error(TAG, "no valid type");
                    validClickAction = false;
                    break;
            }
            // Analytics and monitor links are sent for any recognised type, even when starting the
            // target failed and was only logged.
            if (validClickAction) {
                HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                String queryWord = mFaAbilitySuggestion.queryWord;
                if (mBannerInfo != null) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
                    params.put("session_id", HiAnalyticsReporter.sessionId);
                    params.put("index", "0");
                    params.put("type", mBannerInfo.getType());
                    params.put("info", mBannerInfo.getInfo());
                    params.put("search_type", String.valueOf(mBannerInfo.getSearchType()));
                    params.put("format", mBannerInfo.getFormat());
                    params.put("keyWord", queryWord);
                    // Keyword removal runs before mode, content id and service name are added, so
                    // only fields already present can be removed.
                    reporter.removeKeywordIfHidden(params);
                    params.put("mode", PcModeUtil.getModeName());
                    params.put("contentid", mBannerInfo.getContentId());
                    params.put("service_name",
                            TextUtils.equals("FA", mBannerInfo.getType()) ? mBannerInfo.getServiceName() : "NA");
                    reporter.sendEvent(0, "10041", params);
                }
                // The exposure monitor link is sent again on every click after the first; the
                // click link is sent on every handled click.
                if (mIsWindEastClickReported) {
                    reportWindEastExposure();
                }
                String clickLink = mBannerInfo.getClickMonitorLink();
                if (!TextUtils.isEmpty(clickLink)) {
                    SearchPaUtil.reportEastWindSystem(PcModeState.replaceTimestampPlaceholders(clickLink));
                }
                mIsWindEastClickReported = true;
                reportAwarenessData();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Column counts can change with the configuration, so the card width is recomputed and the
        // image reloaded.
        setWidth();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        // Removes the listener instances added by initListener, then closes any open exposure.
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        reportExposure();
    }

    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // Losing focus closes and reports the exposure; regaining focus reopens it only when
            // the banner is visible.
            reportExposure();
        } else if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        }
    }
}
