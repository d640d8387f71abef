/*
 * Unpacks an AbilitySpaceDetails parcel and a few extras from the launching intent, copies them
 * into a Bundle, and builds an AbilitySpaceDetailsView from it as the whole content. The lifecycle
 * callbacks then drive that view. Resume refreshes its buttons and reports exposure, pause closes
 * per-item exposure and queues a report on a thread pool, and finish queues the page report. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy, so
 * download progress events reach the view between those calls. Most callbacks read the view's
 * public fields directly after checking the view for null.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import app.expose.report.ReportUtil;
import app.gallery.ui.callbacks.ServiceListExposureRunnable;
import app.gallery.ui.callbacks.AbilitySpaceDetailsClickTask;
import ability.resource.StyleRes;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.DownloadProgressEvent;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the details of an ability space.
 */
public class AbilitySpaceDetailsActivity extends BaseActivity {
    private static final String TAG = "AbilitySpaceDetailsActivity";

    private AbilitySpaceDetailsView mSpaceDetailsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
        ScreenUtil.initWindow(this, false);
        // The light status bar flag gives dark status icons for the light theme, and
        // LAYOUT_FULLSCREEN lets the content draw behind the status bar.
        if (!Utils.isDarkMode(this)) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        PhoneViewUtils.setActivityActionbar(this, "");
        Intent intent = getIntent();
        // Finishing here leaves mSpaceDetailsView null, which the null checks in onResume,
        // onPause, finish and onDestroy tolerate.
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            finish();
            return;
        }
        try {
            AbilitySpaceDetails details =
                    intent.getParcelableExtra("ability_space_details");
            // A details object whose space id is empty is treated the same as a missing one.
            if (details == null || TextUtils.isEmpty(details.getAbilitySpaceId())) {
                FaLog.error(TAG, "spaceDetail or its abilitySpaceId is null");
                finish();
                return;
            }
            String fromType = intent.getStringExtra("ability_space_from_type");
            FaLog.info(TAG, "fromType: " + fromType);
            Bundle bundle = new Bundle();
            bundle.putParcelable("ability_space_details", details);
            bundle.putString("ability_space_from_type", fromType);
            bundle.putString("uri_source_key",
                    intent.getStringExtra("uri_source_key"));
            bundle.putString("deepLinkStartActivity",
                    intent.getStringExtra("deepLinkStartActivity"));
            // A missing position extra is passed on as -1.
            bundle.putInt("position", intent.getIntExtra("position", -1));
            mSpaceDetailsView = new AbilitySpaceDetailsView(this, bundle);
            setContentView(mSpaceDetailsView);
        } catch (BadParcelableException exception) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSpaceDetailsView != null) {
            // mIsAcquired is set elsewhere. Resetting it after the refresh keeps later resumes
            // from refreshing the buttons again until it is set once more.
            if (mSpaceDetailsView.mIsAcquired) {
                mSpaceDetailsView.updateButtonStatus();
                // Reset the acquisition status
                mSpaceDetailsView.mIsAcquired = false;
            }
            // Exposure is reported on every resume, including the first one after onCreate.
            mSpaceDetailsView.reportExposure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mSpaceDetailsView != null) {
            // Clearing the children and dropping the reference releases the view tree once the
            // activity is gone.
            mSpaceDetailsView.removeAllViews();
            mSpaceDetailsView = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        mSpaceDetailsView.adaptDeviceType();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSpaceDetailsView == null) {
            return;
        }
        AbilitySpaceDetails spaceDetails = mSpaceDetailsView.mAbilitySpaceDetails;
        // A missing or empty ability list means there is nothing to report for this pause.
        if (spaceDetails == null || spaceDetails.getAbilityInfoList() == null
                || spaceDetails.getAbilityInfoList().isEmpty()) {
            FaLog.error("AbilitySpaceDetailsView", "dynamicExpose list data is null");
            return;
        }
        ArrayList<FaDetails> data = new ArrayList<>();
        for (int i = 0; i < mSpaceDetailsView.mAbilitySpaceDetails.getAbilityInfoList().size(); i++) {
            FaDetails faDetails = mSpaceDetailsView.mAbilitySpaceDetails.getAbilityInfoList().get(i);
            // Only items with a nonzero expose count are collected. For example, items with counts
            // 0, 2 and 1 give a two-item report. An open start time is reported as ended before
            // endExpose closes the item.
            if (faDetails != null && faDetails.getExposeCount() != 0) {
                if (faDetails.isHaveStartTime()) {
                    ReportUtil.reportExposeEnd(faDetails);
                }
                faDetails.endExpose();
                data.add(faDetails);
            }
        }
        if (data.size() > 0) {
            if (mSpaceDetailsView.mAbilitySpaceDetails == null) {
                FaLog.info("AbilitySpaceDetailsView", "the report parameter is empty");
                return;
            }
            // The report runs on the pool rather than the main thread, so the pause is not
            // delayed.
            PriorityThreadPoolUtil.executor(new ServiceListExposureRunnable(mSpaceDetailsView,
                    data));
        }
    }

    @Override
    public void finish() {
        if (mSpaceDetailsView != null) {
            // Overriding finish makes this report run for every finish call, including the early
            // ones in onCreate, where the view is still null and the report is skipped.
            if (mSpaceDetailsView.mExposeReportItem == null) {
                FaLog.error("AbilitySpaceDetailsView", "exposeReportItem is null");
            } else if (mSpaceDetailsView.mExposeReportItem.getExposeCount() == 0) {
                FaLog.error("AbilitySpaceDetailsView", "view expose count == 0");
            } else {
                if (mSpaceDetailsView.mExposeReportItem.isHaveStartTime()) {
                    // An open start time is closed by adding the time elapsed up to now to the
                    // total.
                    mSpaceDetailsView.mExposeReportItem.addExposeTotalTime(System.currentTimeMillis());
                }
                if (mSpaceDetailsView.mAbilitySpaceDetails == null) {
                    FaLog.error("AbilitySpaceDetailsView", "report parameter is empty");
                } else {
                    PriorityThreadPoolUtil.executor(new AbilitySpaceDetailsClickTask(mSpaceDetailsView));
                }
            }
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        // reportShare runs for every selected item, the home arrow included, because it is outside
        // the id check.
        if (mSpaceDetailsView != null) {
            mSpaceDetailsView.mSpaceViewPresenter.reportShare(
                    ReportUtil.lookupActivityDisplayName("AbilitySpaceDetailsView"),
                    mSpaceDetailsView.mAbilitySpaceDetails, 2);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so handleProgress can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshProgress(DownloadProgressEvent progressEvent) {
        if (mSpaceDetailsView != null) {
            mSpaceDetailsView.handleProgress(progressEvent);
        }
    }
}
