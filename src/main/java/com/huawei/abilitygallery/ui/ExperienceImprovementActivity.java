/*
 * Shows a settings screen with an image, explanatory texts and one switch. The switch stores the
 * user's choice in a secure setting and reports each toggle. onCreate inflates the layout and
 * caches the scroll view, then sizes the image, adjusts margins and widths, and fills the switch
 * row and the texts. onConfigurationChanged repeats that rebuild when the device class has changed
 * or the device is a phone. The switch takes its initial state from the setting, and its listener
 * writes the new state before posting an analytics record to a worker thread.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import ability.resource.DimenRes;
import ability.resource.ViewIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Settings page for the experience improvement plan. The switch state is kept in the secure
 * setting "melnenix_improvement_plan_status" as "on" or "off".
 */
public class ExperienceImprovementActivity extends BaseActivity {
    private static final String TAG = "ExperienceImprovementActivity";

    /**
     * Used only for phone landscape: the image bound is 40% of the screen width, capped by the
     * screen height.
     */
    private static final float HEIGHT_RATIO = 0.4f;

    /**
     * The image side is 80% of the bound computed in initImageSize, for width and height alike.
     */
    private static final float IMAGE_WIDTH_RATIO = 0.8f;

    /**
     * Font scale cap passed to ResourceUtil for every text on the page, and also used to detect
     * the largest font in adaptComponentMargin.
     */
    private static final float MAX_FONT_SCALE = 1.75f;

    /**
     * Written and read only by the switch listener; the switch's initial state is read from the
     * secure setting instead.
     */
    private boolean mIsExperienceImprovementOpen;

    private Context mContext;

    /**
     * Device class seen at the last layout build; onConfigurationChanged compares it with
     * isCellPhone() to decide whether to rebuild.
     */
    private boolean mIsPhone;

    /**
     * Re-fetched after each setContentView, because the previous view is dropped along with the
     * previous layout.
     */
    private ScrollView mScrollView;

