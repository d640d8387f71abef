/*
 * Customises the widget-management screen for PC mode. onCreate closes the activity outside PC
 * mode, and when the screen was opened from search it makes the toolbar navigation button call
 * startSearch. startSearch builds an explicit intent for the search activity with location extras
 * and lets doGetManifestMetaData and doGetSearch optionally copy the caller's start-from extra
 * onto it. It then launches the intent through the overridden startActivity, which finishes all
 * floating activities after a search launch. The three setContentView overloads apply the
 * no-title-bar theme before the layout is set, while setAdapterTheme supplies the no-action-bar
 * theme.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.pc.listeners.BooleanCastFunction;
import app.pc.listeners.BooleanPredicate;
import ability.resource.StyleRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PackageUtil;

import huawei.android.widget.HwToolbar;

import java.util.Optional;

/**
 * PcFormManagerActivity，实现PC中小部件管理界面
 *
 */
public class PcFormManagerActivity extends FormManagerActivity {
    private static final String TAG = "PcFormManagerActivity";

    /**
     * Extra key that is copied from this activity's launch intent onto the search intent when the
     * search package allows third-party starts.
     */
    private static final String SEARCH_START_FROM_KEY = "other_start_from";

    private static final String SEARCH_SUPPORT_THIRD_START_KEY = "search_support_third_start";

    /**
     * 获取search的metadata
     *
     * @param searchIntent 搜索Intent
     */
    private void doGetManifestMetaData(Intent searchIntent) {
        // Reads a metadata entry from the search package's manifest. doGetSearch runs only if the
        // lookup yields a value that passes the shared predicate and cast, so an absent entry
        // leaves searchIntent unchanged.
        PackageUtil.getManifestMetaData(this, "com.huawei.ohos.melnenix", "search_support_third_start")
            .filter(BooleanPredicate.INSTANCE)
            .map(BooleanCastFunction.INSTANCE)
            .ifPresent(search -> doGetSearch(searchIntent, (Boolean) search));
    }

    private void doGetSearch(Intent searchIntent, Boolean search) {
        // A false flag means the entry exists but third-party start is off, so nothing is added to
        // the search intent.
        if (!search) {
            FaLog.warn(TAG, "search have meta data but do not support third start");
            return;
        }

        FaLog.info(TAG, "search support third start");
        Intent intent = getIntent();
        // Reading extras can unparcel the bundle and throw BadParcelableException. The exception
        // is logged here, so startSearch still launches the search intent, just without this
        // extra.
        try {
            // The extra is copied only when the key is present on the launch intent.
            if (intent != null && intent.hasExtra(SEARCH_START_FROM_KEY)) {
                searchIntent.putExtra(SEARCH_START_FROM_KEY, intent.getStringExtra(SEARCH_START_FROM_KEY));
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "BadParcelableException");
        }
    }

    /**
     * 进入全局搜索
     *
     * @param view 业务触发点view
     */
    private void startSearch(View view) {
        // Empty strings are sent as latitude and longitude when no current location is available.
        String latitude = "";
        String longitude = "";
        Optional<Location> locationOptional = LocationUtil.getCurrentLocation();
        if (!locationOptional.isPresent()) {
            FaLog.error(TAG, "locationOptional is null, so latitude value and longitude value are null");
        } else {
            FaLog.info(TAG, "locationOptional is not null");
            Location location = locationOptional.get();
            latitude = LocationUtil.getLocationLatitude(location);
            longitude = LocationUtil.getLocationLongitude(location);
        }
        try {
            // Both class name and package are set, which targets one explicit component. The
            // overridden startActivity matches on exactly these two values to decide whether to
            // close floating activities.
            Intent searchIntent = new Intent();
            searchIntent.setClassName("com.huawei.ohos.melnenix",
                    "com.huawei.ohos.melnenix.search.SearchServiceActivity");
            searchIntent.setPackage("com.huawei.ohos.melnenix");
            searchIntent.putExtra("locationSystem", LocationUtil.getLocationSystem());
            searchIntent.putExtra("latitude", latitude);
            searchIntent.putExtra("longitude", longitude);
            // This must run before startActivity so that the optional start-from extra is already
            // on the intent when it is sent.
            doGetManifestMetaData(searchIntent);
            startActivity(searchIntent);
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "Don`t found HiSearch activity");
        }
    }

    /**
     * 项目标准重写
     *
     * @param savedInstanceState 重建值
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside PC mode the activity finishes at once. super.onCreate has already run, so the
        // base setup still happens before finish.
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.error(TAG, "Only support PC mode!");
            finish();
            return;
        }
        HwToolbar hwToolBarPort = findViewById(ViewIds.hw_tool_bar_port);
        // Without the portrait toolbar, neither the focus changes nor the search navigation are
        // set up.
        if (hwToolBarPort != null) {
            // The default focus highlight is disabled and focus is cleared, so the toolbar does
            // not appear focused when the window opens.
            hwToolBarPort.setDefaultFocusHighlightEnabled(false);
            hwToolBarPort.clearFocus();
            Intent intent = getIntent();
            try {
                // Only a launch whose activityStartFrom extra equals FaSearch routes the
                // navigation button to startSearch. Any other launch leaves the navigation
                // listener untouched here.
                if (intent != null && intent.hasExtra("activityStartFrom") && "FaSearch".
                        equals(intent.getStringExtra("activityStartFrom"))) {
                    FaLog.info(TAG, "start PcFormManagerActivity from pc search");
                    hwToolBarPort.setNavigationOnClickListener(view -> this.startSearch(view));
                }
            } catch (BadParcelableException e) {
                FaLog.error(TAG, "BadParcelableException when get extra from intent");
            }
        }
    }

    /**
     * 设置窗口主题为NoActionBar
     */
    @Override
    public void setAdapterTheme() {
        setTheme(StyleRes.PcNoActionBarActivityStyle);
    }

    /**
     * 设置布局
     *
     * @param layoutResID 资源布局ID
     */
    @Override
    public void setContentView(int layoutResID) {
        // The theme is set before super.setContentView so the layout is applied with the
        // no-title-bar style. All three overloads follow this order.
        setTheme(StyleRes.PcNoTitleBarActivityStyle);
        super.setContentView(layoutResID);
    }

    /**
     * 启动Activity，启动PC搜索时关闭所有浮动窗口
     *
     * @param intent Activity启动参数
     */
    @Override
    public void startActivity(Intent intent) {
        // The activity is started first. Only afterwards, and only when the intent's component
        // class and package both match the search activity, are all floating activities finished.
        super.startActivity(intent);
        if (intent != null && intent.getComponent() != null
                && "com.huawei.ohos.melnenix.search.SearchServiceActivity"
                .equals(intent.getComponent().getClassName()) &&
                "com.huawei.ohos.melnenix".equals(intent.getPackage())) {
            FaLog.info(TAG, "finish all start pc hi search");
            ActivityCollector.finishAllFloatingActivities();
        }
    }

    /**
     * 设置布局
     *
     * @param view 视图
     */
    @Override
    public void setContentView(View view) {
        setTheme(StyleRes.PcNoTitleBarActivityStyle);
        super.setContentView(view);
    }

    /**
     * 设置布局
     *
     * @param view 视图
     * @param params 布局参数
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setTheme(StyleRes.PcNoTitleBarActivityStyle);
        super.setContentView(view, params);
    }
}
