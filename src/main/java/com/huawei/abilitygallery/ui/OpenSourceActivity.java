/*
 * Shows the open-source notice page: a bundled HTML file from the app assets is loaded into a
 * WebView. The screen sets its own transition animations on create and on pause. Its action bar
 * home button goes back.
 */
package com.huawei.abilitygallery.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

/**
 * 开源FA版权信息显示界面
 */
public class OpenSourceActivity extends BaseActivity {
    private static final String TAG = "OpenSourceActivity";

    /**
     * Asset file name, relative to the android_asset folder.
     */
    private static final String HTML_NAME_OPEN_SOURCE = "MelneNixHm_OpenSource.html";

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // system framework transition animation resources
        overridePendingTransition(34209800, 34209808);
        FaLog.info(TAG, "on Create");
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        // 设置窗口不沉浸，不加载到刘海 top 区域。
        NotchUtil.setNotchFlag(this);
        setContentView(LayoutResources.open_source_layout);
        setActionBar();
        mWebView = findViewById(ViewIds.open_source_webview);
        // The file:android_asset/ prefix makes the WebView read the HTML packaged with the app,
        // not a network address.
        String url = "file:android_asset/" + HTML_NAME_OPEN_SOURCE;
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A second pair of framework animation ids is applied whenever the screen pauses, which
        // includes leaving it.
        overridePendingTransition(34209803, 34209805);
    }

    private void setActionBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar only the title and up button are skipped; the page still loads.
        if (actionBar == null) {
            FaLog.error(TAG, "actionbar is null");
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(StringResources.open_source_permission);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves like back; other items go to super unchanged.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
