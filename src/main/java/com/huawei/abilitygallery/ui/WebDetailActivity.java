/*
 * Shows a web page in a WebView. The address comes either straight from the launching intent's
 * extras or, when the extras carry a uri path, from a cloud configuration item queried on a worker
 * thread. onCreate stores the extras in the shared bundle field, and initView then finds the
 * views, configures the WebView and starts the first load through setWebViewUrl. A main-frame
 * error, an illegal address or a failed cloud query switches the screen to an error layout; a
 * missing network also shows a settings button and sets isNetwork so that onResume retries. Links
 * tapped in the page are handed to an external viewer or parsed as in-app deeplinks that start an
 * ability or the form manager and report an analytics event.
 */
package com.huawei.abilitygallery.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ability.form.callback.ResultCallback;
import app.presenter.CloudDiscoverQueryTask;
import app.presenter.CloudPresenter;
import app.listener.WebDetailCloseClickListener;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LaunchReportEvent;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.QueryContentRsp;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import huawei.android.widget.HwToolbar;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * web详情页面
 *
 */
public class WebDetailActivity extends BaseActivity {
    private static final String TAG = "WebDetailActivity";

    private ImageView imageview;

    private TextView textView;

    private WebView webView;

    private RelativeLayout loadingLayout;

    private HwProgressBar loadingProgressBar;

    private View linearLayout;

    private static final int TIMEOUT = 4;

    private HwButton mPortSetNetButton;

    private HwToolbar mToolbar;

    /**
     * Fraction of the device height at which setImageLayout places the error icon, used only when
     * PhoneScreenUiUtil reports tablet landscape.
     */
    private static final float LANDSCAPE_RATIO = 0.5F;

    /**
     * Fraction of the device height used for the error icon in every case other than tablet
     * landscape.
     */
    private static final float PORTRAIT_RATIO = 0.4F;

    /**
     * Number of column gutters added to the two-column button width on a portrait phone.
     */
    private static final int GUTTER_SIZE = 2;

    /**
     * Column count for the settings button on a portrait phone; PAD and PORTRAIT_PAD below cover
     * tablet landscape and all other layouts.
     */
    private static final int MIN_BUTTON_COLUMN_SIZE = 2;

    private static final int PAD_BUTTON_COLUMN_SIZE = 4;

    private static final int PORTRAIT_PAD_BUTTON_COLUMN_SIZE = 3;

    private static final float TABLET_CONTENT_SCALE = 0.5F;

    private static final float PHONE_CONTENT_SCALE = 0.4F;

    /**
     * Half of the icon size is subtracted so that the icon's centre, rather than its top edge,
     * lands on the scaled height.
     */
    private static final float WIFI_ICON_RATIO = 0.5F;

    /**
     * Set to true only by drawNoNetWorkView and set back to false only by a successful cloud
     * query. onResume reloads while it is true, so after the direct-URL path has once shown the
     * no-network view, every later resume with a network reloads the page.
     */
    private boolean isNetwork = false;

    /**
     * Null until drawNoNetWorkView stores the error container's context here; setImageLayout,
     * setButtonLayout and the settings button all read it.
     */
    private Context mContext;

    /**
     * Intent extras captured in onCreate. This stays null when there is no intent or unparcelling
     * fails, and every load and jump report then returns early.
     */
    private Bundle bundle;

    /**
     * Address to load. setWebViewUrl re-reads it from the "URL" extra on each call, and a
     * successful cloud query overwrites it with the item value.
     */
    private String mUrl;

    /**
     * Starts as the "uri_source_key" extra; the error views overwrite it with "noNetwork" or
     * "urlError". It becomes the data source of the launch report.
     */
    private String mDefaultDeeplinkDatasource;

    private String mDataSource;

    /**
     * Set by a main-frame load error, so that reaching full progress afterwards does not hide the
     * error layout.
     */
    private boolean isShowErrorPage = false;

