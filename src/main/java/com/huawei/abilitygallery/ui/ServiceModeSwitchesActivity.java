/*
 * Shows a dialog that asks the user to switch into intact service mode, then records the answer
 * and either returns a result to the caller or opens a gallery screen. onCreate reads which page
 * opened it, sets up the window and shows the dialog. The activity passes itself to the dialog as
 * its ConfirmListener, and onConfirm sends the answer down a positive or a negative path. The
 * positive path records the agreement. It then enters the mode at once, or first looks up the
 * account on a background thread. The field mEnterPageName, set once in onCreate, decides where
 * enterServiceCenterIntactMode sends the user.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.presenter.DeepLinkController;
import app.listener.ServiceModeSwitchResultHandler;
import app.popup.IntactServiceModeDialog;
import app.popup.MessageDismissListener;
import app.popup.AlwaysUseCancelListener;
import app.popup.DisableUpdateDismissListener;
import ability.resource.ColorIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * Acts as the dialog's confirm callback, so the dialog and this activity are created and torn down
 * together.
 */
public class ServiceModeSwitchesActivity extends BaseActivity implements IntactServiceModeDialog.ConfirmListener {
    private static final String TAG = "ServiceModeSwitchesActivity";
    /**
     * Set to this activity in onCreate, so it is null until then.
     */
    private Context mContext;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private IntactServiceModeDialog mIntactServiceModeDialog;
    /**
     * Defaults to "" but becomes null if the intact_dialog_enter_page extra is absent, which is
     * why the switch below maps null back to "".
     */
    private String mEnterPageName = "";

