/*
 * Shows a grid of ability space items that the launching intent passes in, opens a details page
 * when one is tapped, and reports clicks and exposure. onCreate sets the theme and window, paints
 * a blurred background, reads the list and its data source from the intent, and then builds the
 * grid, adapter and listeners. Scroll-state changes and the first global layout both run the
 * visibility pass, which gives on-screen items an expose area and ends exposure for the others.
 * abilitySpaceDetails is shared by the span lookup, the adapter, the click handler, the visibility
 * pass and every report. onPause ends exposure for visible items, each onResume after the first
 * re-adds it, and finish reports the page exposure on a background pool.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;
import app.expose.report.model.SubReportRecord;
import app.expose.report.model.TimedExposeRecord;
import ability.awareness.AwarenessDataReporter;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;
import app.common.data.FaTableHelper;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.AwareAbilitySpaceDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.ui.adapter.AbilitySpaceSecondaryAdapter;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import huawei.android.widget.HwToolbar;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Add Ability Space secondary page, start Ability Space secondary page.
 */
public class AbilitySpaceSecondaryActivity extends BaseActivity {
    /**
     * Besides tagging logs, this value is passed to ReportUtil.lookupActivityDisplayName and
     * FaTableHelper, so the reported page name depends on it.
     */
    private static final String TAG = "AbilitySpaceSecondaryActivity";

    /**
     * Intent extra key for the parcelable list; the launching code must use the same key.
     */
    private static final String ABILITY_SPACE_SECONDARY_INFO = "secondary_info";

    private Context context;
    /**
     * Filled once in loadData and stays null when the intent is missing or unparcelling throws;
     * list indices match adapter positions.
     */
    private ArrayList<AbilitySpaceDetails> abilitySpaceDetails;
    private AbilitySpaceSecondaryAdapter adapter;
    private HwRecyclerView recyclerView;
    private HwToolbar hwToolbar;
    /**
     * Skips re-adding exposure on the first onResume, because the one-shot global layout listener
     * does the first visibility pass.
     */
    private boolean isFirstIntoResume = true;
    /**
     * Position of this page in the launching list, or -1 when the extra is absent; reported
     * one-based as mPosition + 1, so -1 becomes "0".
     */
    private int mPosition;
    /**
     * Copied onto every detail item in loadData and again on click, and sent with the page
     * exposure report.
     */
    private String mDataSource;
    /**
     * Builds the awareness JSON for one list index with a fresh click header on each call; used
     * for each visible item when a click is reported.
     */
    private AwarenessDataReporter.ItemJsonProvider mCallback =
        (position) -> buildAbilitySpacePageAwarenessData(position,
            AwarenessDataConvertUtil.buildClickServiceHeaderData(4));