    /**
     * Launch type sent in the launch report when the page was opened through a uri path rather
     * than a direct URL.
     */
    private static final int LAUNCH_TYPE_DEEPLINK = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(34209800, 34209808);
        setContentView(LayoutResources.activity_web_detail);
        NotchUtil.setNotchFlag(this);
        // getExtras can throw BadParcelableException when the extras hold a class that cannot be
        // unparcelled. bundle then stays null, initView still runs, and the screen builds while
        // every load is skipped.
        try {
            if (getIntent() == null) {
                FaLog.error(TAG, "getIntent is null");
            } else {
                bundle = getIntent().getExtras();
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // initView also starts the first load, so the extras must already be stored in bundle at
        // this point.
        initView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NotchUtil.setNotchFlag(this);
        // The top margin depends on orientation and on screen height, so it has to be recomputed
        // after rotation or a resize.
        setLoadingLayoutLocation(loadingLayout, this);
    }

    /**
     * JavaScript and DOM storage are enabled, while file access, content access, geolocation and
     * mixed content are disabled. The WebViewClient routes load errors and link taps, and the
     * chrome client hides the spinner once loading finishes.
     */
    private void setWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored; only a failure
                // of the page itself replaces it with the error layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                isShowErrorPage = true;
                drawEmptyUrlView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                FaLog.info(TAG, "WebResourceRequest shouldOverrideUrlLoading");
                // Returning true stops the WebView from loading the link itself. Every path
                // through overrideUrlLoading returns true, so a tapped link never navigates inside
                // this WebView.
                return overrideUrlLoading(request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is compared against the progress bar's maximum, and only a fully
                // finished load changes visibility.
                if (newProgress == loadingProgressBar.getMax()) {
                    loadingLayout.setVisibility(View.GONE);
                    // isShowErrorPage is cleared when loadUrl starts a new load, so a later full
                    // load shows the WebView again.
                    if (!isShowErrorPage) {
                        webView.setVisibility(View.VISIBLE);
                        mToolbar.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        mPortSetNetButton.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private boolean overrideUrlLoading(WebResourceRequest request) {
        if (request.getUrl() == null) {
            FaLog.info(TAG, "shouldOverrideUrlLoading getUrl is null");
            return true;
        }

        String scheme = request.getUrl().getScheme();
        if (TextUtils.isEmpty(scheme)
            || TextUtils.equals(scheme, "http")
            || TextUtils.equals(scheme, "https")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(request.getUrl().toString()));
            startActivity(intent);
            return true;
        }

        if (!TextUtils.equals(scheme, "fa") && !TextUtils.equals(scheme, "abilitygallery")) {
            FaLog.info(TAG, "No action needs done, return. " + "scheme=" + scheme);
            return true;
        }

        return handleDeeplinkJump(request);
    }

    /**
     * A deeplink needs the query parameters bundle, module, ability, apptype and source, the
     * expected host and a non-empty path, and only the first value of each parameter is used. For
     * example, a "/fajump" link with apptype=OHOS_APP for an installed bundle builds FaDetails
     * from bundle, module and ability and starts that ability. Any missing piece drops the link.
     */
    private boolean handleDeeplinkJump(WebResourceRequest request) {
        List<String> bundleList = request.getUrl().getQueryParameters("bundle");
        if (bundleList == null || bundleList.isEmpty()) {
            FaLog.error(TAG, "url query bundleList is null");
            return true;
        }
        // This local variable hides the bundle field, which holds the intent extras;
        // reportH5JumpEvent reads the field.
        String bundle = bundleList.get(0);
        List<String> moduleList = request.getUrl().getQueryParameters("module");
        if (moduleList == null || moduleList.isEmpty()) {
            FaLog.error(TAG, "url query moduleList is null");
            return true;
        }
        String module = moduleList.get(0);
        List<String> abilityList = request.getUrl().getQueryParameters("ability");
        if (abilityList == null || abilityList.isEmpty()) {
            FaLog.error(TAG, "url query abilityList is null");
            return true;
        }
        String ability = abilityList.get(0);
        List<String> apptypeList = request.getUrl().getQueryParameters("apptype");
        if (apptypeList == null || apptypeList.isEmpty()) {
            FaLog.error(TAG, "url query apptypeList is null");
            return true;
        }
        String appType = apptypeList.get(0);
        // An OHOS_APP link whose package is not installed is dropped silently, before the host and
        // emptiness checks run.
        if (TextUtils.equals(appType, "OHOS_APP") && !PackageUtil.isAppInstalled(bundle)) {
            return true;
        }

        String authority = request.getUrl().getHost();
        // A parameter given without a value, such as "bundle=", still appears in the list as an
        // empty string, which this check rejects.
        if (TextUtils.isEmpty(bundle)
            || TextUtils.isEmpty(module)
            || TextUtils.isEmpty(ability)
            || !TextUtils.equals(authority, "com.huawei.ohos.melnenix")) {
            FaLog.error(TAG, "deeplink message is empty");
            return true;
        }
        String path = request.getUrl().getPath();
        if (TextUtils.isEmpty(path)) {
            FaLog.error(TAG, "deeplink path is empty");
            return true;
        }

        List<String> sourceList = request.getUrl().getQueryParameters("source");
        if (sourceList == null || sourceList.isEmpty()) {
            FaLog.error(TAG, "url query sourceList is null");
            return true;
        }
        String source = sourceList.get(0);
        FaDetails details = getFaDetails(bundle, module, ability);
        return handleMultipleDeeplink(details, path, appType, source);
    }

    private FaDetails getFaDetails(String mBundle, String mModule, String mAbility) {
        FaDetails details = new FaDetails();
        details.setPackageName(mBundle);
        details.setAbilityName(mAbility);
        details.setModuleName(mModule);
        return details;
    }

    /**
     * The path selects the target. "/fajump" starts the ability in a new task. "/formmanager"
     * opens FormManagerActivity with the details nested in a Bundle under
     * "form_manager_bundle_data", with form_manager_type "0" for OHOS_APP and "1" for anything
     * else. Each target reports a different jump type, and any other path is only logged.
     */
    private boolean handleMultipleDeeplink(FaDetails details, String path, String mAppType, String source) {
        switch (path) {
            case "/fajump":
                FaLog.info(TAG, "fa jump");
                FaAbilityUtil.startAbilityByNewTask(details, this);
                reportH5JumpEvent(details, mAppType, source, "FA");
                return true;
            case "/formmanager":
                FaLog.info(TAG, "form manager");
                Intent intent = new Intent(getApplicationContext(), FormManagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("form_manager_fa_details", details);
                bundle.putString("source", source);
                if ("OHOS_APP".equals(mAppType)) {
                    bundle.putString("form_manager_type", "0");
                } else {
                    bundle.putString("form_manager_type", "1");
                }
                intent.putExtra("form_manager_bundle_data", bundle);
                startActivity(intent);
                reportH5JumpEvent(details, mAppType, source, "Melnenix");
                return true;
            default:
                FaLog.error(TAG, "illegal deeplink path");
                return true;
        }
    }

    /**
     * The banner context (index, page, column, format, data source) is read from the intent extras
     * on the calling thread, and the event is built and sent on a pool thread. Nothing is reported
     * when the extras are null or their "URL" fails Utils.isUrlLegal, so a page opened through the
     * cloud path without a legal "URL" extra reports no jumps.
     */
    private void reportH5JumpEvent(FaDetails details, String mAppType, String source, String jumpType) {
        FaLog.info(TAG, "report H5 jump");
        if (bundle == null) {
            FaLog.error(TAG, "bundle is null");
            return;
        }
        String url = bundle.getString("URL");
        if (!Utils.isUrlLegal(url)) {
            FaLog.error(TAG, "web url is illegal");
            return;
        }
        // These values are copied into finals so that the runnable captures plain values instead
        // of reading bundle later.
        final String urlBanner = url;
        final int index = bundle.getInt("INDEX");
        final String pageName = bundle.getString("PAGE_NAME");
        final String columnName = bundle.getString("COLUMN_NAME");
        final int advertise = bundle.getInt("ADVERTISE");
        final String format = bundle.getString("FORMAT");
        String moduleName = details.getModuleName();
        String abilityName = details.getAbilityName();
        String formName = details.getFormName();
        String dataSources = bundle.getString("data_source");
        int versionCode = details.getVersionCode();
        // getInt returns 0 for missing INDEX or ADVERTISE, and a missing content id is reported as
        // "NA".
        String contentId = TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();

        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                String bannerInfo = urlBanner;
                AbTestUtils.getAbInfo();
                String packageName = details.getPackageName();
                String sessionId = ReportUtil.getSessionId();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "BannerJumpEvent report");
                if (bannerInfo == null) {
                    bannerInfo = "NA";
                }
                FaLog.debug("HiAnalyticsSyncOperationsStrategy", "banner info is " + bannerInfo);
                // LinkedHashMap keeps insertion order, so the logged map lists the keys in the
                // order they are put here.
                LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
                mapValue.put("session_id", sessionId);
                mapValue.put("index", String.valueOf(index));
                mapValue.put("info", bannerInfo);
                mapValue.put("jump_type", TextUtils.isEmpty(jumpType) ? "NA" : jumpType);
                mapValue.put("package_name", TextUtils.isEmpty(packageName) ? "NA" : packageName);
                mapValue.put("module_name", TextUtils.isEmpty(moduleName) ? "NA" : moduleName);
                mapValue.put("ability_name", TextUtils.isEmpty(abilityName) ? "NA" : abilityName);
                mapValue.put("form_name", TextUtils.isEmpty(formName) ? "NA" : formName);
                mapValue.put("version_code", String.valueOf(versionCode));
                mapValue.put("app_type", TextUtils.isEmpty(mAppType) ? "NA" : mAppType);
                mapValue.put("source", TextUtils.isEmpty(source) ? "NA" : source);
                // Unlike the keys above, format, page_name, column_name and data_source are stored
                // as read, so they may be null.
                mapValue.put("format", format);
                mapValue.put("advertise", String.valueOf(advertise));
                mapValue.put("ab_info", AbTestUtils.getAbInfo());
                mapValue.put("page_name", pageName);
                mapValue.put("column_name", columnName);
                mapValue.put("contentid", TextUtils.isEmpty(contentId) ? "NA" : contentId);
                mapValue.put("data_source", dataSources);
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportH5 jump event mapValue: " + mapValue);
                strategy.reportEvent(0, 991680034, mapValue);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the network is back and the no-network view was shown, for example
        // after the user returns from wireless settings. false is passed so the launch is not
        // reported a second time.
        if (NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            if (isNetwork) {
                setWebViewUrl(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(34209803, 34209805);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading an empty page before destroy stops the current content. The field is nulled
            // so that the view is not used after destroy, and all of this happens before the
            // superclass teardown.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history and closes the activity only when
        // there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-empty "uri_path_key" extra selects the cloud path: the item key comes from
     * "uri_item_key", and mUrl, read here from "URL", is replaced once the query succeeds.
     * Otherwise the "URL" extra is loaded directly.
     */
    private void setWebViewUrl(boolean isFirstTime) {
        if (bundle == null) {
            FaLog.error(TAG, "bundle is null");
            return;
        }
        String uriPath = bundle.getString("uri_path_key");
        mUrl = bundle.getString("URL");
        if (uriPath != null && !TextUtils.isEmpty(uriPath)) {
            FaLog.info(TAG, "get url from deepLink");
            String uriItem = bundle.getString("uri_item_key");
            mDefaultDeeplinkDatasource = bundle.getString("uri_source_key");
            getUrlFromWeb(uriItem);
            // The launch is reported only on the call from initView. It is reported after
            // getUrlFromWeb, so when the device is offline, drawNoNetWorkView has already set the
            // data source to "noNetwork".
            if (isFirstTime) {
                parseIntentToReportLaunchType();
            }
        } else {
            loadUrl();
        }
    }

    private void parseIntentToReportLaunchType() {
        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null, return");
            return;
        }
        // startTime stays 0 when the extra is missing or unparcelling fails.
        long startTime = 0L;
        try {
            startTime = intent.getLongExtra("time_start", 0L);
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "parseIntentToReportLaunchType " + "BadParcelableException");
        }
        reportLaunchTypeToHiView(intent, startTime);
    }

    /**
     * Module, ability, form and app type are all reported as "NA"; only the launch type, start
     * time, data source and session identify the event. The same builder produces two event
     * instances: one is sent to the HiView report and one to the analytics strategy.
     */
    private void reportLaunchTypeToHiView(Intent intent, long startTime) {
        String dataSource = mDefaultDeeplinkDatasource;
        LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.launchType = LAUNCH_TYPE_DEEPLINK;
        builder.eventStartTime = String.valueOf(startTime);
        builder.eventDataSource = dataSource;
        builder.eventAppType = "NA";
        builder.eventModuleName = "NA";
        builder.eventAbilityName = "NA";
        builder.eventFormName = "NA";
        builder.eventId = 991680024;
        builder.sessionId = ReportUtil.getSessionId();

        iHiViewReport.onSearchStart(new LaunchReportEvent(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
                .reportLaunchTypeEvent(991680024, new LaunchReportEvent(builder));
    }

    /**
     * Queries the cloud item on a pool thread, and the callback may run off the UI thread. That is
     * why drawEmptyUrlView posts itself to the UI thread and loadUrl is posted through ViewUtils.
     * For example, code 404 shows the empty-URL view, and so does a 200 response whose item key
     * differs from cloudItem.
     */
    private void getUrlFromWeb(final String cloudItem) {
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            drawNoNetWorkView();
            return;
        }
        ResultCallback<QueryContentRsp> resultCallback = (rsp, errorCode) -> {
            if (errorCode != 200) {
                FaLog.warn(TAG, "getFromWeb retCode is " + errorCode);
                drawEmptyUrlView();
            } else if (rsp == null || rsp.getContent() == null) {
                FaLog.warn(TAG, "getFromWeb no result");
                drawEmptyUrlView();
            } else if (!cloudItem.equals(rsp.getContent().getItemKey())) {
                FaLog.warn(TAG, "getFromWeb item is " + cloudItem + "cloudItem is " + rsp.getContent().getItemKey());
                drawEmptyUrlView();
            } else {
                mUrl = rsp.getContent().getItemValue();
                // A successful query clears the retry flag, so onResume will not query again.
                isNetwork = false;
                ViewUtils.runOnUiThread(() -> loadUrl());
            }
        };
        CloudPresenter presenter = CloudPresenter.getInstance();
        PriorityThreadPoolUtil.executor(new CloudDiscoverQueryTask(presenter,
                2, "CONFIGURATION", cloudItem, resultCallback));
    }

    private void loadUrl() {
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            drawNoNetWorkView();
            return;
        }

        if (!Utils.isUrlLegal(mUrl)) {
            drawEmptyUrlView();
            FaLog.error(TAG, "getFromWeb web url is illegal");
            return;
        }

        String newUrl = mUrl;
        if (!TextUtils.isEmpty(newUrl)) {
            if (newUrl.contains("[HW_SESID]")) {
                newUrl = newUrl.replace("[HW_SESID]", ReportUtil.getSessionId());
            }
        }

        if (!Utils.isUrlLegal(newUrl)) {
            drawEmptyUrlView();
            FaLog.error(TAG, "new web url is illegal");
            return;
        }
        // Cleared just before loading, so that an error from an earlier load does not keep this
        // page hidden.
        isShowErrorPage = false;
        webView.loadUrl(newUrl);
    }

    /**
     * The views must be found before setWebSettings and setWebViewUrl, because the WebView clients
     * and the error views read these fields. The load is started last for the same reason.
     */
    private void initView() {
        loadingLayout = findViewById(ViewIds.loading_layout);
        loadingProgressBar = findViewById(ViewIds.loading_progressBar);
        webView = findViewById(ViewIds.webView);
        imageview = findViewById(ViewIds.imageView);
        textView = findViewById(ViewIds.text);
        linearLayout = findViewById(ViewIds.error_content);
        mToolbar = findViewById(ViewIds.hw_tool_bar_port);
        // The toolbar stays hidden while the page loads or shows. The error views reveal it so its
        // navigation button can close the screen.
        mToolbar.setVisibility(View.GONE);
        setToolbarClickListener();
        mPortSetNetButton = findViewById(ViewIds.form_manager_view_set_net_button_port);
        setLoadingLayoutLocation(loadingLayout, this);
        setWebSettings();
        setWebViewUrl(true);
    }

    private void setToolbarClickListener() {
        WebDetailCloseClickListener closeListener = new WebDetailCloseClickListener(this);
        mToolbar.setNavigationOnClickListener(closeListener);
    }

    /**
     * Top margin = (real screen height − status bar height) × ratio − the ui_36_dp dimension. The
     * ratio is 0.5 in phone or tablet landscape or when isTahitiExpand is true, and 0.4 otherwise.
     * For example, a 2400 px screen with a 100 px status bar, ratio 0.4 and a 108 px dimension
     * gives 2300 × 0.4 − 108 = 812.
     */
    private void setLoadingLayoutLocation(RelativeLayout layout, Context context) {
        FaLog.info(TAG, "setLoadingLayoutLocation");
        if (layout == null || context == null) {
            FaLog.error(TAG, "layout or context is null");
            return;
        }
        final float ratio;
        if (PhoneScreenUiUtil.isCellPhoneLandscape()
            || PhoneScreenUiUtil.isTabletLandscape() || DeviceManagerUtil.isTahitiExpand()) {
            ratio = 0.5f;
        } else {
            ratio = 0.4f;
        }
        int topMarginValue = (int) ((PhoneScreenUiUtil.getRealScreenHeight() - ScreenUiUtil.getStatusBarHeight(context))
                * ratio - context.getResources().getDimension(DimenRes.ui_36_dp));
        // The margin is applied only when the parent is a RelativeLayout; otherwise the layout
        // keeps its current position.
        if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams loadingLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            loadingLayoutParams.topMargin = topMarginValue;
            layout.setLayoutParams(loadingLayoutParams);
        }
    }

    /**
     * Posted to the UI thread because it is called from WebViewClient error callbacks and from the
     * cloud callback. Unlike the no-network view, it shows no settings button and marks the data
     * source as "urlError".
     */
    private void drawEmptyUrlView() {
        WebDetailActivity.this.runOnUiThread(() -> {
            imageview.setImageResource(DrawableIds.ic_url_empty);
            setImageLayout();
            textView.setText(StringResources.ink_edit_url_error);
            linearLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            mDefaultDeeplinkDatasource = "urlError";
        });
    }

    /**
     * Runs on the caller's thread; it is reached from initView and onResume. mContext is set here
     * before setButtonLayout and the button listener need it. Setting isNetwork here makes
     * onResume retry once the user has fixed the connection in settings.
     */
    private void drawNoNetWorkView() {
        imageview.setImageResource(DrawableIds.error_network);
        isNetwork = true;
        setImageLayout();
        mContext = linearLayout.getContext();
        textView.setText(StringResources.no_network);
        linearLayout.setVisibility(View.VISIBLE);
        mPortSetNetButton.setVisibility(View.VISIBLE);
        setButtonLayout();
        mDefaultDeeplinkDatasource = "noNetwork";
        // The listener is replaced on each call, so repeated no-network states leave a single
        // handler.
        mPortSetNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaLog.info(TAG, "-> jumpToNetworkSettings");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                intent.putExtra("use_emui_ui", true);
                ActivityCollector.startActivity(mContext, intent);
            }
        });
        webView.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Icon top margin = device height × scale − half the icon size − action bar height. For
     * example, a 2400 px height in portrait (0.4) with a 96 px icon and no action bar gives 960 −
     * 48 = 912. When the real screen height is 0, the height is read from resources instead.
     */
    private void setImageLayout() {
        int deviceHeight = PhoneScreenUiUtil.getRealScreenHeight();
        if (deviceHeight == 0) {
            FaLog.info(TAG, "get deviceHeight from device");
            deviceHeight = ResourceUtil.getDeviceHeight(mContext);
        }

        int retable = 0;
        // The action bar height is subtracted only when mContext is an Activity that has an action
        // bar; otherwise 0 is subtracted.
        if (mContext != null && mContext instanceof Activity) {
            ActionBar actionBar = ((Activity) mContext).getActionBar();
            if (actionBar != null) {
                retable = actionBar.getHeight();
            }
        }

        int wifiIconSize = ResourceUtil.getDimensionPixelSize(DimenRes.no_network_icon_size);
        float wifiIconScale;
        if (PhoneScreenUiUtil.isTabletLandscape()) {
            wifiIconScale = LANDSCAPE_RATIO;
        } else {
            wifiIconScale = PORTRAIT_RATIO;
        }
        int marginTop = (int) (deviceHeight * wifiIconScale - wifiIconSize * WIFI_ICON_RATIO - retable);

        // The error container gets fresh MATCH_PARENT × WRAP_CONTENT params, which drops any rules
        // or margins it had before.
        if (linearLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(rl);
        }

        if (imageview.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) imageview.getLayoutParams();
            ll.topMargin = marginTop;
            imageview.setLayoutParams(ll);
        }
    }

    /**
     * Button width is two columns plus two gutters on a portrait phone (not a tablet and not
     * isTahitiExpand), four columns in tablet landscape, and three columns otherwise. The button
     * is then pinned to the bottom centre of its parent, above the bottom margin.
     */
    private void setButtonLayout() {
        int buttonWidth;
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet()) {
            buttonWidth = ResourceUtil.getColumnSize(mContext, 0, MIN_BUTTON_COLUMN_SIZE)
                    + GUTTER_SIZE * ResourceUtil.getColumnGutter(mContext, 0);
        } else if (PhoneScreenUiUtil.isTabletLandscape()) {
            buttonWidth = ResourceUtil.getColumnSize(mContext, 0, PAD_BUTTON_COLUMN_SIZE);
        } else {
            buttonWidth = ResourceUtil.getColumnSize(mContext, 0, PORTRAIT_PAD_BUTTON_COLUMN_SIZE);
        }

        if (getResources() == null) {
            FaLog.error(TAG, "getResources is null");
            return;
        }
        int buttonBottomMargin = getResources().getDimensionPixelSize(DimenRes.button_bottom_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, buttonBottomMargin);

        mPortSetNetButton.setLayoutParams(layoutParams);
        FaLog.info(TAG, "setNoNetBtn() width = " + buttonWidth);
    }
}
