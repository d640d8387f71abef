/*
 * Shows a checkbox dialog for four value-added-service choices, then saves the confirmed choices
 * to shared preferences when the activity is destroyed. onCreate prepares the window and status
 * bar, builds and shows CheckBoxDialog, and only then sets the content view. If the OOBE agreement
 * has already been given, the boxes start from stored system and secure settings. CheckBoxDialog
 * reports back through onConfirm, which copies the four flags into fields and finishes. onDestroy
 * then dismisses a dialog that is still showing and writes the fields, so an activity destroyed
 * without a confirm stores the default true values.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogHelper;
import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import app.common.data.FaTableHelper;
import app.popup.CheckBoxDialog;
import app.popup.DialogCheckBoxConfirm;
import app.popup.DismissConfirmListener;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.SystemBarHelperUtil;

public class ValueAddedServicesActivity extends BaseActivity implements CheckBoxDialog.CheckBoxConfirmListener {
    private static final String TAG = "ValueAddedServicesActivity";
    /**
     * Starts true and is stored as "open" or "close" under value_added_services_of_advertisement.
     */
    private boolean isAdvertisement = true;
    /**
     * Starts true and is stored as "open" or "close" under value_added_services_of_recommend.
     */
    private boolean isRecommend = true;
    /**
     * Starts true and is stored as "on" or "off" under melnenix_improvement_plan_status.
     */
    private boolean mIsExperienceImprovementChecked = true;
    /**
     * Starts true and is stored as the int 1 or 0 under melnenix_cache_status.
     */
    private boolean mIsPreloadImprovementChecked = true;
    /**
     * Created in showValueServicesDialog and cleared in onDestroy once any showing dialog is
     * dismissed.
     */
    private CheckBoxDialog valueAddedServicesDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both resources turns off the enter transition animation.
        overridePendingTransition(0, 0);
        initWindow();
        setStatusBar();
        if (OobeStatusUtil.isOobeStatus(getBaseContext())) {
            SystemBarHelperUtil.hideSystemBars(getWindow());
        }
        // The dialog has its own window, so it is shown before the activity layout is set.
        showValueServicesDialog();
        setContentView(LayoutResources.fa_value_added_services_layout);
    }

    @Override
    public void onDestroy() {
        CheckBoxDialog checkBoxDialog = this.valueAddedServicesDialog;
        if (checkBoxDialog != null) {
            AlertDialog alertDialog = checkBoxDialog.dialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                // Removes the dismiss listener first, so that dismissing here during teardown does
                // not run DismissConfirmListener.
                this.valueAddedServicesDialog.setOnDismissListener(null);
                AlertDialog dialogToDismiss = this.valueAddedServicesDialog.dialog;
                if (dialogToDismiss != null) {
                    dialogToDismiss.dismiss();
                }
            }
            this.valueAddedServicesDialog = null;
        }
        // The dialog's addHome box holds the recommendation choice and its alwaysUse box holds the
        // advertisement choice, hence these variable names.
        String addHomeCheckBox = this.isRecommend ? "open" : "close";
        String alwaysUseCheckBox = this.isAdvertisement ? "open" : "close";
        SharedPrefsUtil.storePreferenceStr(this, "value_added_services_of_recommend", addHomeCheckBox);
        SharedPrefsUtil.storePreferenceStr(this, "value_added_services_of_advertisement", alwaysUseCheckBox);
        SharedPrefsUtil.storePreferenceStr(this, "melnenix_improvement_plan_status", this.mIsExperienceImprovementChecked ? "on" : "off");
        SharedPrefsUtil.storePreferenceInt(this, "melnenix_cache_status", this.mIsPreloadImprovementChecked ? 1 : 0);
        // The base class is destroyed only after all four preferences are written.
        super.onDestroy();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "AbilityGalleryActivity initWindow window is null");
            return;
        }
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        // A color int of 0 makes the status bar fully transparent.
        window.setStatusBarColor(0);
        // The navigation bar takes the emui_color_subbg resource color.
        window.setNavigationBarColor(getColor(ColorIds.emui_color_subbg));
        View decorView = window.getDecorView();
        if (decorView == null) {
            FaLog.error(TAG, "AbilityGalleryActivity initWindow view is null");
        } else {
            decorView.setSystemUiVisibility(1280);
        }
    }

    /**
     * On tablets flag 1024 is always cleared. On other devices it is cleared only when the screen
     * orientation value is 1 and added for any other value.
     */
    private void setStatusBar() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "setStatusBar: window is null");
        } else if (!DeviceManagerUtil.isTablet()) {
            int screenOrientation = PhoneScreenUiUtil.getScreenOrientation();
            if (screenOrientation == 1) {
                window.clearFlags(1024);
            } else {
                window.addFlags(1024);
            }
        } else {
            window.clearFlags(1024);
            FaLog.info(TAG, "for Pad, all need statusBar");
        }
    }

    private void showValueServicesDialog() {
        this.valueAddedServicesDialog = new CheckBoxDialog(this, this);
        // Finds the dialog theme by name at runtime; if it is missing, getIdentifier gives 0 and
        // the builder falls back to the context's default alert theme.
        int resId = getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.valueAddedServicesDialog.context, resId);
        View dialogView = LayoutInflater.from(this.valueAddedServicesDialog.context).inflate(LayoutResources.value_added_services_layout, null);
        // The dialog's four generic checkbox fields are reused here: addHome is recommendation,
        // alwaysUse is advertisement, delete is experience improvement, and reminder is preload.
        this.valueAddedServicesDialog.addHomeCheckBox = (CheckBox) dialogView.findViewById(ViewIds.value_added_services_recommend);
        this.valueAddedServicesDialog.alwaysUseCheckBox = (CheckBox) dialogView.findViewById(ViewIds.value_added_services_advertisement);
        this.valueAddedServicesDialog.deleteCheckBox = (CheckBox) dialogView.findViewById(ViewIds.value_experience_improvement);
        this.valueAddedServicesDialog.reminderCheckBox = (CheckBox) dialogView.findViewById(ViewIds.value_preload_improvement);
        TextView tvAddedContent = dialogView.findViewById(ViewIds.tv_added_content);
        TextView tvAdded = dialogView.findViewById(ViewIds.tv_added);
        // Caps font scaling of the two dialog texts at 2.0.
        ResourceUtil.setMaxFontSize(this.valueAddedServicesDialog.context, 2.0f, tvAdded);
        ResourceUtil.setMaxFontSize(this.valueAddedServicesDialog.context, 2.0f, tvAddedContent);
        // Only after the OOBE agreement are boxes pre-cleared. A box is unchecked only for an
        // explicit off value: "close", "off", or a cache status of 0, which defaults to 1 when
        // unset. Missing or other values leave the box unchanged.
        if (OobeStatusUtil.isOobeAgree(this.valueAddedServicesDialog.context)) {
            String recommendStatus = Settings.System.getString(this.valueAddedServicesDialog.context.getContentResolver(), "melnenix_personal_recommendation_confirm_state");
            String advertisementStatus = Settings.System.getString(this.valueAddedServicesDialog.context.getContentResolver(), "melnenix_personal_ad_recommendation_confirm_state");
            if ("close".equals(recommendStatus)) {
                this.valueAddedServicesDialog.addHomeCheckBox.setChecked(false);
                // The dialog's own flag is kept in step with the checkbox view.
                this.valueAddedServicesDialog.addHomeChecked = false;
            }
            if ("close".equals(advertisementStatus)) {
                this.valueAddedServicesDialog.alwaysUseCheckBox.setChecked(false);
                this.valueAddedServicesDialog.alwaysUseChecked = false;
            }
            if (TextUtils.equals(FaTableHelper.readSecureSetting("melnenix_improvement_plan_status"), "off")) {
                this.valueAddedServicesDialog.deleteCheckBox.setChecked(false);
                this.valueAddedServicesDialog.deleteChecked = false;
            }
            if (Settings.System.getInt(this.valueAddedServicesDialog.context.getContentResolver(), "melnenix_cache_status", 1) == 0) {
                this.valueAddedServicesDialog.reminderCheckBox.setChecked(false);
                this.valueAddedServicesDialog.reminderChecked = false;
            }
            FaLog.debug("ValueAddedServicesDialog", LogHelper.startBuilder("isExperienceImprovementClosed = ")
                .append(TextUtils.equals(FaTableHelper.readSecureSetting("melnenix_improvement_plan_status"), "off")).toString());
        }
        // The neutral button runs DialogCheckBoxConfirm and dismissal runs DismissConfirmListener,
        // both bound to the same CheckBoxDialog.
        this.valueAddedServicesDialog.dialog = builder.setView(dialogView).setNeutralButton(StringResources.value_added_service_dialog_confirm, new DialogCheckBoxConfirm(this.valueAddedServicesDialog)).setOnDismissListener(new DismissConfirmListener(this.valueAddedServicesDialog)).create();
        NotchUtil.adaptDialogLayout(this.valueAddedServicesDialog.dialog);
        // Applies the same flag value 1024 to the dialog window as setStatusBar uses on the
        // activity window.
        this.valueAddedServicesDialog.dialog.getWindow().setFlags(1024, 1024);
        if (OobeStatusUtil.isOobeStatus(this.valueAddedServicesDialog.context)) {
            // hide the navigation bar while in OOBE
            AlertDialog alertDialog = this.valueAddedServicesDialog.dialog;
            if (alertDialog == null) {
                FaLog.error("ValueAddedServicesDialog", "hideNavigationBar mValueAddedServicesDialog is null");
            } else {
                View decorView = alertDialog.getWindow().getDecorView();
                if (decorView != null) {
                    // Applies the system UI visibility value 12290 to the dialog's decor view,
                    // only in OOBE.
                    decorView.setSystemUiVisibility(12290);
                }
            }
        }
        this.valueAddedServicesDialog.dialog.show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the notch flag is reapplied here; the status bar flags from setStatusBar are not
        // recomputed.
        NotchUtil.setNotchFlag(this);
    }

    @Override
    public void onConfirm(boolean recommendAddChecked, boolean advertisementAddChecked, boolean experienceImprovementChecked, boolean preloadImprovementChecked) {
        this.isRecommend = recommendAddChecked;
        this.isAdvertisement = advertisementAddChecked;
        this.mIsExperienceImprovementChecked = experienceImprovementChecked;
        this.mIsPreloadImprovementChecked = preloadImprovementChecked;
        finish();
    }
}
