/*
 * Shows the privacy statement from an HTML asset in a WebView and lets the page's scripts call the
 * @JavascriptInterface methods here. Calling them opens the data privacy center, the personal or
 * shared information lists, or returns display hints. Whether setup happens at all depends on
 * setLayout: if the entrance check fails, the activity finishes and onCreate stops. The
 * isOobeStatus flag shapes the page in several places: the page receives it after loading, link
 * clicks are blocked except for one deep link, the "show more" entry stays hidden, and click
 * reporting is skipped.
 */
package com.huawei.abilitygallery.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardInfo;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.HtmlPathResolutionUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;

/**
 * Main page of privacy statement activity
 */
public class PrivacyActivity extends BasePrivacyActivity {
    private static final String TAG = "PrivacyActivity";

    /**
     * Together with SYSTEMMANAGER_PACKAGE_NAME, this names the explicit component that
     * agreementCheckMore opens.
     */
    private static final String DATAPRIVACYCENTER_ACTIVITY_NAME = "com.huawei.dataprivacycenter.MainActivity";

    private static final String SYSTEMMANAGER_PACKAGE_NAME = "com.huawei.systemmanager";

    /**
     * Only this URL is still opened from the page while isOobeStatus is true.
     */
    private String mHereDeepLink = "hwpps://oaid_setting";

    private WebView mWebView;

    private String mHtmlPath;

    /**
     * Resolved to an asset path by HtmlPathResolutionUtil in initWebView.
     */
    private String mHtmlName = "privacy-statement.htm";
    /**
     * Determines if the "show more" entry is displayed when javascript queries `checkMore`
     */
    private boolean isNeedDisplayShowMore = false;

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView = findViewById(ViewIds.open_privacy_webview);
        mHtmlPath = HtmlPathResolutionUtil.getHtmlpath(this.mContext, mHtmlName);
        if (mContext instanceof Object) {
            // Exposes mContext to page scripts under the name "checkMore".
            mWebView.addJavascriptInterface(mContext, "checkMore");
        }
        // The resolved path is loaded from the app's assets.
        mWebView.loadUrl("file:android_asset/" + mHtmlPath);
    }

    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FaLog.debug(TAG, "initWebViewClient finish");
                // Runs after every finished load. The boolean is concatenated as the literal true
                // or false into a call to the page's oobeUrlProcess function.
                mWebView.loadUrl("javascript:oobeUrlProcess(" + isOobeStatus + ")");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                FaLog.debug(TAG, "initWebViewClient page start");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In OOBE mode, any link other than the deep link is swallowed. Every path returns
                // true, so the WebView never navigates by itself; links go out as ACTION_VIEW
                // intents.
                if (isOobeStatus && !mHereDeepLink.equals(url)) {
                    return true;
                }
                FaLog.info(TAG, "should override url");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the URL, the click only logs and does nothing visible.
                    FaLog.error(TAG, "no activity found to handle url");
                }
                return true;
            }
        });
    }

    private void reportPersonalInfoClickEvent(Class<?> clazz) {
        // Only clicks leading to PersonalInfoListActivity are reported, and only outside OOBE when
        // the user has agreed to reporting.
        if (clazz.getSimpleName().equals(PersonalInfoListActivity.class.getSimpleName())) {
            if (!isOobeStatus && ReportUtil.isUserAgreed(mContext)) {
                String eventId = ReportUtil.getSessionId();
                String pageName = ReportUtil.lookupActivityDisplayName(PrivacyActivity.class.getSimpleName());
                CardInfo.CardInfoBuilder privacyCardInfoBuilder = new CardInfo.CardInfoBuilder();
                privacyCardInfoBuilder.subtitle = "personal information";
                privacyCardInfoBuilder.title = pageName;
                privacyCardInfoBuilder.sessionId = eventId;
                ReportStrategyFactory.getHiViewReport().onTabSwitch(new CardInfo(privacyCardInfoBuilder));
                // A second record is built from the same builder, for the second reporting
                // channel.
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .dispatchReport(991680071, new CardInfo(privacyCardInfoBuilder));
            }
        }
    }

    private void setWebSetting() {
        WebSettings webSetting = mWebView.getSettings();
        // Needed for the oobeUrlProcess call and for page scripts reaching the interface methods.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowContentAccess(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
    }

    @JavascriptInterface
    public void agreementCheckMore() {
        FaLog.debug(TAG, "agreementCheckMore");
        Intent intent = new Intent();
        intent.setClassName(SYSTEMMANAGER_PACKAGE_NAME, DATAPRIVACYCENTER_ACTIVITY_NAME);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "not found dataprivacycenter.MainActivity");
        }
    }

    @JavascriptInterface
    public String getLightBackgroundColor() {
        FaLog.debug(TAG, "getLightBackgroundColor");
        if (mContext == null) {
            FaLog.error(TAG, "getLightBackgroundColor mContext is null");
            return "";
        }
        // Returns a hex colour without a leading '#'; the empty string above signals that no
        // context was available.
        return Utils.isDarkMode(mContext) ? "000000" : "F1F3F5";
    }

    @JavascriptInterface
    public boolean needDisplay() {
        // Once set to true it is never reset here, so later OOBE-mode calls still return true.
        if (!isOobeStatus) {
            isNeedDisplayShowMore = true;
        }
        FaLog.debug(TAG, "needDisplayShowMore is: " + isNeedDisplayShowMore);
        return isNeedDisplayShowMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout() finished the page without its layout: there is no web view to set up
        if (isFinishing()) {
            return;
        }
        FaLog.info(TAG, "PrivacyActivity onCreate");
        PhoneViewUtils.setActivityActionbar(this,null);
        initWebView();
        OobeStatusUtil.isDisableWebViewLongClick(isOobeStatus, mWebView);
        setWebSetting();
        initWebViewClient();
    }

    @Override
    public void setLayout() {
        // If the entrance check fails, the activity finishes and super.setLayout is skipped, which
        // is why onCreate checks isFinishing.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return;
        }
        super.setLayout();
    }

    @JavascriptInterface
    public void skipToPersonalInfoList() {
        FaLog.debug(TAG, "skipToPersonalInfoList");
        Intent intent = new Intent();
        intent.setClass(this, PersonalInfoListActivity.class);
        // Starts the list in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            // Reported only after startActivity returned without throwing.
            reportPersonalInfoClickEvent(PersonalInfoListActivity.class);
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "not found PersonalInfoListActivity");
        }
    }

    @JavascriptInterface
    public void skipToSharedInfoList() {
        FaLog.debug(TAG, "skipToSharedInfoList");
        Intent intent = new Intent();
        intent.setClass(this, SharedInfoListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "not found SharedInfoListActivity");
        }
    }
}
