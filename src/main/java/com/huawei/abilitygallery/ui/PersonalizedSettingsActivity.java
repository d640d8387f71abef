/*
 * Shows three switches (personalized recommendation, ad recommendation and service preloading),
 * each backed by a value in Settings.System. Each switch reads its stored value into a boolean
 * field and a Switch, then writes the value back when the user toggles it. The three boolean
 * fields are shared state: every toggle queues reportSwitchButtonEvent, which reads all three on a
 * pool thread to build a combined status. onCreate must set the content view and assign
 * mRecommendView before the init methods run, because they look up views in that layout. A
 * logged-in child account gets both recommendation switches forced off and unclickable, and no
 * listener is attached to them.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.Nullable;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.presenter.CloudPresenter;
import app.presenter.FaPreloadPresenter;
import app.presenter.NotifyRecommendSwitchTask;
import app.presenter.PreloadShutdownTask;
import app.presenter.ReceiptRunnable;
import app.presenter.RecommendPresenter;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.HuaShanDeletionContentParams;
import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.UserCenterManager;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * the personalized settings screen
 */
public class PersonalizedSettingsActivity extends BaseActivity {
    /**
     * Stored in "melnenix_cache_status"; this is also the default when the setting has never been
     * written.
     */
    private static final int OPEN_CACHE_STATUS = 1;

    /**
     * Any stored preload value other than OPEN_CACHE_STATUS counts as closed, and
     * initServicePreloadingView rewrites it as this value.
     */
    private static final int CLOSE_CACHE_STATUS = 0;

    private static final String TAG = "PersonalizedSettingsActivity";

    /**
     * Both getUserLoginStatus and getChildAccount must be true before the two recommendation
     * switches are locked.
     */
    private final UserCenterManager mUserCenterManager = new UserCenterManager();

    /**
     * Container of the recommendation switch card; initRecommendView looks up its title, subtitle
     * and switch inside it, so it must be assigned first.
     */
    private View mRecommendView;

    private ScrollView mScrollView;

    private Context mContext;

    /**
     * Stays false for a child account or a stored "close"; otherwise true until toggled. It is the
     * first digit of the reported contentUrl.
     */
    private boolean mRecommendSwitchState;

    /**
     * Stays false for a child account, because initRecommendAdView returns before reading the
     * stored value; second digit of contentUrl.
     */
    private boolean mRecommendADSwitchState;

    /**
     * Taken from the preload switch after its initial state is set; third digit of contentUrl.
     */
    private boolean isPreloadwitchState;

    /**
     * Builds a deletion request keyed by the device UDID and the current time, and hands it to
     * CloudPresenter through a ReceiptRunnable on the pool thread. It runs on every screen opening
     * while recommendation is off or the account is a child account, not only when the user
     * switches it off.
     */
    private void deleteContentQuest() {
        FaLog.info(TAG, "personalised recommendation switch is close, so request huashan delete");
        HuaShanDeletionContentParams deletionContentParams = new HuaShanDeletionContentParams.HuaShanDeletionContentBuilder()
                .setSource("ServiceCenter")
                .setAppName("com.huawei.ohos.melnenix")
                .setSourceField("UDID")
                .setSourceId(TerminalUtil.getUdId())
                .setRequestTime(System.currentTimeMillis())
                .build();
        CloudPresenter cloudPresenter = CloudPresenter.getInstance();
        PriorityThreadPoolUtil.executor(new ReceiptRunnable(cloudPresenter, 2, deletionContentParams));
    }

    private void initRecommendAdView() {
        FaLog.info(TAG, "initRecommendAdView");
        HwTextView adtitleTextView = findViewById(ViewIds.personalised_switch_card_title);
        adtitleTextView.setText(getResources().getString(StringResources.fa_settings_service_ad_recommendation_title));
        HwTextView adsubTitleTextView = findViewById(ViewIds.personalised_switch_card_sub_title);
        adsubTitleTextView.setText(getResources().getString(StringResources.fa_settings_service_ad_recommendation_description));
        Switch adswitch = findViewById(ViewIds.personalised_switch_button);
        // The child-account branch returns before the stored value is read or a listener is
        // attached, so the stored ad state is never changed from here.
        if (mUserCenterManager.getUserLoginStatus() && mUserCenterManager.getChildAccount()) {
            adswitch.setChecked(false);
            adswitch.setClickable(false);
            return;
        }
        String adADSwitchStateStr = Settings.System.getString(getContentResolver(),
                "melnenix_personal_ad_recommendation_confirm_state");
        FaLog.info(TAG, "ad switch state is: " + adADSwitchStateStr);
        // Only the exact string "close" means off; null (never written) or "open" gives true.
        mRecommendADSwitchState = !"close".equals(adADSwitchStateStr);
        adswitch.setChecked(mRecommendADSwitchState);
        // The listener writes "open" or "close" under the same key it reads from, so the next
        // visit shows the new state.
        adswitch.setOnCheckedChangeListener((view, checked) -> {
            LogHelper.logBooleanState("personalised recommendation switch clicked: ", checked, TAG);
            mRecommendADSwitchState = checked;
            Settings.System.putString(getContentResolver(), "melnenix_personal_ad_recommendation_confirm_state",
                    (mRecommendADSwitchState ? "open" : "close"));
            reportSwitchButtonEvent(checked, "setting_ads");
        });
    }

