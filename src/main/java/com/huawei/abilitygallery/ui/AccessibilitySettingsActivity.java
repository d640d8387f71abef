/*
 * Settings page with one switch for the open test feature. onCreate sets the transition, window,
 * orientation and action bar, inflates the layout, fills in the texts and binds the switch to the
 * stored state. Each toggle stores the new state through OpenTestUtil and reports a click event on
 * the priority pool.
 */
package com.huawei.abilitygallery.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.Nullable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OpenTestUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Accessibility setting page.
 */
public class AccessibilitySettingsActivity extends BaseActivity {
    private static final String TAG = "AccessibilitySettingsActivity";
    private ScrollView mScrollView;
    private View mOpenTestView;
    /**
     * Holds the state from the most recent toggle; it is not read at startup.
     */
    private boolean mOpenTestSwitchState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        FaLog.info(TAG, "SettingsActivity onCreate new");
        super.onCreate(savedInstanceState);
        // The enter transition uses raw animation ids; onPause overrides the transition again with
        // another pair.
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        // The action bar title is set before setContentView.
        PhoneViewUtils.setActivityActionbar(this, getResources().getString(StringResources.accessibility_title));
        setContentView(LayoutResources.activity_accessibility_setting);
        mScrollView = findViewById(ViewIds.settings_scrollbar);
        // The title and switch are looked up inside this row, while the subtitle is looked up from
        // the activity's whole layout.
        mOpenTestView = findViewById(ViewIds.open_test_view);
        initOpenTestView();
        PhoneViewUtils.adaptScrollViewComponentMargin(this, mScrollView);
    }

    private void initOpenTestView() {
        FaLog.info(TAG, "initOpenTestView");
        HwTextView title = mOpenTestView.findViewById(ViewIds.title);
        title.setText(getResources().getString(StringResources.open_test_title));
        HwTextView subTitle = findViewById(ViewIds.sub_title);
        subTitle.setText(getResources().getString(StringResources.open_test_description));
        setSwitchListenerAndStatus();
    }

    private void setSwitchListenerAndStatus() {
        Switch switchButton = mOpenTestView.findViewById(ViewIds.switch_open_test);
        // The saved state is applied before the listener is attached, so this setChecked call
        // neither saves nor reports.
        if (OpenTestUtil.getIfOpenTestOn()) {
            switchButton.setChecked(true);
        }
        switchButton.setOnCheckedChangeListener((compoundButton, frontStateSwitch) -> {
            LogHelper.logBoolean("openTest switch clicked: ", frontStateSwitch, TAG);
            mOpenTestSwitchState = frontStateSwitch;
            saveSwitchStatus(mOpenTestSwitchState);
            // Each toggle reports 1 for on and 0 for off.
            clickReportEvent(mOpenTestSwitchState ? 1 : 0);
        });
    }

    private void saveSwitchStatus(boolean mOpenTestSwitchState) {
        LogHelper.logBoolean("setValueToSp statue is ", mOpenTestSwitchState, TAG);
        // True turns the open test status on and false turns it off, both through OpenTestUtil
        // with this activity.
        if (mOpenTestSwitchState) {
            OpenTestUtil.setOpenTestStatusOn(this);
        } else {
            OpenTestUtil.setOpenTestStatusOff(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // Runs on every pause, including when the page is left.
        overridePendingTransition(34209803, 34209805);
    }

    private void clickReportEvent(int value) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageUuid = ReportUtil.getPageUuid();
                ContentRecord.Builder builder = new ContentRecord.Builder();
                // One builder produces two separate ContentRecord objects: one goes to the HiView
                // report's onDialogDismiss and the other to HiAnalytics, both under the same event
                // id.
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();

                builder.value = value;
                builder.relationId = pageUuid;
                builder.serviceId = "accessibility";
                builder.eventId = 991680021;
                builder.sessionId = sessionId;
                hiViewReport.onDialogDismiss(new ContentRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportClickSwitchEvent(
                        991680021, new ContentRecord(builder));
            }
        });
    }
}
