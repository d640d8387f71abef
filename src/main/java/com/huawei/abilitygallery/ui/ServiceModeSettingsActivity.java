/*
 * Runs a settings screen where the user chooses between intact and basic service mode using two
 * radio buttons, and restarts the gallery once a switch is confirmed. The activity itself listens
 * to the intact radio, and an inner listener watches the basic radio. Switching to basic shows an
 * in-page AlertDialog, while switching to intact opens ServiceModeSwitchesActivity for a result
 * that onActivityResult handles. Both radio callbacks compare the light/dark string saved in
 * onPause under "service mode settings" with the current one; when they differ, the radios are
 * resynced instead of starting a switch. The dialog flags survive recreation through the saved
 * instance state.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * service mode settings activity: switch between intact mode and basic mode.
 */
public class ServiceModeSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ServiceModeSettingsActivity";

    /**
     * Horizontal padding in dp for the phone-portrait layout; it is converted to pixels and added
     * to the ring safe distance on each side.
     */
    private static final int PADDING_PHONE = 12;

    /**
     * Stored under the "service mode settings" preference so a later callback can tell whether the
     * theme has changed since the last pause.
     */
    private static final String LIGHT_MODE = "light mode";

    private static final String DARK_MODE = "dark mode";

    /**
     * Confirmed intact state, starting as the opposite of the basic-mode agreement; radios are
     * reset to it whenever a switch is dismissed or returns nothing.
     */
    private boolean mIsIntactRadioState;

    private ScrollView mScrollView;

    // view of intact mode
    private View mIntactModeView;

    // view of basic mode
    private View mBasicModeView;

    private RadioButton mIntactRadio;

    private RadioButton mBasicRadio;

    /**
     * Confirmed basic state, paired with mIsIntactRadioState; in normal use exactly one of the two
     * is true.
     */
    private boolean mIsBasicRadioState;

    // the flag used to determine whether the switch to intact mode dialog is showing
    private boolean isSwitchToIntactDialogShow;

    // the flag used to determine whether the switch to basic mode dialog is showing
    private boolean isSwitchToBasicDialogShow;

    // current activity in foreground
    private boolean isFront = false;

    /**
     * Either LIGHT_MODE or DARK_MODE, set in initIntactModeView and compared with the stored
     * preference in both radio listeners.
     */
    private String mCurrentMode;

    /**
     * Always this activity, assigned in onCreate before initView, which depends on it.
     */
    private Context mContext;

    /**
     * Layout width captured before any adaptation, restored when the screen falls back to the
     * narrow layout.
     */
    private int mWidth;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        FaLog.info(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        adaptScrollViewComponentMargin();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        FaLog.info(TAG, "ServiceModeSettingsActivity onCreate");
        super.onCreate(savedInstanceState);
        // Restores the dialog flags before initView so onAttachedToWindow and the radio listeners
        // see them on a recreated activity.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        mContext = this;
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogHelper.logBoolean("intact service center switch clicked: ", isChecked, TAG);
        // An empty default means nothing has been stored since the last switch, and that case
        // always takes the normal path below.
        String preferenceMode = SharedPrefsUtil.getPreferenceStr(
                mContext, "service mode settings", "");
        LogHelper.logString("preferenceMode: ", preferenceMode, TAG);
        // Stored theme differs from the current one: if the basic dialog is pending, the callback
        // is ignored; if intact confirmation is pending, intact stays checked; otherwise the radio
        // is reset and the current theme is stored. For example, stored "light mode" against
        // current "dark mode" rewrites the preference, so the next click reaches the normal path.
        if (!preferenceMode.equals(mCurrentMode) && !"".equals(preferenceMode)) {
            if (isSwitchToBasicDialogShow) {
                return;
            } else if (isSwitchToIntactDialogShow) {
                mIntactRadio.setChecked(true);
                return;
            } else {
                boolean isAgree = BasicModeUtil.isAgreeBasicMode(mContext);
                mIntactRadio.setChecked(!isAgree);
                SharedPrefsUtil.storePreferenceStr(
                        mContext, "service mode settings", mCurrentMode);
                FaLog.info(TAG, "switch mode");
            }
            return;
        }

        // Only a user check of intact while basic is the confirmed mode opens the confirmation
        // page; unchecking, or checking when intact is already confirmed, does nothing.
        if (!mIsIntactRadioState && mIsBasicRadioState && isChecked) {
            mBasicRadio.setChecked(false);
            Intent intent = new Intent();
            intent.putExtra("intact_dialog_enter_page", "intact_service_mode_settings");
            intent.setClass(mContext, ServiceModeSwitchesActivity.class);
            startActivityForResult(intent, 1);
            // Blocks further intact handling in the branch above until onActivityResult clears it.
            isSwitchToIntactDialogShow = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar up arrow behaves like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void initView() {
        // Views must exist before the radio setup, and initIntactModeView must run before
        // initBasicModeView because the basic listener uses mIntactRadio and mCurrentMode.
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);

        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.fa_service_mode_settings_title));
        setContentView(LayoutResources.activity_service_mode_setting);
        mScrollView = findViewById(ViewIds.settings_scrollbar);

        // intact mode view
        mIntactModeView = findViewById(ViewIds.settings_intact_mode);
        // basic mode view
        mBasicModeView = findViewById(ViewIds.settings_basic_mode);

        initIntactModeView();
        initBasicModeView();

        // The width is read before adaptScrollViewComponentMargin overwrites it, so the narrow
        // layout can restore the original value.
        if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            mWidth = ((LinearLayout.LayoutParams) mScrollView.getLayoutParams()).width;
        }

        adaptScrollViewComponentMargin();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reshows the basic-mode dialog after recreation; it stays hidden unless isFront has
        // already been set by onResume.
        if (isSwitchToBasicDialogShow) {
            showSwitchToBasicModeDialog();
        }
    }

    private void adaptScrollViewComponentMargin() {
        FaLog.info(TAG, "adaptScrollViewComponentMargin");
        // Wide layouts (landscape phone, tablet, or the isTahitiExpand case) size the scroll view
        // from the grid column size with a fixed 3 and the configured column count; other layouts
        // restore mWidth and add side padding.
        if (PhoneScreenUiUtil.isCellPhoneLandscape()
                || DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
            if (mScrollView == null) {
                FaLog.error(TAG, "mScrollView is null");
                return;
            }
            if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams scrollParams =
                        (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                scrollParams.width = ResourceUtil.getColumnSize(
                        mContext, 3, mContext.getResources().getInteger(
                                GridConfigIds.text_column_size_count));
                mScrollView.setLayoutParams(scrollParams);
            }
        } else {
            if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams scrollParams =
                        (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                scrollParams.width = mWidth;
                mScrollView.setLayoutParams(scrollParams);
            }

            // Left and right padding are equal: 12 dp in pixels plus the ring left safe distance,
            // e.g. 36 px plus that distance at density 3.
            mScrollView.setPadding(
                    (int) ResourceUtil.dpToPx(mContext, PADDING_PHONE)
                            + ResourceUtil.getRingLeftSafeDistance(),
                    0,
                    (int) ResourceUtil.dpToPx(mContext, PADDING_PHONE)
                            + ResourceUtil.getRingLeftSafeDistance(),
                    0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isFront stops showSwitchToBasicModeDialog from opening while the page is in the
        // background.
        isFront = false;
        FaLog.info(TAG, "onPause");
        // Saves the current theme so a recreated page with a different theme can spot the mismatch
        // in its radio callbacks.
        SharedPrefsUtil.storePreferenceStr(mContext, "service mode settings", mCurrentMode);
        overridePendingTransition(34209803, 34209805);
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "onResume");
        isFront = true;
    }

    private void showSwitchToBasicModeDialog() {
        // Returns without touching the flag, so a pending dialog is only reshown on a later attach
        // while the page is in front.
        if (isFinishing() || !isFront) {
            FaLog.info(TAG, "view is unavailable");
            return;
        }
        FaLog.info(TAG, "showSwitchToBasicModeDialog");
        // Set before the setChecked calls so the intact listener, reached via the mismatch branch,
        // returns without changing the radios.
        isSwitchToBasicDialogShow = true;
        mBasicRadio.setChecked(true);
        mIntactRadio.setChecked(false);
        AlertDialog serviceAlertDialog = new AlertDialog.Builder(this)
                .setMessage(StringResources.service_basic_mode_dialog_content)
                .setPositiveButton(StringResources.service_mode_switch, (dialog, which) -> {
                    // Confirmation clears the theme marker, records agreement, marks the switch in
                    // progress, closes every other activity, reports 1 and restarts the gallery.
                    removePreference();
                    isSwitchToBasicDialogShow = false;
                    BasicModeUtil.setAgreeBasicMode(mContext);
                    mIsBasicRadioState = true;
                    mIsIntactRadioState = false;
                    mBasicRadio.setChecked(true);
                    ResourceUtil.setIsBasicModeSwitching(true);
                    ActivityCollector.finishAllExcept(this);
                    // The report uses 1 for a confirmed switch and 0 for a cancel, under the same
                    // "setting intact" label.
                    reportSwitchButtonStatus("setting intact", 1);
                    startActivity(new Intent(this, AbilityGalleryActivity.class));
                    finish();
                })
                .setNegativeButton(StringResources.cancel, (dialog, id) -> {
                    isSwitchToBasicDialogShow = false;
                    mBasicRadio.setChecked(false);
                    mIntactRadio.setChecked(true);
                    reportSwitchButtonStatus("setting intact", 0);
                }).setOnDismissListener(dialog -> {
                    // Runs after either button too, so the radios always end at the confirmed
                    // state fields, which the positive button has already updated.
                    isSwitchToBasicDialogShow = false;
                    // restore the radio states once the dialog is dismissed
                    mIntactRadio.setChecked(mIsIntactRadioState);
                    mBasicRadio.setChecked(mIsBasicRadioState);
                }).create();
        NotchUtil.adaptDialogLayout(mContext, serviceAlertDialog);
        serviceAlertDialog.show();
    }

    /**
     * Each radio is checked before its listener is attached, so initial values never trigger a
     * switch.
     */
    private void initBasicModeView() {
        FaLog.info(TAG, "initBasicModeView");
        HwTextView basicTitle = mBasicModeView.findViewById(ViewIds.switch_card_view_title);
        basicTitle.setText(getResources().getString(StringResources.basic_service_mode));
        HwTextView basicContent = mBasicModeView.findViewById(ViewIds.switch_card_view_sub_title);
        basicContent.setText(getResources().getString(StringResources.basic_service_mode_content));
        mBasicRadio = mBasicModeView.findViewById(ViewIds.switch_button);
        mIsBasicRadioState = BasicModeUtil.isAgreeBasicMode(mContext);
        mBasicRadio.setChecked(mIsBasicRadioState);
        FaLog.info(TAG, "mIsIntactRadioState: " + mIsIntactRadioState + ", mIsBasicRadioState: " + mIsBasicRadioState);
        mBasicRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogHelper.logBoolean("basic service center switch clicked: ", isChecked, TAG);
                String preferenceMode = SharedPrefsUtil.getPreferenceStr(
                        mContext, "service mode settings", "");
                LogHelper.logString("preferenceMode2: ", preferenceMode, TAG);
                // On a theme mismatch, the callback sets the intact radio from the stored
                // agreement and returns without opening the dialog.
                if (!preferenceMode.equals(mCurrentMode) && !"".equals(preferenceMode)) {
                    boolean isAgree = BasicModeUtil.isAgreeBasicMode(mContext);
                    mIntactRadio.setChecked(isAgree);
                    FaLog.info(TAG, "basic dialog return");
                    return;
                }

                // Opens the dialog only when intact is the confirmed mode and the user checks
                // basic.
                if (!mIsBasicRadioState && mIsIntactRadioState && isChecked) {
                    showSwitchToBasicModeDialog();
                }
            }
        });
    }

    private void initIntactModeView() {
        FaLog.info(TAG, "initIntactModeView");
        HwTextView intactTitle = mIntactModeView.findViewById(ViewIds.switch_card_view_title);
        intactTitle.setText(getResources().getString(StringResources.intact_service_mode));
        HwTextView intactContent = mIntactModeView.findViewById(ViewIds.switch_card_view_sub_title);
        intactContent.setText(getResources().getString(StringResources.intact_service_mode_content));
        mIntactRadio = mIntactModeView.findViewById(ViewIds.switch_button);
        // The theme string is fixed when the page is built and is later written to preferences on
        // each pause.
        mCurrentMode = Utils.isDarkMode(mContext) ? DARK_MODE : LIGHT_MODE;
        LogHelper.logMessage(LogHelper.toMessage(
                "mCurrentMode: "), mCurrentMode, TAG);
        mIsIntactRadioState = !BasicModeUtil.isAgreeBasicMode(mContext);
        mIntactRadio.setChecked(mIsIntactRadioState);
        mIntactRadio.setOnCheckedChangeListener(this);
    }

    private void removePreference() {
        // Clearing the marker makes the next instance read "" and skip the mismatch branches.
        SharedPrefsUtil.removePreferenceStr(mContext, "service mode settings");
    }

    /**
     * Builds one record with isOpen as its type and a fixed event code, then sends separate
     * records from that builder to the HiView dialog report and the HiAnalytics switch click
     * event.
     */
    private void reportSwitchButtonStatus(String panelText, int isOpen) {
        String sessionId = ReportUtil.getSessionId();
        String pageId = ReportUtil.getPageUuid();
        ContentRecord.Builder builder = new ContentRecord.Builder();
        IHiViewReport reportStrategyFactory = ReportStrategyFactory.getHiViewReport();

        builder.type = isOpen;
        builder.pageId = pageId;
        builder.name = panelText;
        builder.eventType = 991680021;
        builder.sessionId = sessionId;
        reportStrategyFactory.onDialogDismiss(new ContentRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
                .reportClickSwitchEvent(991680021, new ContentRecord(builder));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FaLog.debug(TAG, "on activity result, request code is: "
                + requestCode + ", and result code is: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // With no result extras, for example when the page is closed without answering, the
            // flag is cleared and both radios return to the confirmed states.
            if (data == null || data.getExtras() == null) {
                FaLog.info(TAG, "intact mode agree result is empty or null");
                isSwitchToIntactDialogShow = false;
                mIntactRadio.setChecked(mIsIntactRadioState);
                mBasicRadio.setChecked(mIsBasicRadioState);
                return;
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // Past this point, clearing the flag only on RESULT_OK keeps the intact listener blocked if the
        // confirmation page returns any other code.
        if (resultCode == Activity.RESULT_OK) {
            // the switch to intact mode page has returned a result
            isSwitchToIntactDialogShow = false;
            // A missing extra counts as a refusal.
            boolean isAgree = data.getBooleanExtra("intact_mode_agree_result", false);
            LogHelper.logBoolean("intact mode agree result is: ", isAgree, TAG);
            if (isAgree) {
                mIsIntactRadioState = true;
                mIsBasicRadioState = false;
                mIntactRadio.setChecked(true);
                startIntactModeActivity();
            } else {
                // On refusal the radios show basic again, matching the unchanged confirmed state.
                mIntactRadio.setChecked(false);
                mBasicRadio.setChecked(true);
            }
        }
    }

    /**
     * Clears the theme marker, marks the mode switch, closes every other activity, restarts the
     * gallery and finishes this page.
     */
    private void startIntactModeActivity() {
        // switch from basic mode to intact mode and restart the gallery page
        removePreference();
        ResourceUtil.setIsBasicModeSwitching(true);
        // mContext is always this activity, so the cast succeeds.
        if (mContext instanceof Activity) {
            ActivityCollector.finishAllExcept((Activity) mContext);
        }
        Intent intent = new Intent(mContext, AbilityGalleryActivity.class);
        ActivityCollector.startActivity(mContext, intent);
        finish();
        overridePendingTransition(34209800, 34209808);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two pending-dialog flags are saved; the radio states are recomputed from the
        // stored agreement when the page is rebuilt.
        outState.putBoolean("basic mode", isSwitchToBasicDialogShow);
        outState.putBoolean("intact mode", isSwitchToIntactDialogShow);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys read as false, so a bundle without them leaves no dialog pending.
        isSwitchToBasicDialogShow = savedInstanceState.getBoolean("basic mode");
        isSwitchToIntactDialogShow = savedInstanceState.getBoolean("intact mode");
    }
}
