/*
 * Builds and adapts an about-settings screen. setLayout, called from onCreate, inflates the
 * layout, caches the stop button and scroll view, and runs the shared init steps together with the
 * subclass hooks, then restores two dialog flags from the saved bundle. onConfigurationChanged
 * re-inflates and re-runs the same init chain when the phone state flips or the device is a cell
 * phone, and then re-applies margins, banner height, button width and dialog layout on every
 * change. Dialogs are built by abstract hooks; the show methods reuse or create them and set the
 * flags that onSaveInstanceState persists and onAttachedToWindow reads to reopen them.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.MaintenanceReportStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.listener.StopServiceClickListener;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.UserCenterManager;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Objects;

/**
 * 基本设置和信息活动
 *
 */
public abstract class BaseSettingsAboutActivity extends BaseActivity {

    /**
     * Upper font scale passed to the ResourceUtil font helpers and max-font check for every text
     * and button view set up here.
     */
    public static final float MAX_FONT_SCALE = 1.75f;
    private static final String TAG = "SettingsAboutActivity";
    private static final int PADDING_PHONE = 12;

    /**
     * Bundle keys for the two dialog flags; onSaveInstanceState writes them and setLayout reads
     * them back, so both must use the same key.
     */
    private static final String DIALOG_STOP_SHOW_KEY = "DIALOG_STOP_SHOW_KEY";
    private static final String DIALOG_DATA_SHOW_KEY = "DIALOG_DATA_SHOW_KEY";
    protected static final String SEARCH_CALL_METHOD = "stopService";
    protected static final String SEARCH_PROVIDER = "content://com.huawei.ohos.search.provider.cleardata";

    /**
     * Shown when the user is logged in, while stopServiceCommonDialog is the logged-out variant;
     * both are built by subclass hooks and dismissed and nulled in onDestroy.
     */
    public AlertDialog stopServiceDialog;
    public AlertDialog stopServiceCommonDialog;
    /**
     * Set to true by showStopServiceDialog, saved in the bundle and checked in onAttachedToWindow
     * to reopen the dialog after recreation.
     */
    public boolean isStopDialogShow; // 判断弹窗状态

    /**
     * Built by createClearCloudDataDialog; isDataDialogShow tracks it the same way
     * isStopDialogShow tracks the stop dialogs.
     */
    public AlertDialog clearCloudDataDialog;
    public boolean isDataDialogShow; // 判断弹窗状态

    /**
     * Last result of isCellPhone(); onConfigurationChanged compares against it to decide whether
     * to rebuild the layout.
     */
    private boolean mIsPhone;
    /**
     * Both views are looked up again after each setContentView, because the previous ones belong
     * to the discarded view tree.
     */
    private HwButton mHwButton;
    private ScrollView mScrollView;

    /**
     * Assigned to this in setLayout; the layout helpers and the click span read it, so it is null
     * until setLayout runs.
     */
    public Context mContext;

    /**
     * Queried on each showStopServiceDialog call to pick which stop dialog variant to show.
     */
    private final UserCenterManager mUserCenterManager = new UserCenterManager();

    /**
     * Value in dp subtracted from device width for the button's minimum width; at 3x density a
     * 1080 px wide screen gives 1080 - 504 = 576 px.
     */
    private static final int INT_TWO_TIMES_MARGIN = 168;

    /**
     * Share of the real screen height given to the top banner: 0.4 minus status bar and toolbar on
     * portrait phones, 0.5 minus the status bar alone on tablets and expanded devices.
     */
    private static final float HEIGHT_RATIO = 0.4f;
    private static final float HEIGHT_RATIO_LAND = 0.5f;

    /**
     * Two independent adjustments: landscape phones at the maximum font scale get a smaller top
     * margin on the info list, and tablets or expanded devices get a grid-based scroll view width.
     */
    private void adaptComponentMargin() {
        FaLog.info(TAG, "adaptComponentMargin");
        if (PhoneScreenUiUtil.isCellPhoneLandscape() &&
                ResourceUtil.isMaxFontSize(mContext, MAX_FONT_SCALE)) {
            View view = findViewById(ViewIds.settings_about_info_list);
            if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = (int) ResourceUtil.dpToPx(mContext, mContext.getResources()
                        .getDimension(DimenRes.ui_4_dp));
                view.setLayoutParams(params);
            }
        }

