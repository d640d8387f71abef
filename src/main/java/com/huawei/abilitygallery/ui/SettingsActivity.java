/*
 * Adds entries to the settings hub of BaseSettingsActivity. initView lets the base class build its
 * entries, then wires the test, service-mode, entrance and card-manager entries to listener
 * classes. The sync switch gets its listener first; its stored value is then read on the pool by
 * SyncStateQueryRunnable and applied on the UI thread by SwitchStateRunnable.
 * reportSwitchButtonEvent builds one record and sends it to two report channels under event id
 * 991680021.
 */
package com.huawei.abilitygallery.ui;

import android.view.View;
import android.widget.Switch;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.listener.AbilityCenterClickListener;
import app.listener.FormManagerClickListener;
import app.listener.RecentUseCrossDeviceSwitchListener;
import app.listener.SettingsAccessibilityListener;
import app.listener.SettingsServiceModeClickListener;
import app.listener.SwitchStateRunnable;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.AbilityCenterConstants;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The settings hub. Besides the entries of BaseSettingsActivity it opens the entrance size page
 * and the card manager of the service center card, and holds the switch that syncs the recently
 * used services across devices (preference key_melnenix_full_scene_sync_state, "on" or "off").
 */
public class SettingsActivity extends BaseSettingsActivity {
    private static final String TAG = "SettingsActivity";

    /**
     * Reads the stored sync state off the UI thread and hands it to the switch on the UI thread.
     */
    public static class SyncStateQueryRunnable extends PriorityRunnable {
        /**
         * Kept public because SwitchStateRunnable is handed this runnable.
         */
        public final SettingsActivity activity;

        public final Switch switchButton;

        public SyncStateQueryRunnable(SettingsActivity activity, Switch switchButton) {
            // HIGH priority so the switch reaches its stored state soon after the page shows.
            super(PriorityRunnable.HIGH);
            this.activity = activity;
            this.switchButton = switchButton;
        }

        @Override
        public void run() {
            // The default is null, so a state never stored reaches SwitchStateRunnable as null.
            String value = SharedPrefsUtil.getPreferenceStr(activity.mContext,
                    AbilityCenterConstants.SP_RECENT_USE_CROSS_DEVICE_SYNC_SWITCH_KEY, null);
            FaLog.info(TAG, "recent use cross device sync state: " + value);
            // Only the UI thread may change the switch, so the value is passed on from here.
            ViewUtils.runOnUiThread(new SwitchStateRunnable(this, value));
        }
    }

    @Override
    public void initView() {
        // The base entries are set up first; the entries below extend them.
        super.initView();
        // These entries clear the state of the pages they open before starting them.
        findViewById(ViewIds.settings_open_test).setOnClickListener(new SettingsAccessibilityListener(this));
        findViewById(ViewIds.settings_service_mode).setOnClickListener(new SettingsServiceModeClickListener(this));
        initEntranceView();
        initFormManagerView();
        initRecentUseCrossDeviceView();
    }

    private void initEntranceView() {
        View entranceView = findViewById(ViewIds.settings_melnenix_enable);
        // The title is searched inside the entry view, because card_view_title repeats in several
        // entries and a search from the activity would find the first one.
        HwTextView title = entranceView.findViewById(ViewIds.card_view_title);
        title.setText(StringResources.ability_center_entrance);
        entranceView.setOnClickListener(new AbilityCenterClickListener(this));
    }

    private void initFormManagerView() {
        View formManagerView = findViewById(ViewIds.settings_service_center_fa);
        // Same id as in the entrance entry, so it is again searched within this entry's view.
        HwTextView title = formManagerView.findViewById(ViewIds.card_view_title);
        title.setText(StringResources.service_center_fa_title);
        formManagerView.setOnClickListener(new FormManagerClickListener(this));
    }

    private void initRecentUseCrossDeviceView() {
        View syncView = findViewById(ViewIds.settings_recent_use_record_cross_device);
        HwTextView title = syncView.findViewById(ViewIds.switch_card_view_title);
        title.setText(StringResources.multi_device_usage_record_sync);
        HwTextView subTitle = syncView.findViewById(ViewIds.switch_card_view_sub_title);
        subTitle.setText(StringResources.multi_device_usage_record_sync_sub_title);
        // The switch is searched within the sync entry's own view.
        Switch switchButton = syncView.findViewById(ViewIds.recent_use_record_cross_device_switch);
        // The listener acts on user presses only, so showing the stored state below does not
        // store or report it again.
        switchButton.setOnCheckedChangeListener(new RecentUseCrossDeviceSwitchListener(this));
        // Preferences are read off the UI thread; until the result arrives, the switch shows its
        // layout default.
        PriorityThreadPoolUtil.executor(new SyncStateQueryRunnable(this, switchButton));
    }

    /**
     * Reports a settings switch: contentType 1 when it was turned on, 0 when off, the switch name
     * as contentName. Called on a pool thread.
     *
     * @param enabled the new state of the switch
     * @param switchPosition the name of the switch
     */
    public void reportSwitchButtonEvent(boolean enabled, String switchPosition) {
        ContentRecord.Builder builder = new ContentRecord.Builder();
        // The state is sent twice: as a number in contentType and as text in contentUrl, e.g. on
        // gives 1 and "1".
        builder.contentType = enabled ? 1 : 0;
        // The page id and session id come from ReportUtil at report time.
        builder.contentId = ReportUtil.getPageUuid();
        builder.contentName = switchPosition;
        builder.contentUrl = enabled ? "1" : "0";
        builder.eventId = 991680021;
        builder.sessionId = ReportUtil.getSessionId();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // Each channel gets its own ContentRecord built from the same builder, so both carry the
        // same values.
        hiViewReport.onDialogDismiss(new ContentRecord(builder));
        // The same event id is passed again explicitly to the second channel.
        HiAnalyticsSyncOperationsStrategy.getInstance().reportClickSwitchEvent(991680021, new ContentRecord(builder));
    }
}