    private void initRecommendView() {
        FaLog.info(TAG, "initRecommendView");
        HwTextView recommendTitleTextView = mRecommendView.findViewById(ViewIds.switch_card_view_title);
        recommendTitleTextView.setText(getResources().getString(StringResources.personalized_recommendation));
        HwTextView recommendSubTitleTextView = mRecommendView.findViewById(ViewIds.switch_card_view_sub_title);
        recommendSubTitleTextView.setText(getResources().getString(StringResources.fa_settings_service_recommendation_description));
        Switch switchButton = mRecommendView.findViewById(ViewIds.switch_button);

        // For a child account, device-service rules are also unregistered and a deletion request
        // is sent each time this screen opens.
        if (mUserCenterManager.getUserLoginStatus() && mUserCenterManager.getChildAccount()) {
            switchButton.setChecked(false);
            switchButton.setClickable(false);
            DsStrategy.unregisterRules();
            deleteContentQuest();
            return;
        }
        String switchStateStr = Settings.System.getString(getContentResolver(),
                "melnenix_personal_recommendation_confirm_state");
        FaLog.info(TAG, "switch state is: " + switchStateStr);

        // Only "close" counts as off, in which case the field keeps its default false. Example:
        // null → true, so the switch shows checked.
        if ("close".equals(switchStateStr)) {
            deleteContentQuest();
        } else {
            mRecommendSwitchState = true;
        }

        // The state is set before the listener is attached, so the initial value does not trigger
        // onRecommendSwitchChanged or a report.
        switchButton.setChecked(mRecommendSwitchState);
        switchButton.setOnCheckedChangeListener(this::onRecommendSwitchChanged);
    }

    private void initServicePreloadingView() {
        HwTextView recommendTitleTextView = findViewById(ViewIds.preload_switch_card_title);
        recommendTitleTextView.setText(StringResources.preload_text);
        HwTextView recommendSubTitleTextView = findViewById(ViewIds.preload_switch_card_sub_title);
        recommendSubTitleTextView.setText(getResources().getString(StringResources.preload_text_tip));
        Switch switchButton = findViewById(ViewIds.preload_switch_button);
        // Defaults to OPEN_CACHE_STATUS when the key was never written, so preloading starts as
        // on. Example: a stored 5 takes the else branch and is rewritten as 0.
        int status =
                Settings.System.getInt(EnvironmentUtil.getPackageContext().getContentResolver(), "melnenix_cache_status",
                        OPEN_CACHE_STATUS);
        if (status == OPEN_CACHE_STATUS) {
            switchButton.setChecked(true);
            // The value is written back even when unchanged, so the key exists after the first
            // visit.
            setPreloadValue(OPEN_CACHE_STATUS);
        } else {
            switchButton.setChecked(false);
            setPreloadValue(CLOSE_CACHE_STATUS);
        }
        // Read after setChecked and before the listener is attached, so the initial state is
        // recorded without being reported.
        isPreloadwitchState = switchButton.isChecked();
        switchButton.setOnCheckedChangeListener(this::onPreloadSwitchChanged);
    }

