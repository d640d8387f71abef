/*
 * Shows a consent screen with privacy and user-agreement statements, then routes the user onward
 * based on their choice. initView reads the SOURCE_ENTER_TYPE and INTENT_ENTER_TYPE extras into
 * source and torriFenTag. jumpActivity, unJumpActivity, jumpFaPanelAbility and the dialog's quit
 * button use these fields to decide where to go or what result to return. The agree button goes to
 * EnterServiceCenterClickListener. The cancel button opens a dialog that offers basic mode, intact
 * mode or quitting. Statement texts are formatted from resource strings, and each inserted phrase
 * is made bold or clickable. Dialog visibility and two value-added-service preference strings pass
 * through instance state, so a recreated activity restores them.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.PrivacyConfirmIntactModeListener;
import app.listener.EnterServiceCenterClickListener;
import ability.resource.ColorIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import huawei.android.widget.HwWidgetUtils;

/**
 * 欢迎页
 *
 */
public class PrivacyConfirmActivity extends BasePrivacyConfirmActivity {
    /**
     * Appended to the panel class name to form the shell activity name; whether that name resolves
     * decides if the launch animates.
     */
    private static final String SHELL_ACTIVITY_SUFFIX = "ShellActivity";

    /**
     * Divisor for the large-font layout: the scroll area and the button row must fit in one third
     * of the screen height.
     */
    private static final int DEVICE_ONE_THIRD = 3;

    /**
     * Cap passed to the font-size helpers, so text and buttons never scale past twice their
     * default size.
     */
    private static final float MAX_FONT_SCALE = 2.0F;

    /**
     * Bundle key that carries isServiceModeDialogShow across recreation.
     */
    private static final String DIALOG_SHOW_KEY = "DIALOG_SHOW_KEY";

    /**
     * Value of the SOURCE_ENTER_TYPE extra; null or empty means a direct launch, otherwise it
     * picks the branch in jumpActivity and enables deep-link results.
     */
    private String source;

    /**
     * Value of the INTENT_ENTER_TYPE extra, forwarded unchanged to the quick-center target pages.
     */
    private String torriFenTag;

    /**
     * Font scale at or above which onWindowFocusChanged shrinks the scroll area.
     */
    private static final float FONT_AGING = 1.45F;

    /**
     * Built on the first cancel tap; a hidden instance is shown again instead of being rebuilt.
     */
    private AlertDialog mServiceModeDialog;

    /**
     * Set true right after show and false in the dismiss listener, so it is true only while the
     * dialog is on screen when state is saved.
     */
    private boolean isServiceModeDialogShow;

    /**
     * Launches the panel ability through AbilityUtils with a shell intent that carries the
     * caller's ability, bundle and module names as extras. It returns quietly on a null context or
     * package manager. IllegalArgumentException and SecurityException are logged, not rethrown, so
     * the caller carries on and finishes either way.
     */
    private void startFaAbility(Context context, String abilityName, String bundleName,
        String moduleName) {
        if (context == null) {
            FaLog.error("PrivacyConfirmActivity", "context is null");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            FaLog.error("PrivacyConfirmActivity", "package manager is null");
            return;
        }
        if (TextUtils.isEmpty("com.huawei.ohos.melnenix") || TextUtils.isEmpty(
            "com.huawei.ohos.melnenix.ui.FaPanelAbility")) {
            FaLog.error("PrivacyConfirmActivity", "bundleName or abilityName is null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.ohos.melnenix",
                "com.huawei.ohos.melnenix.ui.FaPanelAbility" + SHELL_ACTIVITY_SUFFIX);
            Intent shellIntent = new Intent(context, HwWidgetUtils.class);
            shellIntent.setComponent(new ComponentName("com.huawei.ohos.melnenix",
                "com.huawei.ohos.melnenix.ui.FaPanelAbility"));
            shellIntent.putExtra("calling_package_name",
                "com.huawei.ohos.melnenix");
            shellIntent.putExtra("abilityName", abilityName);
            shellIntent.putExtra("bundleName", bundleName);
            shellIntent.putExtra("moduleName", moduleName);
            shellIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The plain intent is used only for this resolve check; when the suffixed shell
            // activity does not resolve, the start is made without animation.
            if (packageManager.resolveActivity(intent, 0) == null) {
                shellIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            AbilityUtils.startAbility(context, shellIntent);
        } catch (IllegalArgumentException e) {
            FaLog.error("PrivacyConfirmActivity", "startAbility failed, IllegalArgumentException");
        } catch (SecurityException e) {
            FaLog.error("PrivacyConfirmActivity", "startAbility failed, SecurityException");
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If unparcelling the extras throws, source and torriFenTag stay null, and
            // jumpActivity then takes the main-page branch.
            try {
                source = intent.getStringExtra("SOURCE_ENTER_TYPE");
                torriFenTag = intent.getStringExtra("INTENT_ENTER_TYPE");
            } catch (BadParcelableException e) {
                FaLog.error("PrivacyConfirmActivity", "intent BadParcelableException");
            }
        }
        setContentView(LayoutResources.privacy_confirm_layout);
        // The top content gets the same 2.0 font cap as the statement texts and buttons.
        setTopContentTextSize(MAX_FONT_SCALE);
    }

    @Override
    public void initPrivacyConfirmText() {
        TextView licenseText = (HwTextView) findViewById(ViewIds.privacy_confirm_license);
        licenseText.setText(getSpannable());
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, licenseText);
        licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView userAgreementText = (HwTextView) findViewById(ViewIds.privacy_confirm_license2);
        userAgreementText.setText(getUserAgreementSpannable());
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, userAgreementText);
        userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAgreeClickListener() {
        ResourceUtil.setMaxFontSizeButton(mContext, MAX_FONT_SCALE, mBtnAgree);
        // The listener receives this activity so it can act on the consent from here.
        mBtnAgree.setOnClickListener(new EnterServiceCenterClickListener(this));
    }