    /**
     * 手机横屏且字体最大时调整边距,平板或Tahiti展开态时调整滚动区域宽度
     */
    private void adaptComponentMargin() {
        FaLog.info(TAG, "adaptComponentMargin");
        // Reads mContext, so it can only run after onCreate assigns it.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && ResourceUtil.isMaxFontSize(mContext, MAX_FONT_SCALE)) {
            View dataView = findViewById(ViewIds.experience_content_layout);
            if (dataView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataView.getLayoutParams();
                layoutParams.topMargin = (int) mContext.getResources().getDimension(DimenRes.ui_4_dp);
                dataView.setLayoutParams(layoutParams);
            }
        }
        // On a tablet or expanded Tahiti, the scroll view width comes from
        // ResourceUtil.getColumnSize with 3 and the configured text column count.
        if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
            // The early return skips nothing else, because this is the last block of the method.
            if (mScrollView == null) {
                FaLog.error(TAG, "mScrollView is empty");
                return;
            }
            if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                layoutParams.width = ResourceUtil.getColumnSize(this,
                    3, getResources().getInteger(GridConfigIds.text_column_size_count));
                mScrollView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Makes the image a square sized from the screen metrics. Phone landscape 2340x1080: bound =
     * min(round(2340*0.4)=936, 1080) = 936, side = round(936*0.8) = 749. Portrait 1080x2340: bound
     * = min(1080, 2340/2=1170) = 1080, side = 864.
     */
    private void initImageSize() {
        WindowManager windowManager = null;
        // "window" is the window service name. If it doesn't yield a WindowManager, the method
        // returns and the image keeps the size from the layout.
        if (getSystemService("window") instanceof WindowManager) {
            windowManager = (WindowManager) getSystemService("window");
        }
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager == null) {
            return;
        }
        windowManager.getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;
        int min;
        if (isCellPhone() && PhoneScreenUiUtil.isCellPhoneLandscape()) {
            min = Math.min(Math.round(deviceWidth * HEIGHT_RATIO), deviceHeight);
        } else {
            // Integer division halves the height before the comparison, so in this branch the
            // bound is at most half the screen height.
            min = Math.min(deviceWidth, deviceHeight / 2);
        }
        View dataView = findViewById(ViewIds.experience_improvement_image);
        // A new params object replaces the one from the layout, and only its width and height are
        // set.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = Math.round(min * IMAGE_WIDTH_RATIO);
        layoutParams.height = Math.round(min * IMAGE_WIDTH_RATIO);
        dataView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the three texts from string resources and caps the font scale of each.
     */
    private void initImprovementView() {
        HwTextView titleView = findViewById(ViewIds.experience_improvement_title_text);
        titleView.setText(getResources().getString(StringResources.experience_improvement_list));
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, titleView);
        HwTextView titleContent = findViewById(ViewIds.experience_improvement_title_content);
        titleContent.setText(getResources().getString(StringResources.experience_improvement_content));
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, titleContent);
        HwTextView privacyTips = findViewById(ViewIds.experience_improvement_privacy_tips);
        privacyTips.setText(getResources().getString(StringResources.experience_improvement_privacy_content));
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, privacyTips);
    }

    /**
     * Fills the title of the switch row, then binds the switch inside that same row.
     */
    private void initSwitchLayout() {
        View view = findViewById(ViewIds.experience_improvement_view);
        HwTextView titleTextView = view.findViewById(ViewIds.title);
        titleTextView.setText(getResources().getString(StringResources.experience_improvement_join));
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, titleTextView);
        setSwitchListenerAndStatus(view);
    }

    private boolean isCellPhone() {
        /* 判断设备是手机且非Tahiti展开态 */
        return DeviceManagerUtil.isCellPhone() && !DeviceManagerUtil.isTahitiExpand();
    }

    /**
     * Any value other than exactly "on", including an unset setting, counts as off.
     */
    private boolean isExperienceImprovementOpen() {
        return TextUtils.equals(FaTableHelper.readSecureSetting(
            "melnenix_improvement_plan_status"), "on");
    }

    /**
     * 上报用户升级计划开关按钮点击事件
     */
    private void reportSwitchButtonEvent(boolean isOpen) {
        // The record is built and sent on the priority pool, not on the UI thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                Settings.System.getString(getContentResolver(),
                        "melnenix_personal_recommendation_confirm_state");
                Settings.System.getString(getContentResolver(),
                        "melnenix_personal_ad_recommendation_confirm_state");
                // Stays "0" unless the stored setting is "on". The listener issues the save before
                // it calls this method, so this read comes after that write was issued.
                String difersSwitchStatus = "0";
                if (TextUtils.equals("on",
                        FaTableHelper.readSecureSetting("melnenix_improvement_plan_status"))) {
                    difersSwitchStatus = "1";
                }
                String sessionId = ReportUtil.getSessionId();
                String eventId = ReportUtil.getPageUuid();
                ContentRecord.Builder builder = new ContentRecord.Builder();
                // contentType carries the isOpen argument as 1 or 0, contentUrl the stored state,
                // and contentId the page id.
                builder.contentType = isOpen ? 1 : 0;
                builder.contentUrl = difersSwitchStatus;
                builder.contentId = eventId;
                builder.contentName = "servicecenter upgrade plan";
                builder.sessionId = sessionId;
                HiAnalyticsSyncOperationsStrategy.getInstance().reportClickSwitchEvent(
                        991680021, new ContentRecord(builder));
            }
        });
    }

    /**
     * Writes "on" or "off", the two states that isExperienceImprovementOpen distinguishes.
     */
    private void saveSwitchStatus(boolean switchStatus) {
        FaTableHelper.putSecureSetting(
            "melnenix_improvement_plan_status", switchStatus ? "on" : "off");
    }

    private void setSwitchListenerAndStatus(View parent) {
        Switch switchOpen = parent.findViewById(ViewIds.switch_open_test);
        // The checked state is set before the listener is attached, so the initial load neither
        // saves nor reports.
        switchOpen.setChecked(isExperienceImprovementOpen());
        switchOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogHelper.logBoolean("switch clicked: ", isChecked, TAG);
            mIsExperienceImprovementOpen = isChecked;
            // The save is issued before the report is posted, and the report rereads the setting
            // on a worker thread.
            saveSwitchStatus(mIsExperienceImprovementOpen);
            reportSwitchButtonEvent(mIsExperienceImprovementOpen);
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        // Rebuilds when the device class changed since the last build, or whenever the device is a
        // phone. Folding open: mIsPhone is true and isCellPhone() is false, so it rebuilds. A
        // later change while still expanded: false != false is false and the device is not a
        // phone, so only adaptComponentMargin runs.
        if (mIsPhone != isCellPhone() || isCellPhone()) {
            mIsPhone = isCellPhone();
            FaLog.info(TAG, "isCellPhone");
            // The fresh layout discards the old views, so the scroll view, image, switch and texts
            // are all set again, and the switch state is re-read from the setting.
            setContentView(LayoutResources.experience_improvement_layout);
            mScrollView = findViewById(ViewIds.settings_scrollbar);
            PhoneViewUtils.setActivityActionbar(this, "");
            initImageSize();
            initSwitchLayout();
            initImprovementView();
        }
        // Runs on every change, rebuilt or not, so margins and widths follow the new orientation
        // or size.
        adaptComponentMargin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // system enter/exit animation resources
        overridePendingTransition(34209800, 34209808);
        FaLog.info(TAG, "on Create");
        // Recorded first so that onConfigurationChanged has a baseline to compare against.
        mIsPhone = isCellPhone();
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        ScreenUtil.adaptCurvedScreen(this);
        // Must come before adaptComponentMargin, which reads mContext.
        mContext = this;
        setContentView(LayoutResources.experience_improvement_layout);
        // Must be found after setContentView and before adaptComponentMargin reads it.
        mScrollView = findViewById(ViewIds.settings_scrollbar);
        initImageSize();
        adaptComponentMargin();
        PhoneViewUtils.setActivityActionbar(this, "");
        initSwitchLayout();
        initImprovementView();
    }

    /**
     * 监听返回按钮点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button acts as back; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(34209803, 34209805);
    }
}
