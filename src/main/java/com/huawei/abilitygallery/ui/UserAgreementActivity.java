/*
 * Shows the user agreement from a bundled HTML asset in a WebView, on top of
 * BaseUserAgreementActivity, which supplies mContext, isOobeStatus and the base layout through
 * setLayout. When the entrance check in setLayout finishes the activity, onCreate returns before
 * touching the WebView. Otherwise onCreate sets the action bar, loads the asset, applies OOBE
 * long-click handling, then applies the settings and installs the client. Two @JavascriptInterface
 * methods let page script open PrivacyActivity and ask for a background color.
 */
package com.huawei.abilitygallery.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.LogHelper;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.HtmlPathResolutionUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;

public class UserAgreementActivity extends BaseUserAgreementActivity {
    private static final String TAG = "UserAgreementActivity";
    /**
     * Asset name resolved against mContext into mHtmlPath in initWebView.
     */
    private String mHtmlName = "user-agreement.htm";
    private String mHtmlPath;
    private WebView mWebView;

    @Override
    public void setLayout() {
        // On failure super.setLayout is skipped, so the base layout and its WebView are never set
        // up.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
        } else {
            super.setLayout();
        }
    }

    @SuppressLint({"JavascriptInterface"})
    private void initWebView() {
        this.mWebView = findViewById(ViewIds.open_user_agreement_webview);
        // Resolves the asset path that loadUrl below uses.
        this.mHtmlPath = HtmlPathResolutionUtil.getHtmlpath(this.mContext, this.mHtmlName);
        Context context = this.mContext;
        if (context instanceof Object) {
            // Exposes mContext to page script under the name "checkMore"; from script, only
            // methods marked @JavascriptInterface on that object are callable.
            this.mWebView.addJavascriptInterface(context, "checkMore");
        }
        this.mWebView.loadUrl(LogHelper.startBuilder("file:android_asset/").append(this.mHtmlPath).toString());
    }

    private void initWebViewClient() {
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                FaLog.debug(UserAgreementActivity.TAG, "initWebViewClient finished");
                // After each page load, tells the page the base class's OOBE status, for example
                // "javascript:oobeUrlProcess(false)".
                StringBuilder startBuilder = LogHelper.startBuilder("javascript:oobeUrlProcess(");
                startBuilder.append(UserAgreementActivity.this.isOobeStatus);
                startBuilder.append(")");
                UserAgreementActivity.this.mWebView.loadUrl(startBuilder.toString());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                FaLog.debug(UserAgreementActivity.TAG, "initWebViewClient pages start");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Outside OOBE the link opens in another app, and during OOBE the click is
                // ignored; returning true keeps the WebView on the agreement page either way.
                if (!UserAgreementActivity.this.isOobeStatus) {
                    FaLog.info(UserAgreementActivity.TAG, "should override url loading");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    try {
                        UserAgreementActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        FaLog.error(UserAgreementActivity.TAG, "no activity found to open url");
                    }
                }
                return true;
            }
        });
    }

    private void setWebSetting() {
        WebSettings settings = this.mWebView.getSettings();
        // Needed both for the oobeUrlProcess call and for script calls into "checkMore".
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(false);
        // Lays the page out on a wide viewport and zooms out so its full width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Called from page script, which runs it on a WebView thread rather than the main thread; a
     * missing PrivacyActivity is only logged.
     */
    @JavascriptInterface
    public void skipToPrivacyActivity() {
        FaLog.debug(TAG, "skipToPrivacyActivity");
        Intent intent = new Intent();
        intent.setClass(this, PrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "not found PrivacyActivity");
        }
    }

    /**
     * Returns a hex color without "#": "000000" in dark mode, "F1F3F5" otherwise, and an empty
     * string when mContext is null, which the page script has to tolerate.
     */
    @JavascriptInterface
    public String getLightBackgroundColor() {
        FaLog.debug(TAG, "start getLightBackgroundColor");
        Context context = this.mContext;
        if (context == null) {
            FaLog.error(TAG, "getLightBackgroundColor mContext is null!");
            return "";
        } else if (Utils.isDarkMode(context)) {
            return "000000";
        } else {
            return "F1F3F5";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout() finished the page without its layout: there is no web view to set up
        if (isFinishing()) {
            return;
        }
        FaLog.info(TAG, "PrivacyActivity onCreate");
        // Sets up the action bar with a null title.
        PhoneViewUtils.setActivityActionbar(this, null);
        initWebView();
        OobeStatusUtil.isDisableWebViewLongClick(this.isOobeStatus, this.mWebView);
        setWebSetting();
        initWebViewClient();
    }
}
