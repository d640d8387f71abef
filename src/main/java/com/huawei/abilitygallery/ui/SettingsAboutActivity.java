/*
 * Fills the about page through the hooks of BaseSettingsAboutActivity. Each init method sets a
 * card's text, caps its font scale, and installs a click handler that ignores rapid repeats before
 * starting a page through ActivityCollector. The create methods build the stop-service dialogs,
 * which a touch outside cannot dismiss, and pass their buttons to listener classes. The clear-data
 * button leads to clearCloudData, which sends a deletion request keyed by this device's UDID on
 * the priority pool. The answer is posted to onCloudDataCleared on the UI thread, which finishes
 * every activity only after a 200 result.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ability.form.callback.ResultCallback;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.expose.report.model.ContentRecord;
import app.listener.SettingsAboutCancelReportListener;
import app.listener.SettingsAboutClearDataClickListener;
import app.listener.SettingsAboutSharedInfoClickListener;
import app.listener.SettingsAboutStopServiceClickListener;
import app.listener.SettingsAboutTerminateAllListener;
import app.listener.SettingsAboutTerminateClickListener;
import app.listener.SettingsDialogClickListener;
import app.presenter.CloudPresenter;
import app.presenter.SimultaneousDeletionTask;

import com.huawei.abilitygallery.support.strategy.cloud.bean.SimultaneousDeletionRequestBean;
import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The about page: app name and version, the lists of collected and shared information, the
 * service phone, the experience improvement plan, terms and policy, open source licenses, and
 * stopping the service.
 * Stopping while signed in first asks whether the data kept in the cloud is cleared too; clearing
 * sends the deletion request to the cloud (/device-cloud/simultaneous-delete) and asks the search
 * app to clear its data, and the service stops once the cloud has confirmed it.
 */
public class SettingsAboutActivity extends BaseSettingsAboutActivity {
    private static final String TAG = "SettingsAboutActivity";

    /**
     * Only exactly 200 counts as success; every other code, errors included, keeps the page open
     * with a toast.
     */
    private static final int CLOUD_SUCCESS_CODE = 200;

    /**
     * Sent as the request's trigger type, so the deletion is marked as caused by stopping the
     * service.
     */
    private static final String TRIGGER_TYPE_STOP_SERVICE = "stopService";

    /**
     * Sends the deletion of this device's data to the cloud. The result comes back on a network
     * thread and is handled on the UI thread.
     */
    public void clearCloudData() {
        FaLog.info(TAG, "clearCloudData");
        // The content names the source, the app, and the device by its UDID. The request time is
        // stamped in milliseconds when the request is built.
        SimultaneousDeletionRequestBean.DeleteContentBean content = new SimultaneousDeletionRequestBean.DeleteContentBean();
        content.setSource("ServiceCenter");
        content.setAppName("com.huawei.ohos.melnenix");
        content.setSourceField("UDID");
        content.setSourceId(TerminalUtil.getUdId());
        content.setRequestTime(System.currentTimeMillis());
        SimultaneousDeletionRequestBean bean = new SimultaneousDeletionRequestBean();
        bean.setDeleteContent(content);
        bean.setTriggerType(TRIGGER_TYPE_STOP_SERVICE);
        // The task runs on the priority pool with priority 2 and the cloud presenter singleton;
        // its callback arrives on a worker thread.
        PriorityThreadPoolUtil.executor(new SimultaneousDeletionTask(CloudPresenter.getInstance(), 2, bean,
                new ResultCallback<Object>() {
                    @Override
                    public void onResult(Object data, int code) {
                        // Toasts and finishing activities need the main thread, so the code is
                        // only passed on from here.
                        ViewUtils.runOnUiThread(() -> onCloudDataCleared(code));
                    }
                }));
    }

    /**
     * On success the search app clears its data too and the service stops; otherwise the page stays
     * and a toast tells that the server could not be reached.
     *
     * @param code the cloud's result code, 200 on success
     */
    public void onCloudDataCleared(int code) {
        FaLog.info(TAG, "clear cloud data result: " + code);
        if (code != CLOUD_SUCCESS_CODE) {
            ToastUtil.toastShortMsg(mContext, StringResources.connect_server_fail_full);
            return;
        }
        // The search app's data is cleared first, then termination is reported and rules are
        // unregistered. All activities finish last, so the earlier steps still have a live
        // mContext.
        Utils.clearSearchData(mContext, SEARCH_PROVIDER, SEARCH_CALL_METHOD);
        reportTerminated(new ContentRecord.Builder());
        DsStrategy.unregisterRules();
        ActivityCollector.forceFinishAll();
    }

