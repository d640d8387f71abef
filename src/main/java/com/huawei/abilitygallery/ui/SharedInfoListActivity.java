/*
 * Shows the list of personal information shared with third parties in a WebView, and picks the
 * page source from the OOBE status read at creation. In OOBE it loads a bundled asset resolved by
 * HtmlPathResolutionUtil and keeps the system bars hidden. Otherwise it registers with EventBus
 * and loads a remote privacy-statement URL built by getUrl, and it swaps to NoInternetFullView
 * whenever a network event reports disconnection. After each page load the WebViewClient calls the
 * page's oobeUrlProcess script. It also keeps every link click out of the WebView, and onDestroy
 * tears the WebView down.
 */
package com.huawei.abilitygallery.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.LogHelper;

import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.ui.view.NoInternetFullView;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.HtmlPathResolutionUtil;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SystemBarHelperUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 与第三方共享个人信息清单
 */
public class SharedInfoListActivity extends BaseActivity {
    /**
     * Default WebView font size, applied through setDefaultFontSize in initWebView.
     */
    private static final int SIZE_16_SP = 16;
    /**
     * Serves as both the fallback color 0 in getBackgroundColor and the branchid query value in
     * getUrl.
     */
    private static final int FIRST_ORDER = 0;
    private static final String COUNTRY = "CN";
    private static final String VERSION = "20220714";
    private static final String DIRECTORY_NAME = "3rdshare";
    private static final String FILE_PATH = "/legal/service-center/privacy-statement.htm";
    private static final String TAG = "SharedInfoListActivity";

