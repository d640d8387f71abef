/*
 * Shows the personal-information list in a WebView, from a bundled HTML file while the device is
 * in OOBE and from a built remote privacy-statement URL otherwise. onCreate first checks the
 * entrance through SystemSettingUtil and finishes if it fails, then adapts notch, orientation and
 * margins, sets up the WebView and picks the source. In the online branch it registers with
 * EventBus so network events switch between the WebView and a no-internet view. onDestroy detaches
 * and destroys the WebView.
 */
package com.huawei.abilitygallery.ui;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.LogHelper;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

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
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SystemBarHelperUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Personal information list activity
 *
 */
public class PersonalInfoListActivity extends BaseActivity {
    private static final String TAG = "PersonalInfoListActivity";

    private static final int SIZE_16_SP = 16;

    /**
     * VERSION, COUNTRY and DIRECTORY_NAME are sent as query values by getUrl.
     */
    private static final String VERSION = "20220714";

    private static final String COUNTRY = "CN";

    private static final String DIRECTORY_NAME = "di";

    /**
     * Appended to the base URL taken from the string resources.
     */
    private static final String FILE_PATH = "/legal/service-center/privacy-statement.htm";

    private static final int FIRST_ORDER = 0;

    private LinearLayout mPersonalInfoLayout;

    private NoInternetFullView noInternetFullView;

    private String mHtmlPath;

    /**
     * Asset file name resolved per language by HtmlPathResolutionUtil in the OOBE branch.
     */
    private final String mHtmlName = "personal-info-list.htm";

    /**
     * Set once in onCreate; picks the local or remote page and whether the no-internet view is
     * adapted on configuration change.
     */
    public boolean isOobeStatus = false;

    private WebView mWebView;

    /**
     * Used only in OOBE so the WebView matches the window background; any drawable that is not a
     * ColorDrawable gives 0, a fully transparent color.
     */
    private int getBackgroundColor() {
        Drawable background = getWindow().getDecorView().getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return 0;
    }

    /**
     * Builds base URL + FILE_PATH + query with code=CN, branchid=0, version, contenttag=di and the
     * language from HtmlPathResolutionUtil. The language value is appended as is, without URL
     * encoding.
     */
    private String getUrl() {
        String language = HtmlPathResolutionUtil.getGsLanguage();
        LogHelper.logInfo("language:", language, TAG);
        String url = getString(StringResources.privacy_statement_url);
        StringBuilder sb = new StringBuilder(url);
        sb.append(FILE_PATH);
        sb.append("?code=");
        sb.append(COUNTRY);
        sb.append("&branchid=0");
        sb.append("&version=");
        sb.append(VERSION);
        sb.append("&contenttag=");
        sb.append(DIRECTORY_NAME);
        sb.append("&language=" + language);
        return sb.toString();
    }

    /**
     * Must run after setContentView, since all three views are looked up in that layout.
     */
    private void initView() {
        mWebView = findViewById(ViewIds.personal_info_list_webview);
        mPersonalInfoLayout = findViewById(ViewIds.personal_info_list_html_layout);
        noInternetFullView = findViewById(ViewIds.no_internet_full);
    }

    /**
     * Initialization webview
     */
    private void initWebView() {
        // Called after initView; mWebView is null before that.
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAppCacheEnabled(false);
        setting.setBlockNetworkImage(false);
        setting.setLoadsImagesAutomatically(true);
        setting.setGeolocationEnabled(false);
        setting.setNeedInitialFocus(false);
        setting.setAllowContentAccess(false);
        setting.setDefaultFontSize(SIZE_16_SP);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setPadding(0, 0, 0, 0);
    }

    /**
     * Used only in the online branch: with a network the WebView shows and the no-internet view
     * hides, otherwise the reverse.
     */
    private void onNetworkStatusChange() {
        if (NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            noInternetFullView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        } else {
            noInternetFullView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * network status
     *
     * @param event {@link NetworkStatusBannerEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent event) {
        // Delivered on the main thread; the event's status is only logged, and the current network
        // state is checked again.
        LogHelper.logInfo("getNetWorkStatus ", event.getNetWorkStatus(), TAG);
        onNetworkStatusChange();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.adaptComponentMarginView(this, mPersonalInfoLayout);
        // The no-internet view is only in use outside OOBE, so it is adapted only then.
        if (!isOobeStatus && noInternetFullView != null) {
            noInternetFullView.adaptDeviceType();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(34209800, 34209808);
        FaLog.info(TAG, "on Create");
        // Ends the activity before any layout is set when the entrance check fails.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return;
        }
        NotchUtil.setNotchFlag(this);
        ResourceUtil.disableOrientationType(this);
        ScreenUtil.adaptCurvedScreen(this);
        setContentView(LayoutResources.personal_info_list_layout);
        initView();
        PhoneViewUtils.setActivityActionbar(this, "");
        isOobeStatus = OobeStatusUtil.isOobeStatus(getBaseContext());
        // Passes the OOBE flag to decide on WebView long clicks; needs initView first so mWebView
        // is set.
        OobeStatusUtil.isDisableWebViewLongClick(isOobeStatus, mWebView);
        PhoneViewUtils.adaptComponentMarginView(this, mPersonalInfoLayout);
        initWebView();
        if (isOobeStatus) {
            Utils.modifyWindowBackground(this);
            mWebView.setBackgroundColor(getBackgroundColor());
            SystemBarHelperUtil.hideSystemBars(getWindow());
            mHtmlPath = HtmlPathResolutionUtil.getHtmlpath(this, mHtmlName);
            // Loads the resolved asset through a file:android_asset/ URL built with
            // LogHelper.buildPath.
            mWebView.loadUrl(LogHelper.buildPath("file:android_asset/").append(mHtmlPath).toString());
        } else {
            Utils.modifyWindowBackground(this, "white");
            // Registered only in this branch, so network events reach this activity only when it
            // shows the remote page.
            EventBus.getDefault().register(this);
            onNetworkStatusChange();
            mHtmlPath = getUrl();
            mWebView.loadUrl(mHtmlPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        // The WebView is removed from its parent and stopped before destroy, so no view still
        // holds it when it is torn down.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // Sets the transition used when the activity pauses.
        this.overridePendingTransition(34209803, 34209805);
    }
}