        // 适配平板及平行视界
        if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
            // Returning here skips only the width step; the margin step above has already run.
            if (mScrollView == null) {
                FaLog.error(TAG, "mScrollView is empty");
                return;
            }

            // The width is applied only when the scroll view sits in a LinearLayout; other parent
            // params leave it unchanged.
            if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                params.width = ResourceUtil.getColumnSize(this,
                        3, getResources().getInteger(GridConfigIds.text_column_size_count));
                mScrollView.setLayoutParams(params);
            }
        }
    }

    /**
     * Sets the top content height from the real screen height; e.g. with a 2400 px screen, 100 px
     * status bar and 150 px toolbar, a portrait phone gets 2400 * 0.4 - 250 = 710 px.
     */
    private void adapterBannerHeight() {
        // 折叠屏竖屏不适配, 平行视界折叠屏适配高度
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !PhoneScreenUiUtil.isTahitiExpandLandscape()) {
            return;
        }
        LinearLayout aboutTopContent = findViewById(ViewIds.about_activity_top_content);
        ViewGroup.LayoutParams layoutParams = aboutTopContent.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            final int heightTop = ScreenUiUtil.getStatusBarHeight(mContext)
                    + PhoneScreenUiUtil.getToolbarHeight(mContext);
            int screenHeight = PhoneScreenUiUtil.getRealScreenHeight();
            if (PhoneScreenUiUtil.isCellPhonePortrait()
                    || (DeviceManagerUtil.isTahiti() && !DeviceManagerUtil.isTahitiExpand())) {
                params.height = (int) (screenHeight * HEIGHT_RATIO - heightTop);
            }
            // Runs after the portrait branch, so when both conditions hold the 0.5 ratio wins.
            if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
                params.height = (int) (screenHeight * HEIGHT_RATIO_LAND - ScreenUiUtil.getStatusBarHeight(mContext));
            }
            aboutTopContent.setLayoutParams(params);
        }
    }
    /**
     * 初始化应用名和应用版本号控件
     */
    private void initAppNameAndVersionText() {
        // The version line is formatted into the about_version string with the version number
        // PackageUtil reads for this app's package.
        HwTextView textView = findViewById(ViewIds.app_name);
        TextView versionText = findViewById(ViewIds.tv_version_and_number);
        versionText.setText(getString(StringResources.about_version,
                PackageUtil.getAppVersionNumber(mContext, mContext.getPackageName())));
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, textView);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, versionText);
    }

    /**
     * 初始化开源信息
     */
    private void initOpenSource() {
        String openSource = getString(StringResources.open_source_permission);
        SpannableString spannableString = new SpannableString(openSource);
        // The whole string is passed as the click target, so the entire text becomes one link to
        // OpenSourceActivity.
        clickText(spannableString, openSource, OpenSourceActivity.class);
        TextView permission = findViewById(ViewIds.open_source_permission);
        permission.setText(spannableString);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, permission);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text only
        // renders styled.
        permission.setMovementMethod(LinkMovementMethod.getInstance());
        // The content description replaces what accessibility services read for the linked text.
        updateDefaultDesc(permission, mContext.getResources().getString(StringResources.openSource_desc));
    }

    /**
     * 初始化终止服务按钮
     */
    private void initStopServiceButton() {
        HwButton terminatedBtn = findViewById(ViewIds.stop_service_center_btn);
        ResourceUtil.setMaxFontSizeButton(mContext, MAX_FONT_SCALE, terminatedBtn);
        // Click handling is delegated to StopServiceClickListener, which receives this activity.
        terminatedBtn.setOnClickListener(new StopServiceClickListener(this));
    }

    /**
     * Expanded mode is excluded, so an unfolded device is laid out like a tablet rather than a
     * phone.
     */
    private boolean isCellPhone() {
        return DeviceManagerUtil.isCellPhone() && !DeviceManagerUtil.isTahitiExpand();
    }

    /**
     * Wide layouts get an exact grid-column width for the stop button; portrait phones get a
     * minimum width instead; mHwButton must already be looked up.
     */
    private void setNetButtonLayout() {
        final Resources resources = getResources();
        if (resources == null) {
            FaLog.error(TAG, "resources is null");
            return;
        }
        if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()
                || PhoneScreenUiUtil.isCellPhoneLandscape()) {
            final int columnSize = ResourceUtil.getColumnSize(this,
                    1, resources.getInteger(GridConfigIds.button_column_size_count));
            if (mHwButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) mHwButton.getLayoutParams();
                params.width = columnSize;
                mHwButton.setLayoutParams(params);
            }
        } else {
            int length = (int) (ResourceUtil.getDeviceWidth(mContext) -
                    ResourceUtil.dpToPx(mContext, INT_TWO_TIMES_MARGIN));
            mHwButton.setMinWidth(length);
        }
    }

    /**
     * 点击文字跳转到指定页面
     *
     * @param spanString 文本内容
     * @param clickString 点击跳转字段
     * @param activityClass 点击跳转
     */
    public void clickText(SpannableString spanString, String clickString, Class activityClass) {
        // Links only the first occurrence of clickString; null span or empty or absent target
        // leaves the text untouched and logs.
        if (spanString == null) {
            FaLog.error(TAG, "clickText spannable is null");
            return;
        }
        if (TextUtils.isEmpty(clickString)) {
            FaLog.error(TAG, "clickText clickString is null or empty");
            return;
        }
        if (!spanString.toString().contains(clickString)) {
            FaLog.warn(TAG, "clickString don't exist");
            return;
        }
        int startPosition = spanString.toString().indexOf(clickString);
        if (startPosition < 0) {
            FaLog.error(TAG, "startPosition not correct");
            return;
        }
        // The span covers start to start plus length, exclusive at both ends, so text inserted at
        // either edge is not linked.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setClass(mContext, activityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(mContext, intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super sets the default link style first; the lines after it override color,
                // weight and underline.
                super.updateDrawState(ds);
                ds.setColor(getColor(ColorIds.emui_functional_blue));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, startPosition, startPosition + clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStopDialogShow) {
            showStopServiceDialog();
        }
        if (isDataDialogShow) {
            showClearDataDialog();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        FaLog.info(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        NotchUtil.setNotchFlag(this);
        // Rebuilds when the phone state flips, or on every change while on a phone; other devices
        // with an unchanged state only get the resizing steps below.
        if (mIsPhone != isCellPhone() || isCellPhone()) {
            mIsPhone = isCellPhone();
            setContentView(LayoutResources.settings_about_layout);
            mHwButton = findViewById(ViewIds.stop_service_center_btn);
            mScrollView = findViewById(ViewIds.settings_about_scrollbar);
            PhoneViewUtils.adapterIcon(this, ViewIds.fa_manager_icon);
            initAppNameAndVersionText();
            initThirdSharedListView();
            initCollectPersonalInfoView();
            initServicePhoneView();
            initExperienceImprovementView(); // 体验改进计划
            initOpenSource();
            initTermsAndPolicy();    // 协议政策
            initCopyRightText();       // 版权信息
            initStopServiceButton();
            setLandscapeRightContentGravity();
        }
        // These run after any rebuild so they size the freshly inflated views.
        adaptComponentMargin();
        adapterBannerHeight();
        setNetButtonLayout();
        // The cached dialogs are passed as they are, whether or not they have been created.
        NotchUtil.adaptDialogLayout(mContext, stopServiceDialog);
        NotchUtil.adaptDialogLayout(mContext, clearCloudDataDialog);
        NotchUtil.adaptDialogLayout(mContext, stopServiceCommonDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "SettingsAboutActivity onCreate");
        setLayout(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so none stays attached to the finishing
        // activity's window.
        if (stopServiceDialog != null) {
            stopServiceDialog.dismiss();
            stopServiceDialog = null;
        }
        if (stopServiceCommonDialog != null) {
            stopServiceCommonDialog.dismiss();
            stopServiceCommonDialog = null;
        }
        if (clearCloudDataDialog != null) {
            clearCloudDataDialog.dismiss();
            clearCloudDataDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like back, and the result still comes from super.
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

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Flags saved here are restored in setLayout and acted on in onAttachedToWindow.
        super.onSaveInstanceState(outState);
        outState.putBoolean(DIALOG_STOP_SHOW_KEY, isStopDialogShow);
        outState.putBoolean(DIALOG_DATA_SHOW_KEY, isDataDialogShow);
    }

    /**
     * Session and page ids are read on the calling thread before queueing, so the values at call
     * time are reported; the builder is then filled and sent on a pool thread, with contentType 0
     * where reportTerminated uses 1.
     */
    public void reportCancelTerminated(ContentRecord.Builder builder) {
        final String sessionId = ReportUtil.getSessionId();
        final String pageUuid = ReportUtil.getPageUuid();
        PriorityRunnable runnable = new PriorityRunnable() {
            @Override
            public void run() {
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.contentType = 0;
                builder.contentId = pageUuid;
                builder.contentName = "setting about";
                builder.eventId = 991680021;
                builder.sessionId = sessionId;
                hiViewReport.onDialogDismiss(new ContentRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().
                        reportClickSwitchEvent(991680021,
                                new ContentRecord(Objects.requireNonNull(builder)));
            }
        };
        PriorityThreadPoolUtil.executor(runnable);
    }

    /**
     * Synchronous counterpart of reportCancelTerminated with contentType 1; after sending the
     * record it asks both report strategies to report right away.
     */
    public void reportTerminated(ContentRecord.Builder builder) {
        final String sessionId = ReportUtil.getSessionId();
        final String pageUuid = ReportUtil.getPageUuid();
        // 打点使用采集框架 终止后上报信息
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.contentType = 1;
        builder.contentId = pageUuid;
        builder.contentName = "setting about";
        builder.eventId = 991680021;
        builder.sessionId = sessionId;
        hiViewReport.onDialogDismiss(new ContentRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().
                reportClickSwitchEvent(991680021,
                        new ContentRecord(builder));
        MaintenanceReportStrategy.getInstance().reportImmediately(1);
        HiAnalyticsSyncOperationsStrategy.getInstance()
                .reportEventImmediately(0);
    }

    /**
     * 初始化布局
     *
     * @param savedInstanceState Bundle
     */
    public void setLayout(@Nullable Bundle savedInstanceState) {
        // Recorded before layout so onConfigurationChanged has a baseline to compare against.
        mIsPhone = isCellPhone();
        overridePendingTransition(34209800, 34209808);

        // Must be assigned before any helper below that reads mContext.
        mContext = this;

        ScreenUtil.adaptCurvedScreen(this);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);

        // 刘海屏适配
        NotchUtil.setNotchFlag(this);

        // The button and scroll view lookups must follow this call.
        setContentView(LayoutResources.settings_about_layout);
        mHwButton = findViewById(ViewIds.stop_service_center_btn);

        mScrollView = findViewById(ViewIds.settings_about_scrollbar);
        PhoneViewUtils.setActivityActionbar(this, getResources().getString(StringResources.fa_settings_about_title));
        // 适配顶部banner高度
        adapterBannerHeight();
        PhoneViewUtils.adapterIcon(this, ViewIds.fa_manager_icon);
        initAppNameAndVersionText();
        initThirdSharedListView();
        initCollectPersonalInfoView();
        initServicePhoneView();
        initExperienceImprovementView(); // 体验改进计划
        initOpenSource();
        initTermsAndPolicy();    // 协议政策
        initCopyRightText();       // 版权信息
        // Depends on mHwButton found above.
        setNetButtonLayout();
        initStopServiceButton();
        adaptComponentMargin();
        setLandscapeRightContentGravity();
        // On a fresh start both dialog flags stay false, so no dialog is reopened.
        if (savedInstanceState == null) {
            FaLog.error(TAG, "savedInstanceState is null");
            return;
        }
        isStopDialogShow = savedInstanceState.getBoolean(DIALOG_STOP_SHOW_KEY);
        isDataDialogShow = savedInstanceState.getBoolean(DIALOG_DATA_SHOW_KEY);
    }

    /**
     * Reuses the cached dialog when it exists and is hidden; if it is null or already showing, the
     * hook builds a new one, which must assign clearCloudDataDialog before show() is called.
     */
    public void showClearDataDialog(){
        FaLog.info(TAG, "showClearDataDialog");
        if (clearCloudDataDialog != null && !clearCloudDataDialog.isShowing()) {
            clearCloudDataDialog.show();
            isDataDialogShow = true;
        } else {
            createClearCloudDataDialog();
            NotchUtil.adaptDialogLayout(mContext, clearCloudDataDialog);
            clearCloudDataDialog.show();
            isDataDialogShow = true;
        }
    }

    /**
     * Chooses the variant by login status, reuses a cached hidden dialog of that variant, and
     * otherwise calls the matching create hook, which must assign the field that is shown next.
     */
    public void showStopServiceDialog() {
        FaLog.info(TAG, "showStopServiceDialog");
        boolean loginStatus = mUserCenterManager.getUserLoginStatus();
        if (loginStatus && stopServiceDialog != null && !stopServiceDialog.isShowing()) {
            stopServiceDialog.show();
            isStopDialogShow = true;
            return;
        }
        if (!loginStatus && stopServiceCommonDialog != null && !stopServiceCommonDialog.isShowing()) {
            stopServiceCommonDialog.show();
            isStopDialogShow = true;
            return;
        }
        if (loginStatus) {
            createLoginInStopServiceDialog();
            NotchUtil.adaptDialogLayout(mContext, stopServiceDialog);
            stopServiceDialog.show();
        } else {
            createStopServiceDialog();
            NotchUtil.adaptDialogLayout(mContext, stopServiceCommonDialog);
            stopServiceCommonDialog.show();
            // The button color is set after show() because AlertDialog creates its buttons when it
            // is shown; getButton returns null before that.
            stopServiceCommonDialog.getButton(Dialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(ColorIds.emui_functional_red));
        }
        isStopDialogShow = true;
    }

    /**
     * 设置无障碍播报文案
     *
     * @param textView textView
     * @param defaultDesc 无障碍播报文案内容
     */
    public void updateDefaultDesc(View textView, String defaultDesc) {
        if (textView == null) {
            FaLog.error(TAG, "update view is null");
            return;
        }
        if (TextUtils.isEmpty(defaultDesc)) {
            FaLog.error(TAG, "update description is null");
            return;
        }
        textView.setAccessibilityDelegate(TalkBackUtil.removeClickAnnounce());
        textView.setContentDescription(defaultDesc);
    }

    // 子类按需覆盖
    public void initCopyRightText() {
    }

    // 子类需要实现
    public abstract void createClearCloudDataDialog();
    /**
     * Must assign stopServiceDialog; showStopServiceDialog shows it right after calling this.
     */
    public abstract void createLoginInStopServiceDialog();
    /**
     * Must assign stopServiceCommonDialog with a positive button, whose text is recolored after
     * showing.
     */
    public abstract void createStopServiceDialog();
    /**
     * These init hooks run from setLayout and again after each rebuild in onConfigurationChanged,
     * so each must work on freshly inflated views every time.
     */
    public abstract void initCollectPersonalInfoView();
    public abstract void initExperienceImprovementView();
    public abstract void initServicePhoneView();
    public abstract void initTermsAndPolicy();
    public abstract void initThirdSharedListView();
    /**
     * Called last in both init sequences, after all views and sections are set up.
     */
    public abstract void setLandscapeRightContentGravity();
}