    /**
     * Set once in onCreate and read later by the WebViewClient callbacks, onConfigurationChanged
     * and the event handler to choose OOBE or online behavior.
     */
    public boolean isOobeStatus = false;
    private WebView mWebView;
    private String mHtmlPath;
    /**
     * Asset name that is resolved into mHtmlPath, and only on the OOBE path.
     */
    private final String mHtmlName = "shared-info-list.htm";
    private LinearLayout mSharedInfoLayout;
    private NoInternetFullView noInternetFullView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter transition resource pair; onPause applies its own pair.
        overridePendingTransition(34209800, 34209808);
        FaLog.info(TAG, "on Create");
        // This check runs before any layout is set. On failure the activity finishes with no
        // views, WebView or EventBus registration, which is why onDestroy checks mWebView for
        // null.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return;
        }

        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        setContentView(LayoutResources.shared_info_list_layout);
        this.mSharedInfoLayout = findViewById(ViewIds.shared_info_list_html_layout);
        noInternetFullView = findViewById(ViewIds.no_internet_full);
        // Must come before the OOBE lookup below, because isDisableWebViewLongClick and both
        // branches use mWebView.
        initWebView();
        // Assigned after the WebViewClient is installed, but the callbacks read the field when
        // they run, so they see this value for every page loaded afterwards.
        isOobeStatus = OobeStatusUtil.isOobeStatus(getBaseContext());
        OobeStatusUtil.isDisableWebViewLongClick(isOobeStatus, mWebView);
        PhoneViewUtils.adaptComponentMarginView(this, mSharedInfoLayout);
        if (isOobeStatus) {
            Utils.modifyWindowBackground(this);
            SystemBarHelperUtil.hideSystemBars(getWindow());
            // Copies the window's decor background color into the WebView so the local page
            // matches the OOBE window; a background that is not a plain color gives 0.
            int color = getBackgroundColor();
            mWebView.setBackgroundColor(color);
            mHtmlPath = HtmlPathResolutionUtil.getHtmlpath(this, mHtmlName);
            // The resulting URL is "file:android_asset/" followed by the resolved mHtmlPath.
            mWebView.loadUrl(LogHelper.startBuilder("file:android_asset/").append(mHtmlPath).toString());
        } else {
            Utils.modifyWindowBackground(this, "white");
            // Only the online path subscribes, so NetworkStatusBannerEvent updates reach
            // networkStatusWebView only outside OOBE.
            EventBus.getDefault().register(this);
            // Sets the first visible state from current connectivity; later changes arrive as
            // events.
            boolean isConnected = NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext());
            networkStatusWebView(isConnected);
        }
        PhoneViewUtils.setActivityActionbar(this, "");
    }

    /**
     * Returns the color of a ColorDrawable decor background, and FIRST_ORDER (0) for any other
     * drawable or for none.
     */
    private int getBackgroundColor() {
        Drawable background = getWindow().getDecorView().getBackground();
        if (!(background instanceof ColorDrawable)) {
            return FIRST_ORDER;
        }
        return ((ColorDrawable) background).getColor();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button acts as back, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // Detaches the WebView from its parent before tearing it down, so the view hierarchy
            // no longer holds it.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            // need destroy webview
            mWebView.stopLoading();
            // Loading is stopped and scripts are turned off before history, children and the
            // WebView itself are released, so no further page work runs during destroy.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // Exit transition resource pair, applied each time the activity pauses.
        overridePendingTransition(34209803, 34209805);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        // Reapplies the orientation, notch and margin adjustments from onCreate for the new
        // configuration.
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.adaptComponentMarginView(this, mSharedInfoLayout);
        // NoInternetFullView is only used outside OOBE, so only that path needs re-adapting to the
        // device type.
        if (isOobeStatus || noInternetFullView == null) {
            return;
        }
        FaLog.info(TAG, LogHelper.startBuilder("onConfigurationChanged isOobeStatus:").append(isOobeStatus).toString());
        this.noInternetFullView.adaptDeviceType();
    }

    /**
     * Looks up the WebView and configures it. JavaScript must stay enabled because onPageFinished
     * runs oobeUrlProcess through a javascript: URL.
     */
    private void initWebView() {
        mWebView = findViewById(ViewIds.shared_info_list_webview);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setGeolocationEnabled(false);
        webSetting.setNeedInitialFocus(false);
        webSetting.setAllowContentAccess(false);
        webSetting.setDefaultFontSize(SIZE_16_SP);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setPadding(0, 0, 0, 0);
        // Installs the client last, once the settings are in place.
        initWebViewClient();
    }

    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FaLog.debug(TAG, "initWebViewClient finish!");
                // Tells the page whether it is in OOBE. For example, it loads
                // "javascript:oobeUrlProcess(true)" during OOBE and
                // "javascript:oobeUrlProcess(false)" otherwise.
                mWebView.loadUrl(LogHelper.startBuilder("javascript:oobeUrlProcess(")
                    .append(isOobeStatus)
                    .append(")")
                    .toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                FaLog.debug(TAG, "initWebViewClient page start!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Outside OOBE the link opens in another app through ACTION_VIEW, and during OOBE
                // the click is ignored; returning true in both cases keeps the WebView on its
                // current page.
                if (!isOobeStatus) {
                    FaLog.info(TAG, "should override url!");
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        FaLog.error(TAG, "no activity found to handle url");
                    }
                }
                return true;
            }
        });
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusWebView(NetworkStatusBannerEvent event) {
        // Without this guard a network event would replace the local OOBE page with the remote
        // URL.
        if (isOobeStatus) {
            FaLog.info(TAG, LogHelper.startBuilder("networkStatusWebView isOobeStatus:")
                .append(isOobeStatus)
                .toString());
            return;
        }
        String netStatus = event.getNetWorkStatus();
        FaLog.info(TAG, "networkStatusWebView " + netStatus);
        // Only "disconnected_network" counts as offline; any other status, null included, is
        // treated as connected.
        if ("disconnected_network".equals(netStatus)) {
            networkStatusWebView(false);
        } else {
            networkStatusWebView(true);
        }
    }

    /**
     * Builds the remote page URL. For example, with language "en" it yields the
     * privacy_statement_url string, then
     * "/legal/service-center/privacy-statement.htm?code=CN&branchid=0&version=", then VERSION,
     * then "&contenttag=3rdshare&language=en".
     */
    private String getUrl() {
        StringBuilder url = new StringBuilder();
        String language = HtmlPathResolutionUtil.getGsLanguage();
        LogHelper.logPair("language:", language, TAG);
        url.append(getString(StringResources.privacy_statement_url))
            .append(FILE_PATH)
            .append("?")
            .append("code=")
            .append(COUNTRY)
            .append("&branchid=")
            .append(FIRST_ORDER)
            .append("&version=")
            .append(VERSION)
            .append("&contenttag=")
            .append(DIRECTORY_NAME)
            .append("&language=")
            .append(language);
        return url.toString();
    }

    /**
     * Switches between the error view and the web page, and does nothing if either view is
     * missing.
     */
    private void networkStatusWebView(boolean isConnected) {
        if (mWebView == null || noInternetFullView == null) {
            FaLog.error(TAG, "mWebView or noInternetFullView is null");
            return;
        }
        LogHelper.logBoolean("networkStatusWebView is isConnected : ", isConnected, TAG);
        if (isConnected) {
            noInternetFullView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Reloads the remote page on every connected call, so repeated connected events reload
            // it each time.
            mWebView.loadUrl(getUrl());
        } else {
            noInternetFullView.setVisibility(View.VISIBLE);
            noInternetFullView.showNetworkError();
            // Removes any click listener from the error view, so recovery only comes from a later
            // connected event.
            noInternetFullView.setOnClickListener(null);
            mWebView.setVisibility(View.GONE);
        }
    }
}
