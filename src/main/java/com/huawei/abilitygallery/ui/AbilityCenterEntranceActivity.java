/*
 * Settings page for a size option chosen on a three-stop seek bar, with the stored value held by
 * EntOptimizationSettingUtil. onCreate inflates the layout, finds the seek bar, scroll view and
 * try-use card, and then calls initSeekBarView and initMelneNixEntranceView. initSeekBarView turns
 * the stored size code into a seek bar position and attaches a listener that writes every later
 * position back as a code. When the page is destroyed, a pool task reports the size stored at that
 * moment as an analytics event, together with the session, page and mode identifiers.
 */
package com.huawei.abilitygallery.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.listener.AbilityCenterEntranceClickListener;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.EntOptimizationSettingUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;

/**
 * Ability Center Entrance Activity
 *
 */
public class AbilityCenterEntranceActivity extends BaseActivity {
    private static final String ABILITY_CENTER_TIP_ACTION = "com.huawei.intent.action.ABILITY_CENTER_TIP";
    private static final String ABILITY_LEFT_RIGHT = "jumpSource";
    private static final String TAG = "AbilityCenterEntranceActivity";

    /**
     * Seek bar positions for the three stops. initSeekBarView maps stored codes to these
     * positions, and the listener maps them back: 0 to code 1, 500 to code 2, and anything else to
     * code 3.
     */
    private static final int BIG_SIZE_PROGRESS = 1000;
    private static final int NORMAL_SIZE_PROGRESS = 500;
    private static final int SMALL_SIZE_PROGRESS = 0;

    private HwSeekBar mHwSeekBar;
    private View mTryUseView;

    /**
     * Sets the card title and makes the whole card clickable. onCreate has already set the card to
     * GONE, so the click listener only matters once something makes the card visible again.
     */
    private void initMelneNixEntranceView() {
        ((HwTextView) mTryUseView.findViewById(ViewIds.card_view_title)).setText(StringResources.try_center_entrance);
        mTryUseView.setOnClickListener(new AbilityCenterEntranceClickListener(this));
    }

    private void initSeekBarView() {
        mHwSeekBar.setTip(false, 2, false);
        // Stored code 2 selects the middle stop and code 1 the left stop. Any other value, 3
        // included, selects the right stop at 1000.
        int entOptSizeFromNoti = EntOptimizationSettingUtil.getInstance().getEntOptimizationSize();
        FaLog.info(TAG, "initseekbar");
        if (entOptSizeFromNoti == 2) {
            mHwSeekBar.setProgress(NORMAL_SIZE_PROGRESS);
        } else if (entOptSizeFromNoti == 1) {
            mHwSeekBar.setProgress(SMALL_SIZE_PROGRESS);
        } else {
            mHwSeekBar.setProgress(BIG_SIZE_PROGRESS);
        }
        // The listener is attached after the initial setProgress, so placing the bar on the stored
        // value does not write that value straight back.
        mHwSeekBar.setOnSeekBarChangeListener(new HwSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
                // The listener writes on every progress change, not only when the user releases
                // the bar. Only exactly 0 or exactly 500 saves 1 or 2. A position such as 730
                // saves 3, just as 1000 does.
                if (progress == SMALL_SIZE_PROGRESS) {
                    EntOptimizationSettingUtil.getInstance().
                            setEntOptSizeToSetting(1);
                } else if (progress == NORMAL_SIZE_PROGRESS) {
                    EntOptimizationSettingUtil.getInstance().
                            setEntOptSizeToSetting(2);
                } else {
                    EntOptimizationSettingUtil.getInstance().
                            setEntOptSizeToSetting(3);
                }
            }

            @Override
            public void onStartTrackingTouch(HwSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(HwSeekBar seekBar) {
            }
        });
    }

    /**
     * 上报用户离开退出设置页面
     */
    private static void reportEditEntOptSizeEventToHiView() {
        // The report runs on the priority pool with priority 2, so onDestroy does not wait for it.
        // The size is read when the task runs, not when it is queued.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                HiAnalyticsSyncOperationsStrategy hiAnalyticsSyncOperationsStrategy =
                        HiAnalyticsSyncOperationsStrategy.getInstance();
                String pageStayId = ReportUtil.getPageUuid();
                String entOptSize = String.valueOf(
                        EntOptimizationSettingUtil.getInstance().getEntOptimizationSizeToReport());
                String sessionId = ReportUtil.getSessionId();
                String modeName = ReportUtil.getModeName();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportEditEntOptSizeEventToHiView");
                // A LinkedHashMap keeps the fields in insertion order, both in the log line and in
                // the report. "lock" is always "NA", and "area" carries the size value.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageStayId);
                map.put("page_name", "fa_entrance_setting");
                map.put("mode", modeName);
                map.put("lock", "NA");
                map.put("area", entOptSize);
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "mapValue: " + map);
                hiAnalyticsSyncOperationsStrategy.reportEvent(0, 991680098, map);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        FaLog.info(TAG, "AbilityCenterEntranceActivity onCreate new");
        super.onCreate(bundle);
        overridePendingTransition(34209800, 34209808);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);                 // 设置不可旋转
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this,
                getResources().getString(StringResources.ability_center_entrance));
        // The layout has to be set before the findViewById lookups below. Otherwise they return
        // null, and initSeekBarView and initMelneNixEntranceView would throw.
        setContentView(LayoutResources.melnenix_entrance_content);
        mHwSeekBar = findViewById(ViewIds.chooser_size);

        ScrollView scrollView = findViewById(ViewIds.settings_scrollbar_entrance);
        mTryUseView = findViewById(ViewIds.try_use_entrance);

        mTryUseView.setVisibility(View.GONE);

        PhoneViewUtils.adaptScrollViewComponentMargin(this, scrollView);
        // Both init calls depend on mHwSeekBar and mTryUseView having been found above.
        initSeekBarView();
        initMelneNixEntranceView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The report is queued after super.onDestroy, so the last seek bar change has already been
        // written to the setting.
        reportEditEntOptSizeEventToHiView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar home item is treated as back navigation. The item is still passed to
        // super afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // A different pair of transition animations is applied on pause than on create.
        overridePendingTransition(34209803, 34209805);
    }
}