    /**
     * Runs on the pool thread and reads the three state fields when it runs, not when it is
     * queued. Turning off any of the switches also clears the recommendation caches and resets
     * lastRefreshTime. Example: recommendation on, ads off, preload on gives contentUrl "1|0|1".
     */
    private void reportSwitchButtonEvent(boolean enabled, String switchPosition) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String eventId = ReportUtil.getSessionId();
                String pageUuid = ReportUtil.getPageUuid();
                ContentRecord.Builder builder = new ContentRecord.Builder();
                // Becomes contentType: 1 for the switch just turned on, 0 for turned off.
                int mStatus;
                if (enabled) {
                    mStatus = 1;
                } else {
                    mStatus = 0;
                    // a closed switch drops the cached recommendation data
                    RecommendPresenter recommendPresenter = RecommendPresenter.getInstance();
                    recommendPresenter.lastRefreshTime = 0L;
                    recommendPresenter.recommendList.clear();
                    recommendPresenter.pendingList.clear();
                }
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.contentType = mStatus;
                builder.contentId = pageUuid;
                builder.contentName = switchPosition;
                // The same constant is used as sortIndex and as the event id passed to
                // reportClickSwitchEvent.
                builder.sortIndex = 991680021;
                builder.title = eventId;
                builder.contentUrl =
                        (mRecommendSwitchState ? 1 : 0) + "|" + (mRecommendADSwitchState ? 1 : 0) + "|" + (isPreloadwitchState ? 1 : 0);
                // Two separate records are built from the one builder, one for each reporting
                // channel.
                hiViewReport.onDialogDismiss(new ContentRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportClickSwitchEvent(991680021, new ContentRecord(builder));
            }
        });
    }

    /**
     * Uses the package context's resolver, the same one initServicePreloadingView reads from.
     */
    private void setPreloadValue(int status) {
        Settings.System.putInt(EnvironmentUtil.getPackageContext().getContentResolver(),
                "melnenix_cache_status",
                status);
    }

    /**
     * The field is updated first, so the report queued at the end carries the new value. Turning
     * on recreates the device-service SDK; turning off unregisters its rules and requests content
     * deletion. The presenter is notified on the pool thread before the setting is written.
     */
    public void onRecommendSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        LogHelper.logBooleanState("personalised recommendation switch clicked: ", isChecked, TAG);
        mRecommendSwitchState = isChecked;
        RecommendPresenter recommendPresenter = RecommendPresenter.getInstance();
        FaLog.info("RecommendPresenter", "async notifyRecommendSwitch start");
        PriorityThreadPoolUtil.executor(new NotifyRecommendSwitchTask(recommendPresenter, 2, mRecommendSwitchState));
        Settings.System.putString(getContentResolver(), "melnenix_personal_recommendation_confirm_state",
                (mRecommendSwitchState ? "open" : "close"));
        if (mRecommendSwitchState) {
            DsStrategy.createSdk(EnvironmentUtil.getPackageContext());
        } else {
            DsStrategy.unregisterRules();
            deleteContentQuest();
        }
        reportSwitchButtonEvent(isChecked, "setting");
    }

    /**
     * Turning off persists 0 and queues a preload shutdown. Turning on only persists 1 and queues
     * no start task. The field is updated before reportSwitchButtonEvent, so contentUrl shows the
     * new state.
     */
    public void onPreloadSwitchChanged(CompoundButton compoundsButton, boolean isInChecked) {
        LogHelper.logBooleanState("openTest switch clicked: ", isInChecked, TAG);
        if (isInChecked) {
            setPreloadValue(OPEN_CACHE_STATUS);
        } else {
            setPreloadValue(CLOSE_CACHE_STATUS);
            FaPreloadPresenter preloadPresenter = FaPreloadPresenter.getInstance();
            FaLog.info("FaPreloadPresenter", "shutdownPreloadService");
            PriorityThreadPoolUtil.executor(new PreloadShutdownTask(preloadPresenter, 2));
        }
        isPreloadwitchState = isInChecked;
        reportSwitchButtonEvent(isInChecked, "setting_preload");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        FaLog.info(TAG, "PersonalizedSettingsActivity onCreate new");
        super.onCreate(savedInstanceState);
        // Kept for PhoneViewUtils.adaptScrollViewComponentMargin at the end of onCreate.
        mContext = this;
        FaLog.info(TAG, "switchStateStr = " + Settings.System.getString(getContentResolver(),
                "melnenix_personal_recommendation_confirm_state"));
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.fa_personalized_settings_title));

        // Must come before the findViewById calls below and in the init methods, which assume
        // these views exist.
        setContentView(LayoutResources.activity_personalized_setting);

        mScrollView = findViewById(ViewIds.settings_scrollbar);
        mRecommendView = findViewById(ViewIds.personalised_recommendation);
        // Requires mRecommendView from the line above; the other two init methods look up views in
        // the activity layout directly.
        initRecommendView();
        initRecommendAdView();
        initServicePreloadingView();
        PhoneViewUtils.adaptScrollViewComponentMargin(mContext, mScrollView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts as back; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        overridePendingTransition(34209803, 34209805);
    }
}