    /**
     * Routes to the gallery according to SOURCE_ENTER_TYPE. The deeplink flag dispatches the data
     * URI, the ordinary flag passes the URI's parsed bundle as extras, and every other case opens
     * the plain gallery. A missing intent or data URI, or a BadParcelableException while reading
     * extras, also falls back to the plain gallery.
     */
    private void dealGalleryActivityWithDeeplink() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            try {
                String lastPageName = intent.getStringExtra("SOURCE_ENTER_TYPE");
                if ("ENTER_INTACT_DEEPLINK_FLAG".equals(lastPageName)) {
                    Uri deepLinkBundle = intent.getData();
                    String path = deepLinkBundle.getPath();
                    // A URI with no path has nothing to dispatch, so it gets the same
                    // plain-gallery fallback as the other failure cases.
                    if (TextUtils.isEmpty(path)) {
                        FaLog.debug(TAG, "path is null");
                        startGalleryActivityWithoutDeepLink();
                    } else {
                        startGalleryActivityWithDeepLink(deepLinkBundle, path);
                    }
                } else if ("ENTER_INTACT_ORDINARY_FLAG".equals(lastPageName)) {
                    // Starts the gallery with the bundle parsed from the data URI as its extras.
                    Intent galleryIntent = new Intent(this, AbilityGalleryActivity.class);
                    Bundle mainPageBundle = DeepLinkController.parseMainPageBundle(intent.getData());
                    // If parsing yields no bundle, the gallery still starts, just without extras.
                    if (mainPageBundle != null) {
                        galleryIntent.putExtras(mainPageBundle);
                    }
                    startActivity(galleryIntent);
                } else {
                    startGalleryActivityWithoutDeepLink();
                }
            } catch (BadParcelableException e) {
                FaLog.error(TAG, "intent BadParcelableException");
                startGalleryActivityWithoutDeepLink();
            }
        } else {
            FaLog.debug(TAG, "intent is null");
            startGalleryActivityWithoutDeepLink();
        }
    }

    /**
     * Posts its work to the UI thread, so any thread may call it. Each branch ends in finish(), so
     * the activity closes whichever page opened it.
     */
    public final void enterServiceCenterIntactMode() {
        ViewUtils.runOnUiThread(() -> {
            FaLog.info(TAG, "set result: enter service center intact mode, mEnterPageName: " + mEnterPageName);
            switch (mEnterPageName == null ? "" : mEnterPageName) {
                case "intact_basic_mode":
                    dealGalleryActivityWithDeeplink();
                    break;
                // Callers from settings or search get a result, not navigation. They see
                // intact_mode_agree_result=true with RESULT_OK, and the basic-mode switching flag
                // is raised first.
                case "intact_service_mode_settings":
                case "intact_hi_search":
                    ResourceUtil.setIsBasicModeSwitching(true);
                    Intent intent = new Intent();
                    intent.putExtra("intact_mode_agree_result", true);
                    setResult(Activity.RESULT_OK, intent);
                    break;
                // An unknown or missing enter page opens the plain gallery and is logged as an
                // error.
                default:
                    startGalleryActivityWithoutDeepLink();
                    FaLog.error(TAG, "intact service mode enter dialog page from: " + mEnterPageName);
                    break;
            }
            // Runs after setResult, so the result set above reaches the caller when the activity
            // closes.
            finish();
        });
    }

    /**
     * Runs when the user declines. It clears the value-added service setting and returns
     * intact_mode_agree_result=false with RESULT_OK. It then reports the choice as "setting basic"
     * with type 0 before closing.
     */
    private void handleNegativeEvent() {
        OobeUtil.clearValueAddedService(this);
        Intent intent = new Intent();
        intent.putExtra("intact_mode_agree_result", false);
        setResult(Activity.RESULT_OK, intent);
        reportSwitchButtonStatus("setting basic", 0);
        finish();
    }

    /**
     * Records the agreement first. If OobeStatusUtil reports the OOBE agreement accepted at the
     * current version, recommend status and the cross-device switch value are updated and the mode
     * is entered directly. Otherwise the account UID lookup runs on the priority thread pool, and
     * its result goes to ServiceModeSwitchResultHandler, which holds this activity.
     */
    private void handlePositiveEvent() {
        BasicModeUtil.setAgreeIntactMode(this);
        if (OobeStatusUtil.isOobeAgreeAndVersionEqual(this)) {
            OobeUtil.updateRecommendStatus(this);
            OobeUtil.initRecentUseCrossDeviceSwitchValue(mContext);
            enterServiceCenterIntactMode();
        } else {
            // The account is fetched off the UI thread before the agreement is recorded
            PriorityThreadPoolUtil.executor(
                    new PriorityRunnable(2) {
                        @Override
                        public void run() {
                            FaTableHelper.getAccountUid(
                                    new ServiceModeSwitchResultHandler(ServiceModeSwitchesActivity.this));
                        }
                    });
        }
    }

    /**
     * Lays the content out edge to edge. The translucent status flag is cleared and the system
     * bars draw their own backgrounds. The status bar is transparent, the navigation bar uses the
     * emui_color_subbg color, and the stable plus fullscreen layout flags let content extend under
     * the status bar. A missing window or decor view is logged and the rest is skipped.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "AbilityGalleryActivity initWindow window is null");
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(
                this.getColor(ColorIds.emui_color_subbg));
        View view = window.getDecorView();
        if (view == null) {
            FaLog.error(TAG, "AbilityGalleryActivity initWindow view is null");
            return;
        }
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Builds one ContentRecord.Builder and creates two records from it. One goes to the HiView
     * report as a dialog dismissal, the other to HiAnalytics as a switch click. Both carry the
     * same event code, session id and page UUID, and type is stored as qualityMeasurementQuit.
     */
    public final void reportSwitchButtonStatus(String contentName, int type) {
        String sessionId = ReportUtil.getSessionId();
        String pageId = ReportUtil.getPageUuid();
        ContentRecord.Builder builder = new ContentRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.qualityMeasurementQuit = type;
        builder.pageUuid = pageId;
        builder.contentName = contentName;
        builder.eventCode = 991680021;
        builder.sessionId = sessionId;
        hiViewReport.onDialogDismiss(new ContentRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickSwitchEvent(
                991680021, new ContentRecord(builder));
    }

    /**
     * Gathers the stored value-added preferences and records them as an agreed change outside
     * OOBE. These are recommend, advertisement, preload state (defaulting to 1) and experience
     * improvement. The change carries the current OOBE privacy and user versions and the given
     * account. String preferences that were never saved are passed on as null.
     */
    public final void setAgreementChangeInfo(AuthAccount authAccount) {
        String recommend
                = SharedPrefsUtil.getPreferenceString(this,
                "value_added_services_of_recommend", null);
        String advertise = SharedPrefsUtil.getPreferenceString(this,
                "value_added_services_of_advertisement", null);
        int preLoadState = SharedPrefsUtil.getPreferenceInt(this,
                "melnenix_cache_status", 1);
        String experienceImprovement = SharedPrefsUtil.getPreferenceString(mContext,
                "melnenix_improvement_plan_status", null);
        OobeAgreementParams params = new OobeAgreementParams.OobeAgreementBuilder()
                .setContext(this)
                .setIsAgreed(true)
                .setKey("melnenix_personal_recommendation_confirm_state")
                .setVersion(VersionUtil.getOobePrivacyVersion())
                .setUserVersion(VersionUtil.getOobeUserVersion())
                .setRecommend(recommend)
                .setAdvertisement(advertise)
                .setPreload(preLoadState)
                .setExperienceImprovement(experienceImprovement)
                .setAccount(authAccount)
                .setIsFromOobe(false)
                .build();
        OobeUtil.setAgreementChangeInfo(this, params);
    }

    /**
     * Phones show the status bar in portrait and hide it with FLAG_FULLSCREEN in landscape.
     * Tablets always clear the flag, so the status bar stays visible.
     */
    private void setStatusBar() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "setStatusBar: window is null");
            return;
        }
        if (!DeviceManagerUtil.isTablet()) {
            if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FaLog.info(TAG, "for Pad, all need status Bar");
        }
    }

    /**
     * Builds the alert from the dialog's context, with its theme looked up by name. The body text
     * is formatted around three labels, and each label's first occurrence becomes a link span that
     * opens the agreement, value-added services or privacy screen. The button and dismiss
     * listeners all receive the IntactServiceModeDialog wrapper, and the AlertDialog is stored in
     * its mAlertDialog field before being shown.
     */
    private void showIntactServiceModeDialog() {
        IntactServiceModeDialog dialog = new IntactServiceModeDialog(this, this);
        mIntactServiceModeDialog = dialog;
        FaLog.info("IntactServiceModeDialog", "show intact service mode dialog");
        int themeId = dialog.mContext.getResources()
                .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.mContext, themeId)
                .setTitle(StringResources.intact_service_mode_dialog);
        View view = LayoutInflater.from(dialog.mContext).inflate(LayoutResources.intact_service_mode_dialog_content, null);
        TextView contentView = (HwTextView) view.findViewById(ViewIds.dialog_lower_content);
        String userAgreement = dialog.mContext.getString(StringResources.about_user_agreement);
        String valueAddedServices = dialog.mContext.getString(StringResources.value_added_services);
        String privacyStatement = dialog.mContext.getString(StringResources.about_privacy_statement_01);
        String content = dialog.mContext.getString(StringResources.enter_intact_mode_dialog,
                userAgreement, valueAddedServices, privacyStatement);
        SpannableString spannableString = new SpannableString(content);
        // An empty label is skipped, because indexOf("") returns 0 and would place an empty link
        // span at the start of the text.
        if (!"".equals(userAgreement)) {
            int indexOf = spannableString.toString().indexOf(userAgreement);
            // A label missing from the formatted text, for example after a translation reworded
            // it, is left as plain text.
            if (indexOf >= 0) {
                dialog.setLinkSpan(spannableString, indexOf, userAgreement.length() + indexOf,
                        UserAgreementActivity.class);
            }
        }
        if (!"".equals(valueAddedServices)) {
            int indexOf = spannableString.toString().indexOf(valueAddedServices);
            if (indexOf >= 0) {
                dialog.setLinkSpan(spannableString, indexOf, valueAddedServices.length() + indexOf,
                        ValueAddedServicesActivity.class);
            }
        }
        if (!"".equals(privacyStatement)) {
            int indexOf = spannableString.toString().indexOf(privacyStatement);
            if (indexOf >= 0) {
                dialog.setLinkSpan(spannableString, indexOf, privacyStatement.length() + indexOf,
                        PrivacyActivity.class);
            }
        }
        contentView.setText(spannableString);
        // Needed for the link spans to receive taps; without it they render but do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.mAlertDialog = builder.setView(view)
                .setPositiveButton(StringResources.service_mode_switch, new DisableUpdateDismissListener(dialog))
                .setNegativeButton(StringResources.cancel, new AlwaysUseCancelListener(dialog))
                .setOnDismissListener(new MessageDismissListener(dialog))
                .create();
        // Notch adaptation runs after create() because it needs the built AlertDialog.
        NotchUtil.adaptDialogLayout(dialog.mAlertDialog);
        dialog.mAlertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // During OOBE the dialog also hides the navigation bar, in immersive sticky mode with a
        // light status bar. Outside OOBE it keeps only the fullscreen flag.
        if (OobeStatusUtil.isOobeStatus(dialog.mContext)) {
            AlertDialog alertDialog = dialog.mAlertDialog;
            if (alertDialog == null) {
                FaLog.error("IntactServiceModeDialog", "hideNavigationBar mIntactServiceModeDialog is null");
            } else {
                View decorView = alertDialog.getWindow().getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        }
        dialog.mAlertDialog.show();
    }

    /**
     * Converts the URI into a bundle and marks it with data_source=noCache. The bundle is then
     * handed to a DeepLinkController bound to this activity, which does the navigation.
     */
    private void startGalleryActivityWithDeepLink(Uri deepLinkBundle, String path) {
        FaLog.info(TAG, "processIntentData uri str: " + deepLinkBundle.toString());
        Bundle bundle = DeepLinkController.uriToBundle(deepLinkBundle);
        bundle.putString("data_source", "noCache");
        DeepLinkController controller = new DeepLinkController(this);
        controller.dispatchBundle(bundle);
    }

    /**
     * Picks the target from SOURCE_ENTER_TYPE. QUICK_CENTER_INTENT selects the section screen,
     * QUICK_CENTER_EDIT_INTENT selects the edit screen, and anything else, including a
     * BadParcelableException, keeps AbilityGalleryActivity.
     */
    private void startGalleryActivityWithoutDeepLink() {
        FaLog.info(TAG, "start new gallery activity without deeplink");
        Class activityClass = AbilityGalleryActivity.class;
        try {
            if (getIntent() != null) {
                String lastPageName = getIntent().getStringExtra("SOURCE_ENTER_TYPE");
                if (TextUtils.equals(lastPageName, "QUICK_CENTER_INTENT")) {
                    activityClass = TorriFenSectionActivity.class;
                }
                if (TextUtils.equals(lastPageName, "QUICK_CENTER_EDIT_INTENT")) {
                    activityClass = TorriFenEditActivity.class;
                }
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // Every activity tracked by ActivityCollector except this one is finished before the
        // target starts. This activity is finished later by enterServiceCenterIntactMode.
        ActivityCollector.finishAllExcept(this);
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Reapplies the notch flag after each configuration change, such as a rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NotchUtil.setNotchFlag(this);
    }

    @Override
    public void onConfirm(boolean isAgree) {
        FaLog.info(TAG, "is enter intact mode agree:" + isAgree);
        if (isAgree) {
            handlePositiveEvent();
        } else {
            handleNegativeEvent();
        }
    }

    /**
     * Disables the entry animation so the dialog appears over the previous screen without a
     * transition. The enter page is read before the window is configured and the dialog is shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(0, 0);
        setContentView(LayoutResources.intact_service_mode_dialog_layout);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A BadParcelableException leaves mEnterPageName at "", which later sends
                // enterServiceCenterIntactMode to its default branch.
                mEnterPageName = intent.getStringExtra("intact_dialog_enter_page");
            } catch (BadParcelableException e) {
                FaLog.error(TAG, "intent BadParcelableException");
            }
        }
        initWindow();
        setStatusBar();
        showIntactServiceModeDialog();
    }

    /**
     * A dialog still showing is dismissed only after its dismiss listener is cleared, and the
     * wrapper reference is dropped whether or not it was showing.
     */
    @Override
    public void onDestroy() {
        if (mIntactServiceModeDialog != null) {
            AlertDialog alertDialog = mIntactServiceModeDialog.mAlertDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                mIntactServiceModeDialog.setOnDismissListener(null);
                mIntactServiceModeDialog.dismiss();
            }
            mIntactServiceModeDialog = null;
        }
        // Clears the value-added service setting on every destroy, whichever answer the user gave.
        OobeUtil.clearValueAddedService(this);
        super.onDestroy();
    }
}