    /**
     * Add Ability Space secondary page, build Ability Space secondary page information.
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapter and for the Intent built inside the click lambda.
        context = this;
        // Initialize theme
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
        ScreenUtil.initWindow(this, true);
        // The layout must be set before setBackGround and initView, which look up views in it.
        // loadData must run before initView because the span lookup, the adapter and the attach
        // listener all read abilitySpaceDetails.
        setContentView(LayoutResources.ability_space_secondary_layout);
        // Set page background image
        setBackGround();
        // Load Ability Space secondary page data
        loadData();
        // Initialize Ability Space secondary page control
        initView();
    }

    /**
     * Home goes back and then still falls through to super, so the super result is what gets
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The application icon is clicked.
        if (item.getItemId() == android.R.id.home) {
            // Return the previous page from the Ability Space secondary page.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Response to system configuration changes, change the page adaptation.
     *
     * @param newConfig Application configuration parameter
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A new layout manager is needed because the column count comes from a resource that can
        // change with the configuration, for example on rotation or window resize.
        super.onConfigurationChanged(newConfig);
        NotchUtil.setNotchFlag(this);
        // Adjust the padding of the title bar.
        PhoneScreenUiUtil.adaptToolbarPadding(this, hwToolbar);
        // Reset layout GridLayoutManager display
        initRecyclerView();
        // Refresh the adapter for Ability Space secondary screen display
        // Adjust the display layout of the Ability Space secondary screen
        if (adapter != null) {
            // Rebinds every item so that item layouts pick up the new configuration.
            adapter.notifyDataSetChanged();
        }
        // Orientation locking is applied again after each configuration change, as it is in
        // initView.
        ResourceUtil.disableOrientationType(this);
    }

    private void initView() {
        hwToolbar = findViewById(ViewIds.hwToolBar);
        recyclerView = findViewById(ViewIds.abilitySpace_content_rv);

        // Set ToolBar name
        PhoneViewUtils.setActionBar(this, hwToolbar, getString(StringResources.ability_space_title));

        // Notch screen adaptation
        NotchUtil.setNotchFlag(this);
        // Notch flag and orientation lock are set before the notch adaptation listener is
        // attached.
        ResourceUtil.disableOrientationType(this);

        // Set a frame for space adaptive notch
        View contentLayout = findViewById(ViewIds.contentLayout);
        // Adjusts contentLayout for the notch safe area.
        NotchUtil.setScreenAdaptationListener(this, contentLayout, true);
        // Initialize GridLayoutManager.
        initRecyclerView();

        // Attach data to Ability Space secondary list
        attachToData();
        // Relies on the adapter set just above; with no data, no adapter is present.
        FaTableHelper.registerChildAttachListener(recyclerView, abilitySpaceDetails, TAG);
        // Visibility is recalculated on every scroll-state change and once more after the first
        // layout.
        addScrollListenerForExpose();
        setRecyclerViewDrawListener();
    }

    private void initRecyclerView() {
        // Read on every call, so a configuration change can change the number of columns.
        int columnCount = getResources().getInteger(GridConfigIds.classification_secondary_fa_column_count);
        // GridLayoutManager extends LinearLayoutManager, which lets the visibility pass cast it
        // later.
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item after the last detail takes the whole row.
                if (position == abilitySpaceDetails.size()) {
                    // A position equal to the list size is one past the last detail. With 5
                    // details and 4 columns, positions 0 to 4 take one span each and position 5
                    // spans all 4.
                    return columnCount;
                } else {
                    return 1;
                }
            }
        });
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Set the margin to recyclerview
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Margins are only applied when the parent is a LinearLayout; other parent types keep
        // their layout params unchanged.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            // Both the start and end margins add the same item margin plus
            // ResourceUtil.getRingLeftSafeDistance().
            linearLayoutParams.setMarginStart(
                    getResources().getDimensionPixelSize(DimenRes.ability_space_secondary_margin_item)
                    + ResourceUtil.getRingLeftSafeDistance());
            linearLayoutParams.setMarginEnd(
                    getResources().getDimensionPixelSize(DimenRes.ability_space_secondary_margin_item)
                    + ResourceUtil.getRingLeftSafeDistance());
            // Params are set back on the view so the new margins take effect in the next layout.
            recyclerView.setLayoutParams(linearLayoutParams);
        }
    }

    // Listen RecyclerView state, CalculateAbilitySpaceSecondaryItemVisibility.
    private void addScrollListenerForExpose() {
        // Fires on every state change, including settling and idle, not only while dragging.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Recyclerview is sliding.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only the start of a user drag counts as a manual action.
                    ActionCounter.countManualAction("ability space", "NA");
                } else {
                    FaLog.info(TAG, "ServiceDiscoveryView onScroll other");
                }
                // Runs for every new state, so exposure is brought up to date when scrolling
                // stops.
                calculateAbilitySpaceSecondaryItemVisibility();
            }
        });
    }

    private void attachToData() {
        // With no data, no adapter is set. The click listener is then never installed, and the
        // visibility pass returns at its adapter check.
        if (abilitySpaceDetails == null || abilitySpaceDetails.isEmpty()) {
            FaLog.error(TAG, "AbilitySpaceSecondaryActivity data is null");
            return;
        }
        adapter = new AbilitySpaceSecondaryAdapter(context, abilitySpaceDetails);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((position, view) -> {
            // The time is taken before the checks, so the awareness record holds the moment of the
            // tap.
            long currentClickTime = System.currentTimeMillis();
            // Rejects positions outside the list, such as a full-width row at position == size.
            if (position < 0 || position >= abilitySpaceDetails.size()) {
                FaLog.error(TAG, "position is not correct");
                return;
            }
            // Debounces repeated taps; a rejected tap sends no awareness data and opens nothing.
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "click too often");
                return;
            }

            // Add logic for Aware to upload user operation data.
            boolean isSend = sendAbilitySpacePageAwareMessage(position, currentClickTime);
            FaLog.debug(TAG, "is AbilitySpace send is " + isSend);
            Intent intent = new Intent(context, AbilitySpaceDetailsActivity.class);
            AbilitySpaceDetails abilitySpaceDetail = abilitySpaceDetails.get(position);
            // The data source is stamped again before the item is parcelled into the intent.
            abilitySpaceDetail.setDataSource(mDataSource);

            intent.putExtra("ability_space_details", abilitySpaceDetail);
            // The details page receives a one-based position, so index 0 is sent as 1.
            intent.putExtra("position", position + 1);
            intent.putExtra("ability_space_from_type", "inner");
            ActivityCollector.startActivity(context, intent);
            // Runs after the activity start is requested; the report itself runs on the priority
            // pool.
            dynamicAbilityItemClickDot(abilitySpaceDetail, position);
        });
    }

    private void loadData() {
        Intent intent = getIntent();
        // Without an intent, every field keeps its default and the page shows no items.
        if (intent == null) {
            FaLog.error(TAG, "AbilitySpaceSecondaryActivity intent is null");
            return;
        }
        try {
            // Unparcelling can throw; both caught exceptions leave abilitySpaceDetails null or as
            // far as it got, and mPosition at its default.
            abilitySpaceDetails = intent.getParcelableArrayListExtra(ABILITY_SPACE_SECONDARY_INFO);
            mPosition = intent.getIntExtra("position", -1);
            mDataSource = intent.getStringExtra("data_source");
            if (abilitySpaceDetails != null) {
                // Null entries are skipped, so only non-null items get the data source.
                abilitySpaceDetails.stream().filter(Objects::nonNull)
                    .forEach(details -> details.setDataSource(mDataSource));
            }
        } catch (IndexOutOfBoundsException exception) {
            FaLog.error(TAG, "get abilitySpaceDetails IndexOutOfBoundsException");
        } catch (BadParcelableException exception) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
    }

    /**
     * Send awareness data when Ability Space item clicked.
     *
     * @param position item position
     * @param time item clicked time
     * @return whether the message was sent
     */
    private boolean sendAbilitySpacePageAwareMessage(int position, long time) {
        // Header and item data go into one object that is both logged with the click time and sent
        // as the main payload.
        JSONObject headerJSON = AwarenessDataConvertUtil.buildClickServiceHeaderData(4);
        JSONObject dataJSON = buildAbilitySpacePageAwarenessData(position, headerJSON);
        JSONObject resultClickServiceInfoJSON = LogHelper.logJsonWithTime("resultClickServiceInfoJSON = ",
            dataJSON, TAG, time);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + resultClickServiceInfoJSON);