    @Override
    public void initCancelClickListener() {
        ResourceUtil.setMaxFontSizeButton(mContext, MAX_FONT_SCALE, mBtnCancel);
        // This runs while the listener is installed, not on click, so the value-added-service
        // choice is cleared each time the button is set up.
        OobeUtil.clearValueAddedService(this);
        // Cancel does not leave the screen; it opens the mode dialog, where quitting is one of
        // three choices.
        mBtnCancel.setOnClickListener(view -> {
            showServiceModeSelectionDialog();
        });
    }

    @Override
    public void jumpActivity() {
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "QUICK_CENTER_INTENT": {
                    // Basic-mode agreement overrides the quick-center target. Example: source
                    // QUICK_CENTER_INTENT after "enter basic mode" opens AbilityGalleryActivity,
                    // while after full consent it opens TorriFenSectionActivity; either way it
                    // gets INTENT_ENTER_TYPE = torriFenTag.
                    Class<?> targetActivity = BasicModeUtil.isAgreeBasicMode(mContext)
                        ? AbilityGalleryActivity.class
                        : TorriFenSectionActivity.class;
                    Intent torriFenIntent =
                        new Intent(mContext, targetActivity);
                    torriFenIntent.putExtra("INTENT_ENTER_TYPE", torriFenTag);
                    ActivityCollector.startActivity(mContext, torriFenIntent);
                    break;
                }
                case "QUICK_CENTER_EDIT_INTENT": {
                    // Same rule for the edit entry: TorriFenEditActivity only when basic mode has
                    // not been agreed.
                    Class<?> targetActivity = BasicModeUtil.isAgreeBasicMode(mContext)
                        ? AbilityGalleryActivity.class
                        : TorriFenEditActivity.class;
                    Intent torriFenEditIntent =
                        new Intent(mContext, targetActivity);
                    torriFenEditIntent.putExtra("INTENT_ENTER_TYPE", torriFenTag);
                    ActivityCollector.startActivity(mContext, torriFenEditIntent);
                    break;
                }
                default:
                    // Any other non-empty source is treated as a deep-link caller. The result is
                    // true after full consent and false after enterServiceCenterBasicMode has
                    // recorded basic mode.
                    setJumpDeepLinkResult(!BasicModeUtil.isAgreeBasicMode(mContext));
                    break;
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    // With no source, the main page opens and three extras are copied across; the
                    // viewpager index defaults to -1 when absent.
                    int index = intent.getIntExtra("request_viewpager_index", -1);
                    String sourceKey = intent.getStringExtra("uri_main_page_source_key");
                    String serviceIndex = intent.getStringExtra("URI_SERVICES_DISCOVERY_COLUMN_INDEX");
                    Intent pageIntent = new Intent(mContext, AbilityGalleryActivity.class);
                    pageIntent.putExtra("request_viewpager_index", index);
                    pageIntent.putExtra("uri_main_page_source_key", sourceKey);
                    pageIntent.putExtra("URI_SERVICES_DISCOVERY_COLUMN_INDEX", serviceIndex);
                    ActivityCollector.startActivity(mContext, pageIntent);
                } catch (BadParcelableException e) {
                    FaLog.error("PrivacyConfirmActivity", "intent BadParcelableException");
                }
            }
        }
        reportSwitchButtonStatus();
        finish();
    }

    @Override
    public void unJumpActivity() {
        if (!TextUtils.isEmpty(source)) {
            setJumpDeepLinkResult(false);
        }
        finish();
    }

    /**
     * Always returns RESULT_OK, so callers must read RESULT_TYPE_IS_AGREEMENT for the decision;
     * the incoming data URI is echoed back when an intent exists.
     */
    private void setJumpDeepLinkResult(boolean isAgreement) {
        Intent intent = new Intent();
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
        }
        intent.putExtra("RESULT_TYPE_IS_AGREEMENT", isAgreement);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void jumpFaPanelAbility() {
        // Only the FA_PANEL_INTENT source is handled; for any other source this returns without
        // finishing.
        if ("FA_PANEL_INTENT".equals(source)) {
            FaLog.info("PrivacyConfirmActivity", "jumpFaPanelAbility");
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    String abilityName = intent.getStringExtra("abilityName");
                    String bundleName = intent.getStringExtra("bundleName");
                    String moduleName = intent.getStringExtra("moduleName");
                    startFaAbility(mContext, abilityName, bundleName, moduleName);
                    // finish runs only after all three extras are read, so a
                    // BadParcelableException leaves this screen open.
                    finish();
                } catch (BadParcelableException e) {
                    FaLog.error("PrivacyConfirmActivity", "intent BadParcelableException");
                }
            }
        }
    }

    /**
     * Formats the welcome template with three phrases, then styles each one: the wifi string bold
     * in primary text colour, the value-added-services phrase linked to
     * ValueAddedServicesActivity, and the privacy phrase linked to PrivacyActivity.
     */
    private SpannableString getSpannable() {
        String wifi = getString(StringResources.abilitygallery_wifi_name);
        String valueAddedServicesString = getString(StringResources.value_added_services);
        String privacyString = getString(StringResources.about_privacy_statement_01);
        SpannableString spannableString =
            new SpannableString(getString(StringResources.welcome_page_privacy_statement_modify, wifi,
                valueAddedServicesString, privacyString));
        // A phrase whose resource text is empty is skipped, so no span is made for it.
        if (!"".equals(wifi)) {
            // indexOf returns the first match, so each span lands on the earliest occurrence in
            // the formatted text. Example: a wifi string of length 4 found at index 12 gives a
            // bold span over [12, 16).
            int startIndex = spannableString.toString().indexOf(wifi);
            // -1 means the template did not include the phrase; the text is then left unstyled.
            if (startIndex >= 0) {
                setBoldInternetSpan(spannableString, startIndex, startIndex + wifi.length(),
                    ColorIds.emui_color_text_primary);
            }
        }
        if (!"".equals(valueAddedServicesString)) {
            int startIndex = spannableString.toString().indexOf(valueAddedServicesString);
            if (startIndex >= 0) {
                setClickTextSpan(spannableString, startIndex, startIndex + valueAddedServicesString.length(),
                    ValueAddedServicesActivity.class);
            }
        }
        if (!"".equals(privacyString)) {
            int privacyStart = spannableString.toString().indexOf(privacyString);
            if (privacyStart >= 0) {
                setClickTextSpan(spannableString, privacyStart, privacyStart + privacyString.length(),
                    PrivacyActivity.class);
            }
        }
        return spannableString;
    }

    /**
     * Same pattern as getSpannable with a single phrase, linked to UserAgreementActivity.
     */
    private SpannableString getUserAgreementSpannable() {
        String userAgreementString = getString(StringResources.about_user_agreement);
        SpannableString spannableString =
            new SpannableString(getString(StringResources.welcome_page_privacy_statement_modify2,
                userAgreementString));
        if (!"".equals(userAgreementString)) {
            int userAgreementStart = spannableString.toString().indexOf(userAgreementString);
            if (userAgreementStart >= 0) {
                setClickTextSpan(spannableString, userAgreementStart,
                    userAgreementStart + userAgreementString.length(), UserAgreementActivity.class);
            }
        }
        return spannableString;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (getResources().getConfiguration().fontScale < FONT_AGING || DeviceManagerUtil.isPcMode()) {
            FaLog.info("PrivacyConfirmActivity", "It's not a big font, or it's in PC mode");
            return;
        }
        // Only these device and orientation cases are resized; other devices keep the inflated
        // heights even with large fonts.
        if (DeviceManagerUtil.isTahitiExpand() || PhoneScreenUiUtil.isCellPhonePortrait()
            || DeviceManagerUtil.isTablet()) {
            ScrollView scrollView = findViewById(ViewIds.privacy_height_scrollbar);
            LinearLayout agreeView = findViewById(ViewIds.out_of_box_btn_linear);
            int deviceHeight = PhoneScreenUiUtil.getRealScreenHeight();
            // A real screen height of 0 is treated as unavailable, and the height from resources
            // is used instead.
            if (deviceHeight == 0) {
                FaLog.info("PrivacyConfirmActivity", "get deviceHeight from device");
                deviceHeight = ResourceUtil.getDeviceHeight(this);
            }
            int maxDialogActivityHeight = deviceHeight / DEVICE_ONE_THIRD;
            if (scrollView != null && scrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams scrollViewParams =
                    (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                if (agreeView != null && agreeView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams agreeViewParams =
                        (LinearLayout.LayoutParams) agreeView.getLayoutParams();
                    // Example: deviceHeight 2400 gives 800; a 180 px button row with 24 top and 16
                    // bottom margin leaves the scroll view 800 − 220 = 580 px.
                    scrollViewParams.height = maxDialogActivityHeight - (agreeView.getHeight()
                        + agreeViewParams.bottomMargin + agreeViewParams.topMargin);
                    scrollView.setLayoutParams(scrollViewParams);
                } else {
                    // Without both views having LinearLayout params, only an error is logged and
                    // the sizes stay as inflated.
                    FaLog.error("PrivacyConfirmActivity", "Is empty or cannot be cast");
                }
            } else {
                FaLog.error("PrivacyConfirmActivity", "Is empty or cannot be cast");
            }
        }
    }

    @Override
    public void setLayout(@Nullable Bundle savedInstanceState) {
        // When the entrance check fails, the activity finishes and the base setLayout is not
        // called.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return;
        }
        super.setLayout(savedInstanceState);
    }

    private void showServiceModeSelectionDialog() {
        FaLog.info("PrivacyConfirmActivity", "showStopServiceDialog");
        // A dialog that exists but is hidden is shown again, keeping its view and listeners.
        if (mServiceModeDialog != null && !mServiceModeDialog.isShowing()) {
            mServiceModeDialog.show();
            return;
        }
        mServiceModeDialog = new AlertDialog.Builder(mContext).setView(onCreateDialogView())
            .setPositiveButton(StringResources.enter_basic_mode, (dialog, which) -> {
                // Basic mode sets the inherited page name and agree type 0 before
                // enterServiceCenterBasicMode records the choice and routes through jumpActivity.
                mPageName = "basic mode page";
                mAgreeType = 0;
                enterServiceCenterBasicMode();
            })
            .setNegativeButton(StringResources.enter_intact_mode, new PrivacyConfirmIntactModeListener(this))
            .setNeutralButton(StringResources.quit, (dialog, which) -> {
                // Quit gives deep-link callers a false result, then ActivityCollector.finishAll
                // closes the collected activities instead of only this one.
                if (!TextUtils.isEmpty(source)) {
                    setJumpDeepLinkResult(false);
                }
                FaLog.info("PrivacyConfirmActivity", "finishAll");
                ActivityCollector.finishAll();
            })
            .create();
        mServiceModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the flag here means a dialog closed by a button is not reopened after
                // recreation.
                isServiceModeDialogShow = false;
            }
        });
        // Layout is adapted before show, so the dialog first appears already adjusted.
        NotchUtil.adaptDialogLayout(mContext, mServiceModeDialog);
        mServiceModeDialog.show();
        isServiceModeDialogShow = true;
    }

    private View onCreateDialogView() {
        // Inflated without a parent because setView attaches it to the dialog. Only the upper and
        // lower blocks carry spans, so only those get LinkMovementMethod.
        View dialogContent =
            LayoutInflater.from(mContext).inflate(LayoutResources.service_mode_dialog_content, null);
        HwTextView upperContextView = dialogContent.findViewById(ViewIds.dialog_upper_content);
        upperContextView.setText(getBasicDialogSpannable());
        upperContextView.setMovementMethod(LinkMovementMethod.getInstance());
        HwTextView middleContextView = dialogContent.findViewById(ViewIds.dialog_middle_content);
        middleContextView.setText(StringResources.service_mode_basic_mode_middle_statement);
        HwTextView lowerContextView = dialogContent.findViewById(ViewIds.dialog_lower_content);
        lowerContextView.setText(getIntactDialogSpannable());
        lowerContextView.setMovementMethod(LinkMovementMethod.getInstance());

        ViewGroup root = dialogContent.findViewById(ViewIds.service_mode_dialog_content);
        // The font cap is applied to the whole root group, which covers all three text blocks.
        ResourceUtil.setMaxFontSizeViewGroup(mContext, MAX_FONT_SCALE, root);
        return dialogContent;
    }

    /**
     * Bolds the wifi string in the basic-mode statement, in a different colour from the one used
     * on the welcome page.
     */
    private SpannableString getBasicDialogSpannable() {
        String wifi = getString(StringResources.abilitygallery_wifi_name);
        String basicString = getString(StringResources.service_mode_basic_mode_statement, wifi);
        SpannableString spannableString = new SpannableString(basicString);
        if (!"".equals(wifi)) {
            int wifiStart = spannableString.toString().indexOf(wifi);
            if (wifiStart >= 0) {
                setBoldInternetSpan(spannableString, wifiStart, wifiStart + wifi.length(),
                    ColorIds.color_news_text_loading);
            }
        }
        return spannableString;
    }

    /**
     * Links the user-agreement, value-added-services and privacy phrases in the intact-mode
     * statement, each at its first occurrence and each skipped when its resource text is empty.
     */
    private SpannableString getIntactDialogSpannable() {
        String userString = getString(StringResources.about_user_agreement);
        String valueAddedServicesString = getString(StringResources.value_added_services);
        String privacyString = getString(StringResources.about_privacy_statement_01);
        String intactString =
            getString(StringResources.service_mode_intact_mode_statement, userString, valueAddedServicesString,
                privacyString);
        SpannableString spannableString = new SpannableString(intactString);
        if (!"".equals(userString)) {
            int userStart = spannableString.toString().indexOf(userString);
            if (userStart >= 0) {
                setClickTextSpan(spannableString, userStart, userStart + userString.length(),
                    UserAgreementActivity.class);
            }
        }
        if (!"".equals(valueAddedServicesString)) {
            int valueAddedServicesStart = spannableString.toString().indexOf(valueAddedServicesString);
            if (valueAddedServicesStart >= 0) {
                setClickTextSpan(spannableString, valueAddedServicesStart,
                    valueAddedServicesStart + valueAddedServicesString.length(), ValueAddedServicesActivity.class);
            }
        }
        if (!"".equals(privacyString)) {
            int privacyStart = spannableString.toString().indexOf(privacyString);
            if (privacyStart >= 0) {
                setClickTextSpan(spannableString, privacyStart, privacyStart + privacyString.length(),
                    PrivacyActivity.class);
            }
        }
        return spannableString;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the value-added-service choice is cleared whenever this
        // activity is destroyed, including during recreation.
        OobeUtil.clearValueAddedService(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Both preference strings default to null when unset; they are copied into the bundle
        // together with the dialog flag.
        String recommendValue = SharedPrefsUtil.getPreferenceString(this, "value_added_services_of_recommend", null);
        String adValue = SharedPrefsUtil.getPreferenceString(this, "value_added_services_of_advertisement", null);
        savedState.putString("value_added_services_of_recommend", recommendValue);
        savedState.putString("value_added_services_of_advertisement", adValue);
        savedState.putBoolean(DIALOG_SHOW_KEY, isServiceModeDialogShow);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // The flag read here is checked later in onAttachedToWindow, which runs after restoration,
        // once the window is added.
        isServiceModeDialogShow = savedState.getBoolean(DIALOG_SHOW_KEY);
        String recommendValue = savedState.getString("value_added_services_of_recommend");
        String adValue = savedState.getString("value_added_services_of_advertisement");
        // The bundled strings are written back into the same preference keys, restoring them after
        // onDestroy has cleared the value-added-service choice.
        SharedPrefsUtil.storePreferenceStr(this, "value_added_services_of_recommend", recommendValue);
        SharedPrefsUtil.storePreferenceStr(this, "value_added_services_of_advertisement", adValue);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reopens the dialog on a recreated activity if it was on screen when state was saved.
        if (isServiceModeDialogShow) {
            showServiceModeSelectionDialog();
        }
    }

    private void enterServiceCenterBasicMode() {
        // Basic mode must be recorded before jumpActivity, whose routing checks isAgreeBasicMode
        // to pick AbilityGalleryActivity or a false deep-link result.
        BasicModeUtil.setAgreeBasicMode(mContext);
        jumpActivity();
    }
}