    @Override
    public void createClearCloudDataDialog() {
        // A new builder for each dialog; only the terminate listener of this dialog gets it.
        ContentRecord.Builder builder = new ContentRecord.Builder();
        clearCloudDataDialog = new AlertDialog.Builder(mContext)
                .setTitle(StringResources.clear_cloud_data_title)
                .setMessage(StringResources.clear_cloud_data_content)
                .setPositiveButton(StringResources.clear_cloud_data_button, (dialog, which) -> {
                    // The dialog is marked as no longer shown before the request starts, because
                    // the dialog closes on this button.
                    isDataDialogShow = false;
                    clearCloudData();
                })
                .setNegativeButton(StringResources.stop, new SettingsAboutTerminateClickListener(this, builder))
                .setNeutralButton(StringResources.dialog_cancel, new SettingsAboutClearDataClickListener(this))
                .create();
        // The user must choose a button. A touch outside does not dismiss, so none of the
        // listeners is skipped.
        clearCloudDataDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void createLoginInStopServiceDialog() {
        ContentRecord.Builder builder = new ContentRecord.Builder();
        // The stop listener gets only the activity; the cancel listener gets the builder for its
        // report.
        stopServiceDialog = new AlertDialog.Builder(mContext)
                .setTitle(StringResources.stop_service_center)
                .setMessage(StringResources.stop_service_center_content)
                .setPositiveButton(StringResources.stop, new SettingsAboutStopServiceClickListener(this))
                .setNegativeButton(StringResources.dialog_cancel, new SettingsDialogClickListener(this, builder))
                .create();
        stopServiceDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void createStopServiceDialog() {
        ContentRecord.Builder builder = new ContentRecord.Builder();
        // The stop and cancel listeners share one builder instance, so both fill the same record.
        stopServiceCommonDialog = new AlertDialog.Builder(mContext)
                .setTitle(StringResources.stop_service_center)
                .setMessage(StringResources.stop_service_center_new_content)
                .setPositiveButton(StringResources.stop, new SettingsAboutTerminateAllListener(this, builder))
                .setNegativeButton(StringResources.dialog_cancel, new SettingsAboutCancelReportListener(this, builder))
                .create();
        stopServiceCommonDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initCollectPersonalInfoView() {
        // Opens PersonalInfoListActivity through the shared list-item setup below.
        initListItem(ViewIds.card_setting_about_personal_info, ViewIds.tv_setting_about_personal_info_list_text,
                StringResources.collect_personal_info_list, PersonalInfoListActivity.class);
    }

    @Override
    public void initExperienceImprovementView() {
        initListItem(ViewIds.card_setting_about_experience_improvement,
                ViewIds.tv_setting_about_experience_improvement_list_text,
                StringResources.experience_improvement_join, ExperienceImprovementActivity.class);
    }

    @Override
    public void initServicePhoneView() {
        // The service phone card shows its number below the title; both texts get the same
        // font-scale cap.
        View card = findViewById(ViewIds.card_setting_about_service_phone);
        HwTextView title = findViewById(ViewIds.tv_setting_about_service_phone_list_text);
        title.setText(StringResources.service_phone_list);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, title);
        TextView numberView = findViewById(ViewIds.tv_setting_about_service_phone_number_text);
        // Read once and used both as the shown text and as the dial number, so the two cannot
        // differ.
        String number = getString(StringResources.service_phone_number);
        numberView.setText(number);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, numberView);
        // Opens the dialer with the number filled in; nothing is called without the user.
        card.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "click too often");
                return;
            }
            // ACTION_DIAL needs no call permission. Uri.fromParts builds the tel URI and encodes
            // the number's special characters.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            // NEW_TASK lets the dial screen start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCollector.startActivity(mContext, intent);
        });
    }

    @Override
    public void initTermsAndPolicy() {
        String userAgreement = getString(StringResources.about_user_agreement);
        String privacyStatement = getString(StringResources.about_privacy_statement_01);
        // Both titles go into one string, so both links sit in one TextView. Each clickText call
        // is given the part it turns into a link to its page.
        SpannableString spannableString = new SpannableString(userAgreement + "  " + privacyStatement);
        clickText(spannableString, userAgreement, UserAgreementActivity.class);
        clickText(spannableString, privacyStatement, PrivacyActivity.class);
        TextView termsView = findViewById(ViewIds.tv_about_terms_and_policy);
        termsView.setText(spannableString);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, termsView);
        // Clickable spans react to taps only with LinkMovementMethod set on the view.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        updateDefaultDesc(termsView, getString(StringResources.terms_and_policy_desc));
    }

    @Override
    public void initThirdSharedListView() {
        // The shared-information card; its click handling lives in
        // SettingsAboutSharedInfoClickListener.
        View card = findViewById(ViewIds.card_setting_about_shared_info);
        HwTextView title = findViewById(ViewIds.tv_setting_about_shared_info_list_text);
        title.setText(StringResources.third_shared_info_list);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, title);
        card.setOnClickListener(new SettingsAboutSharedInfoClickListener(this));
    }

    @Override
    public void setLandscapeRightContentGravity() {
        // In phone landscape the lower content forms the right column; it is centred vertically.
        LinearLayout lowerContent = findViewById(ViewIds.settings_about_lower_content);
        // Null when the current layout has no lower-content view; the gravity is then left as it
        // is.
        if (lowerContent == null) {
            FaLog.error(TAG, "lower content is null");
            return;
        }
        // Any other screen shape keeps the content at the top.
        lowerContent.setGravity(PhoneScreenUiUtil.isCellPhoneLandscape()
                ? Gravity.CENTER_VERTICAL : Gravity.TOP);
    }

    /**
     * Shared by the personal-info and experience-improvement cards; textId is a string resource
     * for setText(int), and activityClass is the page to open.
     */
    private void initListItem(int cardId, int titleId, int textId, Class<?> activityClass) {
        View card = findViewById(cardId);
        HwTextView title = findViewById(titleId);
        title.setText(textId);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, title);
        card.setOnClickListener(view -> {
            // Fast repeated taps are dropped, so one burst of taps opens the page once.
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "click too often");
                return;
            }
            Intent intent = new Intent();
            // Explicit target class; NEW_TASK below covers a non-Activity mContext.
            intent.setClass(mContext, activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCollector.startActivity(mContext, intent);
        });
    }
}