        // Collect the awareness data of the visible items.
        ArrayList<JSONObject> visibleItemsJSON = new ArrayList<>();
        // An empty array means no range could be found. Otherwise index 0 is the first and index 1
        // the last visible position.
        int[] visibleRange = FaTableHelper.getVisibleItemRange(recyclerView, TAG);
        if (visibleRange.length != 0 && !CollectionUtil.isEmpty(abilitySpaceDetails)) {
            int endIndex = visibleRange[1];
            // The loop stops at the list size, so a footer in the visible range is not looked up.
            // Example: range [3, 8] with 6 items collects indices 3, 4 and 5.
            for (int index = visibleRange[0]; index <= endIndex && index < abilitySpaceDetails.size(); index++) {
                if (mCallback != null) {
                    visibleItemsJSON.add(mCallback.getItemJson(index));
                }
            }
        } else {
            FaLog.info("AwarenessDataReportPresenter", "pos length is 0 or dataList has no elements");
        }
        // Returns whatever the reporter returns; the caller only logs it.
        return AwarenessDataReporter.getInstance()
                .sendExposeMessage(dataJSON, visibleItemsJSON, resultClickServiceInfoJSON);
    }

    /**
     * Called on the main thread from the click handler; the report is built on the priority pool.
     */
    public void dynamicAbilityItemClickDot(AbilitySpaceDetails abilitySpaceDetails, int position) {
        if (abilitySpaceDetails == null) {
            FaLog.error(TAG, "click the report parameter is empty");
            return;
        }

        // Computed before the runnable; an empty or null content id is reported as "NA".
        String serviceId = TextUtils.isEmpty(abilitySpaceDetails.getContentId())
                ? "NA" : abilitySpaceDetails.getContentId();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                TimedExposeRecord.Builder builder = new TimedExposeRecord.Builder();
                builder.position = position;
                // The string resource is resolved inside the background runnable.
                builder.sectionName = getString(StringResources.ability_space_title);
                builder.pageName = ReportUtil.lookupActivityDisplayName(TAG);
                builder.abInfo = AbTestUtils.getAbInfo();
                // Set by the click handler just before this call, so it matches mDataSource.
                builder.dataSource = abilitySpaceDetails.getDataSource();
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = 991680037;
                builder.contentId = serviceId;
                builder.contentType = "NA";
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportAbilitySpaceItemClick(abilitySpaceDetails, new TimedExposeRecord(builder));
            }
        });
    }

    /**
     * Set Ability Space page background
     */
    private void setBackGround() {
        View backgroundImageView = findViewById(ViewIds.backGroundView);
        // Uses the cached blurred bitmap; if none exists, a screenshot is taken and the cache is
        // read again.
        BitmapDrawable bitmapDrawable = ResourceUtil.getMaskBlurBitmap();
        if (bitmapDrawable == null) {
            ResourceUtil.setScreenShot(getApplicationContext());
            bitmapDrawable = ResourceUtil.getMaskBlurBitmap();
        }
        // Checked only after the screenshot attempt, so the screenshot is still taken when the
        // view is missing.
        if (backgroundImageView == null) {
            return;
        }
        // In PC mode, or with no bitmap, the drawable is set unscaled; a null drawable clears the
        // background.
        if (bitmapDrawable == null || DeviceManagerUtil.isPcMode()) {
            backgroundImageView.setBackground(bitmapDrawable);
        } else {
            Matrix matrix = new Matrix();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // A missing or recycled bitmap leaves the background unchanged.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            int oldW = bitmap.getWidth();
            int oldH = bitmap.getHeight();
            // Scales each axis on its own to the device size. Example: a 540x960 bitmap on a
            // 1080x2340 device gives sx 2.0 and sy 2.4375.
            float sxWitchSw = ResourceUtil.getDeviceWidth(EnvironmentUtil.getPackageContext()) / (float) oldW;
            float syHighSh = ResourceUtil.getDeviceHeight(EnvironmentUtil.getPackageContext()) / (float) oldH;
            matrix.postScale(sxWitchSw, syHighSh);
            try {
                // Filtering smooths the scaled image; if creation throws, the error is logged and
                // the old background stays.
                Bitmap size = Bitmap.createBitmap(bitmap, 0, 0, oldW, oldH, matrix, true);
                backgroundImageView.setBackground(new BitmapDrawable(size));
            }catch (IllegalArgumentException ex) {
                FaLog.error(TAG, "create bitmap failed. oldW = "
                        + oldW + ", oldH = " + oldH);
            }

        }
    }

    // Put data into dataJSON
    private JSONObject buildAbilitySpacePageAwarenessData(int position, JSONObject awarenessData) {
        // A null header yields an empty object; an empty list or a null item returns the header
        // unchanged.
        if (awarenessData == null) {
            return new JSONObject();
        }
        if (CollectionUtil.isEmpty(abilitySpaceDetails)) {
            FaLog.info(TAG, "abilitySpaceDetails has no element");
            return awarenessData;
        }
        // Callers must pass an index inside the list; the click handler and the visible-range loop
        // both check this.
        AbilitySpaceDetails abilitySpaceDetail = abilitySpaceDetails.get(position);
        if (abilitySpaceDetail == null) {
            FaLog.info(TAG, "abilitySpaceDetail is null");
            return awarenessData;
        }
        String pageName = ReportUtil.lookupActivityDisplayName(TAG);
        AwareAbilitySpaceDataBean dataBean = new AwareAbilitySpaceDataBean();
        dataBean.setAbilitySpaceDetails(abilitySpaceDetail);
        dataBean.setPageName(pageName);
        dataBean.setSectionName("");
        dataBean.setPosition(position);
        // The reporter fills the header with the item, page name, empty section name and
        // zero-based position.
        return AwarenessDataReporter.getInstance().fillAbilitySpaceData(dataBean, awarenessData);
    }

    /**
     * Report the exposure of the items before finishing.
     */
    @Override
    public void finish() {
        FaLog.info(TAG, "finish");
        // The page exposure is only reported when the list was loaded and the view exists.
        if (recyclerView != null && CollectionUtil.isNotEmpty(abilitySpaceDetails)) {
            dynamicAbilitySpaceExpose();
        }
        super.finish();
    }

    // report 99168 0036.
    private void dynamicAbilitySpaceExpose() {
        // Runs on the priority pool, so finish does not wait for the report.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String pagename = ReportUtil.lookupActivityDisplayName(TAG);
                SubReportRecord.Builder builder = new SubReportRecord.Builder();
                builder.pageName = pagename;
                builder.sectionName = "NA";
                builder.relationId = ReportUtil.getPageUuid();
                // Sent one-based as a string; the -1 default becomes "0".
                builder.position = String.valueOf(mPosition + 1);
                builder.setAbInfo(AbTestUtils.getAbInfo());
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = 991680036;
                builder.dataSource = mDataSource;
                FaTableHelper.reportDynamicAbilitySpaceExposes(abilitySpaceDetails, builder, false);
            }
        });
    }

    /**
     * Calculate the item visibility once after the first layout.
     */
    private void setRecyclerViewDrawListener() {
        recyclerView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the first layout and then removes itself; later changes are
                // handled by the scroll listener.
                calculateAbilitySpaceSecondaryItemVisibility();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Calculate the visibility of the items in the recyclerView and set their expose areas.
     */
    public void calculateAbilitySpaceSecondaryItemVisibility() {
        // A null adapter means no data was attached, which also keeps the size call below from
        // reading a null list.
        if (recyclerView.getAdapter() == null) {
            return;
        }

        int count = abilitySpaceDetails.size();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The GridLayoutManager set in initRecyclerView passes this check because it is a
        // LinearLayoutManager.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        LogHelper.logInt("serviceFromApp Service_count = ", count, TAG);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        try {
            // Both calls return RecyclerView.NO_POSITION (-1) when nothing is shown. No index is
            // then in range, and every item ends its exposure.
            int startIndex = linearLayoutManager.findFirstVisibleItemPosition();
            int endIndex = linearLayoutManager.findLastVisibleItemPosition();
            calculateAbilitySpaceSecondaryItemVisibilityIndex(count, startIndex,
                endIndex, linearLayoutManager);
        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    /**
     * Loop through all items, set the expose area of the visible ones and end the exposure of the others.
     *
     * @param count count of items
     * @param startIndex first visible position
     * @param endIndex last visible position
     * @param layoutManager LinearLayoutManager
     */
    private void calculateAbilitySpaceSecondaryItemVisibilityIndex(int count, int startIndex, int endIndex,
        LinearLayoutManager layoutManager) {
        // Walks the whole list, not just the visible range. Example: 10 items with 2 to 5 visible
        // gives items 2 to 5 expose areas and ends exposure for 0, 1 and 6 to 9.
        for (int i = 0; i < count; i++) {
            ExposeReportItem item = abilitySpaceDetails.get(i);
            if (i >= startIndex && i <= endIndex) {
                // The view for an in-range position is passed on as returned by the layout
                // manager.
                View view = layoutManager.findViewByPosition(i);
                ExposeAreaUtil.setExposeAreaToExposeReportItem(item, view);
            } else {
                item.endExpose();
            }
        }
    }

    private CardDetail.CardDetailBuilder buildEvent() {
        // Event reported when scrolling to the top
        CardDetail.CardDetailBuilder builder = new CardDetail.CardDetailBuilder();
        // Only the page and section names are set before the manager scrolls and reports.
        builder.pageName = ReportUtil.lookupActivityDisplayName(TAG);
        builder.sectionName = "NA";
        return builder;
    }

    /**
     * Receive the call to return to the top screen.
     */
    @Override
    public void smoothScrollToTop() {
        // The manager is chosen by the runtime type of recyclerView. If neither type matches, it
        // stays null and nothing scrolls.
        ScrollManager manager = null;
        if (recyclerView instanceof com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) {
            manager = new RecyclerViewScrollManager(recyclerView);
        } else if ((Object) recyclerView instanceof ScrollView) {
            manager = new ScrollViewScrollManager(recyclerView);
        }
        CardDetail.CardDetailBuilder builder = buildEvent();
        if (builder == null) {
            FaLog.info("StatusBarClickManager", "builder is null, can not report");
            return;
        }
        if (manager != null) {
            manager.scrollToTopAndReport(builder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null && CollectionUtil.isNotEmpty(abilitySpaceDetails)) {
            // Leaving the page ends exposure for the items on screen; onResume adds it back.
            FaTableHelper.endExposureForVisibleItems(recyclerView, abilitySpaceDetails, TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag, because the first-layout listener covers the
        // initial exposure.
        if (isFirstIntoResume) {
            isFirstIntoResume = false;
        } else {
            if (recyclerView != null && CollectionUtil.isNotEmpty(abilitySpaceDetails)) {
                // On later resumes, exposure restarts for items that are visible again.
                FaTableHelper.addExposure(recyclerView, abilitySpaceDetails, TAG);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
