/*
 * Shows one service category as a card grid, or as a single-column list when the presenter's page
 * type is "DETAIL", and reports clicks, exposure and network failures. onCreate builds a
 * ClassificationSecondaryPresenter around mFaDetailsList and parses the launch intent into the
 * presenter's fields. initView then sets up the toolbar and RecyclerView and starts the first load
 * when the network is up. The same list instance goes to the presenter and to
 * ClassificationSecondaryFaAdapter, and the presenter answers through the ClassificationView
 * callbacks, most of which hop to the UI thread before touching views. Scrolling to the bottom
 * asks the presenter for more data once the local load has finished, and FaTableHelper tracks
 * exposure of visible cards across pause, resume and form-manager events.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.common.data.FaTableHelper;
import app.presenter.CloudPresenter;
import app.report.ActionCounter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ActivityLifecycleTracker;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.ReportRecord;
import app.expose.report.model.ServiceCenterRecord;
import app.listener.ClassificationBackClickListener;
import app.listener.ClassificationDiskLoadConsumer;
import app.listener.ClassificationSecondaryConsumer;
import app.popup.PopUtils;
import ability.awareness.AwarenessDataReporter;
import ability.awareness.ClassificationSecondaryPresenter;
import ability.awareness.ExposeReportTask;
import ability.myadded.FormManagerLayer;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerConfig;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.support.expose.entities.event.FormManagerViewEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.ui.adapter.ClassificationLayoutManager;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.ui.dialog.DiscoveryPopDialog;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.NoInternetFullView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import huawei.android.widget.HwToolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * ClassificationSecondaryActivity
 */
public class ClassificationSecondaryActivity extends BaseActivity implements
    ClassificationSecondaryPresenter.ClassificationView,
    ClassificationSecondaryFaAdapter.CardEventListener {
    private static final String TAG = "ClassificationSecondaryActivity";

    /**
     * Intent extra key of the bundle read in initView; its "categoryName" entry becomes both
     * categoryName and the toolbar title.
     */
    private static final String SECONDARY_INFO = "secondary_info";

    // maximum number of pages displayed on the service classification page
    private static final int PAGE_DISPLAYED_MAXIMUM_NUM = 24;

    /**
     * Used as the default for the Bali source extra, as the first index of the exposure loop and
     * as the child index taken from a card's frame in showDiscoveryPopDialog.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Report value for isValueReceipt when FaDetails.isNeedReceipt() is false; IS_RECEIPT below is
     * sent when it is true.
     */
    private static final String NON_RECEIPT = "1";

    private static final String IS_RECEIPT = "0";

    /**
     * Divisor applied to the notch height in calculateAdaptationPadding, so half of the notch
     * height shifts each side's padding.
     */
    private static final int GUTTER_HALF = 2;

    /**
     * Span count forced for the single-column list shown when isFromTorriFen is true.
     */
    private static final int VERTICAL_SMALL_COLUMN_DEFAULT = 1;

    // toolbar's height,defined dps
    private static final int TOOL_BAR_HEIGHT = 48;

    private static final int NAVIGATION_QUARTER = 4;

    /**
     * getNotchSize must return at least this many values before index NOTCH_HEIGHT_INDEX is read.
     */
    private static final int NOTCH_SIZE_LENGTH = 2;

    /**
     * Index into the notch size array whose value is halved into the padding shift.
     */
    private static final int NOTCH_HEIGHT_INDEX = 1;

    /**
     * Set to the activity itself in onCreate; used for resources, column sizing, reports and
     * starting activities.
     */
    private Context mContext;

    /**
     * Wraps mContext; handFormManagerView builds FormManagerLayer from its get().
     */
    private WeakReference<Context> weakReference;

    /**
     * True until the first onResume runs, so only that first resume skips addExposure.
     */
    private boolean isFirstIntoResume = true;

    /**
     * Cleared by firstQueryDataFrommCloud and set again by the presenter through
     * noInternetFullView, which writes it before hopping to the UI thread; onResume and the
     * network banner read it on the UI thread.
     */
    private volatile boolean isFirstQueryData = true;

    /**
     * Set by dealDataFromLocalFinish; until then the scroll listener neither loads more nor
     * recomputes exposure.
     */
    private boolean isDealDataFromLocalFinish = false;

    /**
     * Shared by the presenter and the adapter; card callback positions index into it, and the
     * position equal to its size is the full-width footer row.
     */
    private ArrayList<FaDetails> mFaDetailsList = new ArrayList<>();

    /**
     * Created in onCreate before parseIntentData, which stores pageId, pageType, queryType,
     * enterType and related values on it.
     */
    private ClassificationSecondaryPresenter mSecondaryPresenter;

    private HwRecyclerView mFaRecyclerView;

    private HwToolbar mHwToolBar;

    /**
     * Created in initRecyclerView; its loadingMore flag blocks load-more requests and its
     * popupWindow is dismissed when the network drops.
     */
    private ClassificationSecondaryFaAdapter mFaAdapter;

    /**
     * Full-screen state view reused for the offline error, loading progress, no-service and
     * server-failure states.
     */
    private NoInternetFullView noInternetFullView;

    /**
     * Read from the "enter_calendar_type" extra with default 2; values 3 and 4 take the calendar
     * path, and parseIntentData sets 3 for unknown page types.
     */
    private int enterType;

    /**
     *  category name
     */
    public String categoryName;

    /**
     * Title-area view wired to ClassificationBackClickListener; hidden for Bali, quick-center and
     * bundle launches and shown again for calendar entries once data arrives.
     */
    private View enterDiscoveryView;

    private View rightHwTitleContainer;

    private LinearLayout quickListLayout;

    /**
     * Raw title extra from a quick-center launch; title holds the fallback string when this is
     * empty.
     */
    private String torriFenTitle;

    /**
     * True when the presenter's pageType is "DETAIL"; selects the single-column list, form-manager
     * activity launch on item click and the "quick center secondary" page name in reports.
     */
    private boolean isFromTorriFen;

    /**
     * True when pageType is "BALI"; adds the Bali flags to form-manager and pop-dialog bundles and
     * controls the popupWindow_status preference.
     */
    private boolean isFromBali;

    /**
     * Builds the awareness JSON for one item index, starting from a fresh header built with type
     * 3; passed to collectExposedItems when a click sends an awareness message.
     */
    private AwarenessDataReporter.ItemJsonProvider mCallback = (index) ->
        buildClassicSecondaryPageAwarenessData(index, AwarenessDataConvertUtil.buildClickServiceHeaderData(3));

    private LinearLayout classificationLayout;

    /**
     * Toolbar title and the value buildEvent sends as imageUrl; when empty, smoothScrollToTop does
     * nothing.
     */
    private String title;

    /**
     * Side margins for the quick-center list on TahitiExpand devices, filled by
     * calculateAdaptationPadding.
     */
    private int mLeftPadding;

    private int mRightPadding;

    /**
     * Read from the "enter_bali_source_type" extra with default 0 and forwarded in form-manager
     * and pop-dialog bundles.
     */
    private int enterBaliSourceType;

    /**
     * Kept so setNewOrientationAdapter can change span count and span lookup after a configuration
     * change.
     */
    private ClassificationLayoutManager mGridLayoutManager;

    /**
     * Sets the container's start and end margins to the grid layout dimensions plus the safe
     * distance from ResourceUtil. Called during setup and after each configuration change.
     */
    private void adaptLayoutParam() {
        classificationLayout = findViewById(ViewIds.classification_second_layout);
        // Margins are applied only when the container sits in a RelativeLayout; otherwise the
        // layout is left as inflated.
        if (!(classificationLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) classificationLayout.getLayoutParams();
        int classificationLeftPadding = mContext.getResources().getDimensionPixelSize(
            DimenRes.fa_grid_layout_margin_start);
        int leftInCompleteRadius =
            ResourceUtil.getRingLeftSafeDistance();
        layoutParams.setMarginStart(classificationLeftPadding + leftInCompleteRadius);
        int classificationRightPadding = mContext.getResources().getDimensionPixelSize(
            DimenRes.fa_grid_layout_margin_end);
        int rightIncompleteRadius =
            ResourceUtil.getRingLeftSafeDistance();
        layoutParams.setMarginEnd(classificationRightPadding + rightIncompleteRadius);
        classificationLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the quick-center list container. Tablets get a fixed width from the column count of
     * the current orientation and are centered; TahitiExpand devices get the computed side
     * margins; other devices get zero side margins. All three branches use 12dp on top and 16dp at
     * the bottom.
     */
    private void adaptListLayoutPadding(LinearLayout linearLayout) {
        int menuWidth = ResourceUtil.getColumnMargin(mContext, 3);
        int singleColumnWidth = ResourceUtil.getSingleColumnSize(mContext, 3);
        // paddingWidth is one three-unit column plus its margin, minus 6dp.
        int paddingWidth = singleColumnWidth + menuWidth - mContext.getResources()
            .getDimensionPixelSize(DimenRes.ui_6_dp);
        // Runs before the type check, so mLeftPadding and mRightPadding are refreshed even when
        // the margins are not applied.
        calculateAdaptationPadding(paddingWidth);
        if (!(linearLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        if (DeviceManagerUtil.isTablet()) {
            FaLog.info(TAG, "updatePaddingOfRecyclerView singleColumnWidth is: " + singleColumnWidth);
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                linearLayoutParams.width = ResourceUtil.getColumnSize(mContext, 3,
                    getResources().getInteger(GridConfigIds.land_column_count));
            } else {
                linearLayoutParams.width = ResourceUtil.getColumnSize(mContext, 3,
                    getResources().getInteger(GridConfigIds.port_column_count));
            }
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayoutParams.setMargins(0, ResourceUtil.getDimensionPixelSize(DimenRes.ui_12_dp), 0,
                ResourceUtil.getDimensionPixelSize(DimenRes.ui_16_dp));
        } else if (DeviceManagerUtil.isTahitiExpand()) {
            linearLayoutParams.setMargins(mLeftPadding, ResourceUtil.getDimensionPixelSize(DimenRes.ui_12_dp),
                mRightPadding, ResourceUtil.getDimensionPixelSize(DimenRes.ui_16_dp));
        } else {
            linearLayoutParams.setMargins(0, ResourceUtil.getDimensionPixelSize(DimenRes.ui_12_dp), 0,
                ResourceUtil.getDimensionPixelSize(DimenRes.ui_16_dp));
        }
        linearLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * Replaces the title container's layout params with a full-width box of 48dp converted to
     * pixels.
     */
    private void adaptToolbarMargin() {
        int toolbarHeight = (int) ResourceUtil.dpToPx(this, TOOL_BAR_HEIGHT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            toolbarHeight);
        boolean isHorizontal = PhoneScreenUiUtil.isCellPhoneLandscape();
        // In phone landscape on a device that is not TahitiExpand the top margin is 0; in every
        // other case it clears the status bar.
        if (isHorizontal && !DeviceManagerUtil.isTahitiExpand()) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = ScreenUiUtil.getStatusBarHeight(this);
        }
        rightHwTitleContainer.setLayoutParams(layoutParams);
    }

    /**
     * Asks the presenter for the next page through ClassificationSecondaryConsumer; does nothing
     * if the presenter is null.
     */
    private void addDataFromCloud() {
        Optional.ofNullable(mSecondaryPresenter).ifPresent(ClassificationSecondaryConsumer.INSTANCE);
    }

    /**
     * Installs the load-more and exposure listener. It fires on every scroll state change and
     * counts a manual action when dragging starts. It requests more data only when the last item
     * is visible, the adapter is not already loading and the local load has finished.
     */
    private void addScrollListListener() {
        mFaRecyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ActionCounter.countManualAction(categoryName, "NA");
                    } else {
                        FaLog.info(TAG, "ServiceDiscoveryView onScroll other");
                    }
                    if (mFaAdapter == null) {
                        FaLog.error(TAG, "mFaAdapter is null");
                        return;
                    }
                    // A load already in progress stops here, so a second request cannot start
                    // before notifyItemRangeInserted clears the flag; the exposure pass below is
                    // skipped too.
                    if (mFaAdapter.loadingMore) {
                        return;
                    }
                    // Before the local load finishes, both the load-more request and the exposure
                    // pass are skipped.
                    if (!isDealDataFromLocalFinish) {
                        FaLog.error(TAG, "dealDataFromLocal not finish");
                        return;
                    }
                    if (isVisBottom(recyclerView)) {
                        FaLog.info(TAG, "need more data");
                        addDataFromCloud();
                    }
                    // Runs for every state change that passes the guards, including the change to
                    // idle when a drag ends, so exposure follows what is on screen.
                    calculateServiceFromAppItemVisibility();
                }
            });
    }

    /**
     * Fills the given header JSON with the fields of the item at index, using categoryName and an
     * empty service type. Returns a new empty object for a null header, and the header unchanged
     * when the list is empty or the entry is null. The index is used without a bounds check, so
     * callers must pass a position inside mFaDetailsList.
     */
    private JSONObject buildClassicSecondaryPageAwarenessData(int index, JSONObject serviceVisitHeaderJSON) {
        if (serviceVisitHeaderJSON == null) {
            return new JSONObject();
        }
        if (CollectionUtil.isEmpty(mFaDetailsList)) {
            FaLog.info(TAG, "mFaDetailsList has no element");
            return serviceVisitHeaderJSON;
        }
        FaDetails faDetails = mFaDetailsList.get(index);
        if (faDetails == null) {
            FaLog.info(TAG, "mFaDetails is empty");
            return serviceVisitHeaderJSON;
        }
        String serviceType = "";
        AwarenessDataReporter awarenessDataReporter = AwarenessDataReporter.getInstance();
        AwareFaDetailsDataBean awareFaDetailsDataBean =
            awarenessDataReporter.createFaDetailsBean(faDetails, categoryName, serviceType, index);
        return AwarenessDataReporter.getInstance().fillFaDetailsData(awareFaDetailsDataBean,
            serviceVisitHeaderJSON);
    }

    /**
     * Builds the scroll-to-top report with title as imageUrl and "NA" as actionUrl. Returns null
     * when title is empty, which makes smoothScrollToTop skip both the report and the scroll.
     */
    private CardDetail.CardDetailBuilder buildEvent() {
        if (TextUtils.isEmpty(title)) {
            FaLog.info(TAG, "title is empty, can not report");
            return null;
        }
        CardDetail.CardDetailBuilder builder =
            new CardDetail.CardDetailBuilder();
        builder.imageUrl = title;
        builder.actionUrl = "NA";
        return builder;
    }

    /**
     * Sets both paddings to paddingWidth and then, only on PaL TahitiExpand products, shifts them
     * by half the notch height according to rotation. Example: paddingWidth 100 and notch height
     * 80 give a shift of 40; at ROTATION_270 right becomes 60 and left 140, at ROTATION_90 the
     * reverse, and at other rotations both stay 100.
     */
    private void calculateAdaptationPadding(int paddingWidth) {
        mRightPadding = paddingWidth;
        mLeftPadding = paddingWidth;
        if (DeviceManagerUtil.isPaLProduct() && DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info(TAG, "calculateAdaptationPadding is palau");
            int rotation = ScreenUtil.getDisplayRotate(mContext);
            int[] notchSize = HwNotchSizeUtil.getNotchSize();
            // With a null or too short notch array the paddings keep the unshifted value.
            if (notchSize != null && notchSize.length >= NOTCH_SIZE_LENGTH) {
                int notchPadding = notchSize[NOTCH_HEIGHT_INDEX] / GUTTER_HALF;
                if (rotation == Surface.ROTATION_270) {
                    mRightPadding = paddingWidth - notchPadding;
                    mLeftPadding = paddingWidth + notchPadding;
                }
                if (rotation == Surface.ROTATION_90) {
                    mRightPadding = paddingWidth + notchPadding;
                    mLeftPadding = paddingWidth - notchPadding;
                }
            } else {
                FaLog.info(TAG, "notchSize == null");
            }
        }
    }

    /**
     * Walks every data item: items between the first and last visible positions get their exposure
     * area measured from the item view, and all others end exposure. Example: with 10 items and
     * visible positions 2 to 5, items 2–5 are measured and 0, 1 and 6–9 end. When nothing is
     * visible the layout manager reports -1 for both positions, so every item ends exposure.
     */
    private void calculateServiceFromAppItemVisibilityIndex(
        int itemCount, int firstItem, int currentItem, LinearLayoutManager layoutManager) {
        for (int index = DEFAULT_VALUE; index < itemCount; index++) {
            ExposeReportItem itemValue = mFaDetailsList.get(index);
            if (index >= firstItem && index <= currentItem) {
                View serviceCardView = layoutManager.findViewByPosition(index);
                ExposeAreaUtil.setExposeAreaToExposeReportItem(itemValue, serviceCardView);
            } else {
                itemValue.endExpose();
            }
        }
    }

    /**
     * Starts the first load through ClassificationDiskLoadConsumer. The flag is cleared first so
     * onResume and the network banner do not start it again, and the retry click listener is
     * removed so a second tap cannot fire while loading.
     */
    private void firstQueryDataFrommCloud() {
        FaLog.info(TAG, "firstQueryDataFromCloud");
        isFirstQueryData = false;
        if (noInternetFullView != null) {
            noInternetFullView.setOnClickListener(null);
        }
        Optional.ofNullable(mSecondaryPresenter).ifPresent(ClassificationDiskLoadConsumer.INSTANCE);
    }

    /**
     * Opens the form-manager overlay for one card on top of root_layout. The bundle carries the
     * details, the category as source and page name, the position and the Bali flags. Column 2 is
     * the same value onListViewRefreshEvent filters on.
     */
    private void handFormManagerView(FaDetails mFaDetails, int position, View itemView, String mCategoryName) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("form_manager_fa_details", mFaDetails);
        bundle.putString("form_manager_type", "1");
        bundle.putString("background_type", "1");
        ViewGroup cardView = itemView.findViewById(ViewIds.card_view);
        // The card frame's measured width, so the card must already be laid out; it is sent as the
        // overlay's default card size.
        int widthDefault = cardView.getMeasuredWidth();
        bundle.putInt("form_manager_card_size_default", widthDefault);
        bundle.putString("source", mCategoryName);
        bundle.putString("page_name", mCategoryName);
        bundle.putString("column_name", "NA");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putInt("enter_bali_source_type", enterBaliSourceType);
        if (isFromBali) {
            bundle.putInt("enter_bali_type", 1);
        }
        bundle.putInt("form_index", position);
        RelativeLayout rootLayout = findViewById(ViewIds.root_layout);
        FormManagerLayer formManagerLayer = new FormManagerLayer(weakReference.get());
        FormManagerConfig config = FormManagerConfig.build()
            .setBundle(bundle)
            .setCardView(cardView)
            .setMainView(rootLayout)
            .setColumnName(2)
            .setBelowDiscovery(false)
            .create();
        formManagerLayer.config = config;
        formManagerLayer.show(null);
    }

    /**
     * Finishes showing a loaded category. It appends the item count to the title, applies the
     * column type label and refreshes the adapter. For a services category with fewer than 24
     * items it asks for another page at once, and it always schedules one exposure pass after the
     * next layout.
     */
    private void initOneColumn(ServiceCategoryData serviceCategoryData, boolean isServicesCategory) {
        FaLog.info(TAG, "Initialize classification data");
        // Example: with 12 items, the service_secondary_description text with "12" in its
        // placeholder is appended to the current action bar title.
        setTitle(getActionBar().getTitle() + String.format(Locale.ROOT,
            getResources().getString(StringResources.service_secondary_description), "" + mFaDetailsList.size()));
        if (serviceCategoryData.getColumnType() != null) {
            mFaAdapter.labelText = serviceCategoryData.getColumnType();
        }
        mFaAdapter.notifyDataSetChanged();
        if (mFaDetailsList == null) {
            FaLog.error(TAG, "initOneColumn mFaDetailsList is null");
            return;
        }
        FaLog.info(TAG, "init OneColumn mFaDetailsList size is: " + mFaDetailsList.size());
        if (mFaDetailsList.size() < PAGE_DISPLAYED_MAXIMUM_NUM && isServicesCategory) {
            addDataFromCloud();
        }
        setRecyclerViewDrawListener();
    }

    /**
     * Picks the RecyclerView by mode: the quick-center list view with span count 1 and no
     * overscroll, or the classification grid with the count from ColumnCountUtil.
     */
    private void initRecyclerView() {
        int spanCount = ColumnCountUtil.getClassificationColumnCount(mContext);
        if (isFromTorriFen) {
            mFaRecyclerView = findViewById(ViewIds.content_ability_info_list);
            quickListLayout.setVisibility(View.VISIBLE);
            adaptListLayoutPadding(quickListLayout);
            mFaRecyclerView.enableOverScroll(false);
            spanCount = VERTICAL_SMALL_COLUMN_DEFAULT;
        } else {
            mFaRecyclerView = findViewById(ViewIds.classification_content_rv);
        }
        mFaRecyclerView.setVisibility(View.VISIBLE);
        addScrollListListener();
        mGridLayoutManager = new ClassificationLayoutManager(this, spanCount) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is refused while a PopUtils dialog is showing, so the list
                // stays still under the pop dialog.
                return !PopUtils.isDialogShowing;
            }
        };
        final int spanSize = spanCount;
        // Every data item takes one span, and the extra position equal to the list size, the
        // footer row, takes the whole row. Example: with 4 columns and 10 items, positions 0–9
        // take 1 span and position 10 takes 4.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mFaDetailsList != null && position == mFaDetailsList.size()) {
                    return spanSize;
                }
                return 1;
            }
        });
        mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFaRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter gets the same mFaDetailsList instance, and this activity as its card event
        // listener.
        mFaAdapter = new ClassificationSecondaryFaAdapter(this, mFaDetailsList, isFromBali,
            isFromTorriFen, this);
        mFaRecyclerView.setAdapter(mFaAdapter);
        // Called after the adapter exists, because it installs the item click listener on it.
        setRecyclerViewListener();
    }

    /**
     * Finds the views and resolves the title and category for the launch mode. It then sets up the
     * toolbar, notch handling, grid margins, RecyclerView and the initial network check in that
     * order. initRecyclerView must come before onNetworkStatusChange, which shows or hides
     * mFaRecyclerView.
     */
    private void initView(Intent intent) {
        mHwToolBar = findViewById(ViewIds.hwToolBar);
        enterDiscoveryView = findViewById(ViewIds.titleRl_layout);
        rightHwTitleContainer = findViewById(ViewIds.hwTitleRlLayout);
        noInternetFullView = findViewById(ViewIds.no_internet_full);
        quickListLayout = findViewById(ViewIds.quick_list_layout);
        // Bali and quick-center pages never show the discovery title view and do not read the
        // bundle.
        if (isFromBali || isFromTorriFen) {
            enterDiscoveryView.setVisibility(View.INVISIBLE);
        } else {
            try {
                Bundle bundle = intent.getBundleExtra(SECONDARY_INFO);
                // Returns early only when there is no bundle, the entry is not a calendar one
                // (3 or 4) and no page id came with the link. That early return also skips the
                // toolbar, layout and RecyclerView setup below. Calendar entries and page-id links
                // without a bundle go on, and their title is set later in handleCategoryData.
                if (!(bundle == null && enterType != 3 && enterType != 4
                    && TextUtils.isEmpty(mSecondaryPresenter.pageId))) {
                    // For calendar or page-id launches without a bundle, categoryName and title
                    // stay unset at this point.
                    if (bundle != null) {
                        categoryName = bundle.getString("categoryName");
                        title = categoryName;
                        enterDiscoveryView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    FaLog.info(TAG, "bundle input is null, return");
                    return;
                }
            } catch (BadParcelableException e) {
                // A malformed bundle is only logged; setup continues with whatever values were
                // read.
                FaLog.error(TAG, "intent BadParcelableException");
            }
        }
        try {
            if (isFromTorriFen) {
                torriFenTitle = intent.getStringExtra("QUICK_CENTER_SECONDARY_TITLE");
                title = TextUtils.isEmpty(torriFenTitle) ? getResources().getString(StringResources.screen_lock_zone)
                    : torriFenTitle;
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        // Lets lifecycle reports use this page's title; handleCategoryData later overwrites it
        // with the category name.
        ActivityLifecycleTracker.userCenterPageName = title;
        PhoneViewUtils.setActionBar(this, mHwToolBar, title);
        adaptToolbarMargin();
        setOnRightClickListener();
        NotchUtil.setNotchFlag(this);
        NotchUtil.setScreenAdaptationListener(this, findViewById(ViewIds.contentLayout), true);
        FaLog.info(TAG, "category name is\uff1a" + categoryName);
        adaptLayoutParam();
        initRecyclerView();
        onNetworkStatusChange();
    }

    /**
     * True when the layout manager is a LinearLayoutManager with attached children and the last
     * visible position is the last adapter item. Example: with 11 adapter items, last visible
     * position 10 gives true and 9 gives false. Any other layout manager, a null view or a
     * NullPointerException from the framework gives false.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        FaLog.info(TAG, "isVisBottom recyclerView");
        if (recyclerView == null) {
            FaLog.error(TAG, "isVisBottom recyclerView is null");
            return false;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager == null) {
                FaLog.error(TAG, "isVisBottom layoutManager is null");
                return false;
            }
            try {
                int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                int capacity = linearLayoutManager.getChildCount();
                int oldSize = linearLayoutManager.getItemCount();
                // Comparing with getItemCount, which includes the footer row, means the footer
                // itself has to come into view.
                return capacity > 0 && lastVisibleItemPos == oldSize - 1;
            } catch (NullPointerException ex) {
                FaLog.error(TAG, "NullPointerException from android api");
                return false;
            }
        }
        return false;
    }

    /**
     * Handles quick-center list clicks: it launches FormManagerActivity in a new task and then
     * reports the click. setDataSource("noCache") is called on the list entry itself, so that
     * entry's later reports carry this source.
     */
    private void jumpFormManagerContainer(int position, FaDetails mFaDetails) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, FormManagerActivity.class);
        Bundle bundle = new Bundle();
        mFaDetails.setDataSource("noCache");
        bundle.putParcelable("form_manager_fa_details", mFaDetails);
        bundle.putString("page_name", "quick center secondary");
        bundle.putString("column_name", "NA");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putBoolean("enter_quick_center_type", true);
        bundle.putString("form_manager_type", "1");
        bundle.putInt("form_index", position);
        bundle.putString("source", "quick center secondary");
        intent.putExtra("form_manager_bundle_data", bundle);
        ActivityCollector.startActivity(mContext, intent);
        reportClassificationSecondaryActivityCardClick(position, mFaDetails);
    }

    /**
     * Initial network check from initView. When online it shows the list and starts the first
     * load; when offline it shows the error view, hides the list and reports the no-network page.
     */
    private void onNetworkStatusChange() {
        if (NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            noInternetFullView.setVisibility(View.GONE);
            quickListLayout.setVisibility(View.VISIBLE);
            mFaRecyclerView.setVisibility(View.VISIBLE);
            firstQueryDataFrommCloud();
        } else {
            noInternetFullView.setVisibility(View.VISIBLE);
            noInternetFullView.showNetworkError();
            noInternetFullView.setOnClickListener(null);
            quickListLayout.setVisibility(View.GONE);
            mFaRecyclerView.setVisibility(View.GONE);
            reportNoNetworkDataToHiView();
        }
    }

    /**
     * Copies launch parameters onto the presenter. Quick-center intents give a page id with DETAIL
     * page type and BY_PAGE_ID query type. Calendar types 3 and 4 go through setIntentEnter, and
     * everything else is parsed from the intent's URI. Failed URI parsing or validation closes the
     * activity through the presenter's view.
     */
    private void parseIntentData(Intent intent) {
        if (intent != null && mSecondaryPresenter != null) {
            enterBaliSourceType = intent.getIntExtra("enter_bali_source_type", DEFAULT_VALUE);
            enterType = intent.getIntExtra("enter_calendar_type", 2);
        } else {
            FaLog.error(TAG, "parseIntentData intent is null");
            // Without an intent or a presenter nothing can be parsed, so the activity is finished.
            finish();
            return;
        }
        FaLog.info("ClassificationSecondaryPresenter", "parseIntentData called");
        // only intents that are neither from the quick center nor from the calendar carry their parameters in the uri
        boolean isNeedParseUri;
        try {
            if ("QUICK_CENTER_INTENT".equals(intent.getStringExtra("INTENT_ENTER_TYPE"))) {
                mSecondaryPresenter.pageId = intent.getStringExtra("CLICK_ACTION_PAGE_ID");
                mSecondaryPresenter.pageType = "DETAIL";
                mSecondaryPresenter.queryType = "BY_PAGE_ID";
                isNeedParseUri = false;
            } else {
                // Reads the same extra as enterType above and also stores it on the presenter.
                int calendarType = intent.getIntExtra("enter_calendar_type", 2);
                mSecondaryPresenter.enterType = calendarType;
                if (calendarType != 3 && calendarType != 4) {
                    isNeedParseUri = true;
                } else {
                    mSecondaryPresenter.setIntentEnter(intent);
                    FaLog.info("ClassificationSecondaryPresenter",
                        "ClassificationSecondaryActivity the intent uri parameter source = "
                        + mSecondaryPresenter.source + "== callerPkgName = " + mSecondaryPresenter.callerPkgName
                        + "== columnType = " + mSecondaryPresenter.columnType);
                    isNeedParseUri = false;
                }
            }
        } catch (BadParcelableException e) {
            FaLog.error("ClassificationSecondaryPresenter", "intent BadParcelableException");
            // When the extras cannot be read, the URI is tried instead.
            isNeedParseUri = true;
        }
        // Quick-center and calendar launches stop here, because their parameters came from extras
        // rather than the URI.
        if (!isNeedParseUri) {
            FaLog.error("ClassificationSecondaryPresenter",
                "ClassificationSecondaryActivity check intent data is error");
            return;
        }
        Uri data = intent.getData();
        // A missing URI or an empty path cannot describe a page, so the activity is closed.
        if (data == null) {
            FaLog.error("ClassificationSecondaryPresenter", "ClassificationSecondaryActivity uri is null");
            Optional.ofNullable(mSecondaryPresenter.view)
                .ifPresent(ClassificationSecondaryPresenter.ClassificationView::finishEvent);
        } else if (TextUtils.isEmpty(data.getPath())) {
            FaLog.info("ClassificationSecondaryPresenter", "ClassificationSecondaryActivity path is empty");
            Optional.ofNullable(mSecondaryPresenter.view)
                .ifPresent(ClassificationSecondaryPresenter.ClassificationView::finishEvent);
        } else {
            try {
                // The checks below read source, queryType, pageType, pageId, layoutShape and
                // callerPkgName from the presenter after this call; an
                // UnsupportedOperationException closes the page instead.
                mSecondaryPresenter.setCommonDeepLinkEnter(data);
            } catch (UnsupportedOperationException e) {
                FaLog.error("ClassificationSecondaryPresenter",
                    "ClassificationSecondaryActivity UnsupportedOperationException");
                Optional.ofNullable(mSecondaryPresenter.view)
                    .ifPresent(ClassificationSecondaryPresenter.ClassificationView::finishEvent);
                return;
            }
            // Source and queryType must be non-empty. An empty pageType passes only with a pageId.
            // A pageType in allowedTypes also needs layoutShape "circle", and "BALI" also needs a
            // Bali device. Any other non-empty pageType passes.
            boolean isParamValid = false;
            if (TextUtils.isEmpty(mSecondaryPresenter.source)) {
                FaLog.error("ClassificationSecondaryPresenter", "isParamValid mDataSource is null or empty");
            } else if (TextUtils.isEmpty(mSecondaryPresenter.queryType)) {
                FaLog.error("ClassificationSecondaryPresenter", "isParamValid mQueryType is null or empty");
            } else if (TextUtils.isEmpty(mSecondaryPresenter.pageType)) {
                if (TextUtils.isEmpty(mSecondaryPresenter.pageId)) {
                    FaLog.error("ClassificationSecondaryPresenter",
                        "isParamValid mPageType or mPageId is null or empty");
                } else {
                    FaLog.info("ClassificationSecondaryPresenter",
                        "mPageType is empty ,mPageId is not empty,from serviceClassifacation more.");
                    isParamValid = true;
                }
            } else if (Arrays.asList(mSecondaryPresenter.allowedTypes).contains(mSecondaryPresenter.pageType)) {
                FaLog.info("ClassificationSecondaryPresenter", "isParamValid mPageType is match Cloud PageType");
                if (!"circle".equals(mSecondaryPresenter.layoutShape)) {
                    FaLog.error("ClassificationSecondaryPresenter", "isParamValid mLayoutShape is not cicle");
                } else if ("BALI".equals(mSecondaryPresenter.pageType) && !DeviceManagerUtil.isBaliDevice()) {
                    FaLog.error("ClassificationSecondaryPresenter", "Not BALI device, not support bali page type");
                } else {
                    isParamValid = true;
                }
            } else {
                FaLog.info("ClassificationSecondaryPresenter", "isParamValid mPageType is not match Cloud PageType");
                // Unknown page types are handled as calendar entry type 3.
                enterType = 3;
                isParamValid = true;
            }
            if (!isParamValid) {
                FaLog.error("ClassificationSecondaryPresenter",
                    "ClassificationSecondaryActivity isParamValid is false");
                Optional.ofNullable(mSecondaryPresenter.view)
                    .ifPresent(ClassificationSecondaryPresenter.ClassificationView::finishEvent);
            } else if (!CheckUtils.isValidPkgName(mSecondaryPresenter.callerPkgName)) {
                FaLog.info("ClassificationSecondaryPresenter",
                    "ClassificationSecondaryActivity mCallerPkgName is empty or pkg is not valid");
            }
        }
    }

    /**
     * Sends the business click with the promotion receipt type and FA link type, then the pocket
     * exposure; skipped for a null card view.
     */
    private void reportBusinessClickAndExposure(MelnenixCardView melnenixCardView) {
        if (melnenixCardView == null) {
            return;
        }
        FaLog.info(TAG, "reportClassificationSecondaryActivityCardBusinessClick");
        melnenixCardView.reportBusinessClick(ReceiptTypeEnum.PROMOTION.getType(),
            LinkTypeEnum.FA.getType());
        FaLog.info(TAG, "click exposurePocket");
        melnenixCardView.exposurePocket();
    }

    /**
     * Reports a calendar deep-link page view with the session id and page name on the priority
     * thread pool; handleCategoryData passes event code 991680042.
     */
    private void reportClassificationDeepLinkFromCalendar(String pageName, int interactiveType) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
                mapValue.put("session_id", sessionId);
                mapValue.put("page_name", pageName);
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "mapValue: " + mapValue);
                strategy.reportEvent(0, interactiveType, mapValue);
            }
        });
    }

    /**
     * Reports a card click on the priority thread pool. The page name is "quick center secondary"
     * in quick-center mode, else the category. sourceName is the 1-based position, so index 0
     * gives "1". The label joins length and unit, so 2.5 and "km" give "2.5km", and both null give
     * "NA".
     */
    private void reportClassificationSecondaryActivityCardClick(int index, FaDetails serviceFaDetails) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String pageName = isFromTorriFen ? "quick center secondary"
                    : categoryName;
                String sessionId = ReportUtil.getSessionId();
                Float length = serviceFaDetails.getLength();
                String unit = serviceFaDetails.getUnit();
                String label = (length == null && unit == null) ? "NA" : length + unit;
                String contentId = TextUtils.isEmpty(serviceFaDetails.getContentId()) ? "NA"
                    : serviceFaDetails.getContentId();
                IHiViewReport reportStrategy = ReportStrategyFactory.getHiViewReport();
                ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
                builder.abilityId = pageName;
                builder.abilityName = "NA";
                builder.sourceName = String.valueOf(index + 1);
                builder.owner = AbTestUtils.getAbInfo();
                builder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                    : LocationUtil.getReportLocation();
                builder.label = label;
                builder.isValueReceipt = serviceFaDetails.isNeedReceipt() ? IS_RECEIPT : NON_RECEIPT;
                builder.category = "intact mode";
                builder.title = sessionId;
                builder.category = "intact mode";
                builder.displayName = contentId;
                builder.source = serviceFaDetails.getDataSource();
                // The first record goes to the report strategy without a subtitle.
                reportStrategy.onCardPosition(new ExtendedRecord(builder), serviceFaDetails, index);
                // Set only after the first record is built, so only the second record, sent with
                // event 991680009, carries the description.
                builder.subtitle = ReportUtil.resolveFaDescription(mContext, serviceFaDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportCardClick(
                    991680009, new ExtendedRecord(builder), serviceFaDetails, index);
            }
        });
    }

    /**
     * Built like the card-click report, except that abilityId is always categoryName and cardType
     * holds the page UUID. The analytics event is 991680050, and cardDescClick uses it after
     * opening the form-manager overlay.
     */
    private void reportClassificationSecondaryActivityCardIconClick(int index, FaDetails serviceFaDetails) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String cardId = ReportUtil.getPageUuid();
                Float length = serviceFaDetails.getLength();
                String unit = serviceFaDetails.getUnit();
                String label = (length == null && unit == null) ? "NA" : length + unit;
                String contentId = TextUtils.isEmpty(serviceFaDetails.getContentId()) ? "NA" :
                    serviceFaDetails.getContentId();
                IHiViewReport reportStrategy = ReportStrategyFactory.getHiViewReport();
                ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
                builder.cardType = cardId;
                builder.abilityId = categoryName;
                builder.abilityName = "NA";
                builder.sourceName = String.valueOf(index + 1);
                builder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                    : LocationUtil.getReportLocation();
                builder.label = label;
                builder.owner = AbTestUtils.getAbInfo();
                builder.isValueReceipt = serviceFaDetails.isNeedReceipt() ? IS_RECEIPT : NON_RECEIPT;
                builder.category = "intact mode";
                builder.title = sessionId;
                builder.displayName = contentId;
                builder.source = serviceFaDetails.getDataSource();
                reportStrategy.onCardPosition(new ExtendedRecord(builder), serviceFaDetails, index);
                builder.subtitle = ReportUtil.resolveFaDescription(mContext, serviceFaDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportCardClick(
                    991680050, new ExtendedRecord(builder), serviceFaDetails, index);
            }
        });
    }

    /**
     * Reports a long press on the pool. The report strategy receives it through onServiceRemove,
     * then the analytics strategy receives a pop-dialog item click with interactiveType, which is
     * also stored as sortIndex.
     */
    private void reportLongClickFaService(
        String pageName, int interactiveType, FaDetails serviceFaDetails, int position) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                Float length = serviceFaDetails.getLength();
                String unit = serviceFaDetails.getUnit();
                String contentId = TextUtils.isEmpty(serviceFaDetails.getContentId()) ? "NA"
                    : serviceFaDetails.getContentId();
                ReportRecord.Builder builder = new ReportRecord.Builder();
                IHiViewReport reportStrategy = ReportStrategyFactory.getHiViewReport();
                builder.abilityId = pageName;
                builder.abilityName = "NA";
                builder.sourceName = String.valueOf(position + 1);
                builder.owner = AbTestUtils.getAbInfo();
                builder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                    : LocationUtil.getReportLocation();
                // Unlike the click reports, "NA" is used when either length or unit is null.
                builder.label = (length == null || unit == null) ? "NA" : length + unit;
                builder.isValueReceipt = serviceFaDetails.isNeedReceipt() ? IS_RECEIPT : NON_RECEIPT;
                builder.title = sessionId;
                builder.sortIndex = interactiveType;
                builder.displayName = contentId;
                builder.source = serviceFaDetails.getDataSource();
                reportStrategy.onServiceRemove(builder.build(), serviceFaDetails);
                builder.subtitle = ReportUtil.resolveFaDescription(ClassificationSecondaryActivity.this,
                    serviceFaDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportClickPopDialogItem(interactiveType,
                    serviceFaDetails, new ReportRecord(builder));
            }
        });
    }

    /**
     * Reports the no-network page end on the pool with event 991680006, using "quick center
     * secondary" or "classification" as page name and the page UUID as name.
     */
    private void reportNoNetworkDataToHiView() {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String pageName = isFromTorriFen ? "quick center secondary"
                    : "classification";
                ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
                IHiViewReport reportStrategy = ReportStrategyFactory.getHiViewReport();
                builder.address = pageName;
                builder.name = ReportUtil.getPageUuid();
                builder.sortIndex = 991680006;
                builder.title = ReportUtil.getSessionId();
                reportStrategy.onPageEnd(new ServiceCenterRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportNoNetworkEvent(
                    991680006, new ServiceCenterRecord(builder));
            }
        });
    }

    /**
     * Sends the awareness message for a click at index. It builds the header with type 3, fills it
     * with that item, logs it and collects the exposed items through mCallback. Returns the send
     * result, which callers only log.
     */
    private boolean sendClassicSecondaryPageAwareMessage(int index, long timeStamp) {
        JSONObject serviceVisitHeaderJSON = AwarenessDataConvertUtil.
            buildClickServiceHeaderData(3);
        JSONObject resultClickServiceInfoJSON = buildClassicSecondaryPageAwarenessData(index, serviceVisitHeaderJSON);
        JSONObject serviceVisitInfoJSON = LogHelper.logJsonObject("resultClickServiceInfoJSON = ",
            resultClickServiceInfoJSON, TAG, timeStamp);
        FaLog.debug(TAG, "serviceVisitInfoJSON = " + serviceVisitInfoJSON);
        List<JSONObject> itemArray = AwarenessDataReporter.getInstance()
            .collectExposedItems(mFaRecyclerView, TAG, mFaDetailsList, mCallback);
        return AwarenessDataReporter.getInstance().sendExposeMessage(resultClickServiceInfoJSON, itemArray,
            serviceVisitInfoJSON);
    }

    /**
     * Applies a network change from EventBus and does nothing before the RecyclerView and full
     * view exist. Online shows the list and, if the first load never ran, starts it. Offline shows
     * the error, hides the list, sends the no-network report and dismisses any open adapter popup.
     */
    private void setNetworkStatusBanner(boolean status) {
        if (mFaRecyclerView == null || noInternetFullView == null) {
            FaLog.error(TAG, "mFaRecyclerView or noInternetFullView is null");
            return;
        }
        if (status) {
            noInternetFullView.setVisibility(View.GONE);
            quickListLayout.setVisibility(View.VISIBLE);
            mFaRecyclerView.setVisibility(View.VISIBLE);
            FaLog.info(TAG, "isFirstQueryData is " + isFirstQueryData);
            if (isFirstQueryData) {
                firstQueryDataFrommCloud();
                // Shown after the load starts, so the progress state covers the list until
                // handleCategoryData hides it or an error callback replaces it.
                noInternetFullView.setVisibility(View.VISIBLE);
                noInternetFullView.progressBar.setVisibility(View.VISIBLE);
                noInternetFullView.errorLayout.setVisibility(View.GONE);
                noInternetFullView.retryButton.setVisibility(View.GONE);
            }
        } else {
            noInternetFullView.setVisibility(View.VISIBLE);
            noInternetFullView.showNetworkError();
            noInternetFullView.setOnClickListener(null);
            quickListLayout.setVisibility(View.GONE);
            mFaRecyclerView.setVisibility(View.GONE);
            reportNoNetworkDataToHiView();
            // Closes the adapter's popup so it is not left over the hidden list.
            if (mFaAdapter.popupWindow != null) {
                mFaAdapter.popupWindow.dismiss();
            }
        }
    }

    /**
     * Recomputes column count, span lookup and card size after a configuration change. The lookup
     * is replaced because the old one captured the previous span count. The quick-center list
     * keeps its single column.
     */
    private void setNewOrientationAdapter() {
        if (isFromTorriFen) {
            FaLog.info(TAG, "column counts are not changed for vertical list from quick center");
            return;
        }
        if (mGridLayoutManager != null && mFaAdapter != null) {
            int spanCount = ColumnCountUtil.getClassificationColumnCount(mContext);
            mGridLayoutManager.setSpanCount(spanCount);
            final int spanSize = spanCount;
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mFaDetailsList != null && position == mFaDetailsList.size()) {
                        return spanSize;
                    }
                    return 1;
                }
            });
            // Card width for the new column count, from the main layout margin and the gap between
            // items.
            int elementSize = ResourceUtil.getElementSize(mContext, spanCount,
                mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
                mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
            mFaAdapter.elementSize = elementSize;
            mFaAdapter.notifyDataSetChanged();
        } else {
            FaLog.error(TAG, "onConfigurationChanged mAdapter or mGridLayoutManager is null");
        }
    }

    private void setOnRightClickListener() {
        enterDiscoveryView.setOnClickListener(new ClassificationBackClickListener(this));
    }

    /**
     * Adds a layout listener that runs the exposure pass once after the next layout and then
     * removes itself, so later layouts do not repeat it.
     */
    private void setRecyclerViewDrawListener() {
        mFaRecyclerView.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        calculateServiceFromAppItemVisibility();
                        mFaRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Only the quick-center list gets an item click listener here; grid cards report taps through
     * the CardEventListener methods.
     */
    private void setRecyclerViewListener() {
        if (isFromTorriFen) {
            mFaAdapter.setItemClickListener((position, itemView) -> {
                if (Utils.isFastClick()) {
                    FaLog.error(TAG, "setListItemClick toast is showing, please wait");
                    return;
                }
                // Fast repeat taps, positions outside the data list such as the footer row, and
                // taps while a form manager is open are ignored.
                if (position >= 0 && position <= mFaDetailsList.size() - 1) {
                    if (ResourceUtil.getHadOpenFormManager()) {
                        FaLog.info(TAG, "setListItemClick already open form manager");
                    } else {
                        jumpFormManagerContainer(position, mFaDetailsList.get(position));
                    }
                } else {
                    FaLog.info(TAG, "setListItemClick do not need click listener");
                }
            });
        }
    }

    /**
     * onCreate applies this style after super.onCreate and before setContentView.
     */
    private void setTheme() {
        setTheme(StyleRes.TranslucentActionBarActivityStyle);
    }

    /**
     * Prepares the long-press menu. It fills the bundle with position, details and category, plus
     * the Bali flags in Bali mode, and needs the ViewHolder at that position to be a
     * FacardViewHolder. A blurred screenshot is then taken with 8 as its blur argument, and the
     * dialog is shown from the callback.
     */
    private void showPopDialog(int position, FaDetails serviceFaDetails, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_position", position);
        bundle.putParcelable("key_faDetail", serviceFaDetails);
        bundle.putString("key_column", categoryName);
        bundle.putString("key_pagename", categoryName);
        if (isFromBali) {
            bundle.putInt("enter_bali_type", 1);
            bundle.putInt("enter_bali_source_type", enterBaliSourceType);
        }
        RelativeLayout root = findViewById(ViewIds.root_layout);
        RecyclerView.ViewHolder viewHolder = mFaRecyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof ClassificationSecondaryFaAdapter.FacardViewHolder)) {
            FaLog.error(TAG, "viewHolder invalid");
            return;
        }
        ClassificationSecondaryFaAdapter.FacardViewHolder viewTag = (ClassificationSecondaryFaAdapter.FacardViewHolder) viewHolder;
        ResourceUtil.getViewScreenShotAndBlur(this, 8,
            () -> showDiscoveryPopDialog(viewTag, bundle, root));
        // Sent once the holder check passes, without waiting for the blur callback.
        reportLongClickFaService(pageName, 991680015, serviceFaDetails, position);
    }

    /**
     * Applies category data from the presenter on the UI thread. Calendar entries (3 or 4) take
     * the title from the data, show the discovery view and report the deep link. Every path that
     * gets this far then sets categoryName and the toolbar. A null data object or presenter
     * returns after only hiding the full view.
     */
    public void handleCategoryData(ServiceCategoryData serviceCategoryData, boolean isServicesCategory) {
        if (noInternetFullView != null) {
            noInternetFullView.setVisibility(View.GONE);
        }
        if (serviceCategoryData == null || mSecondaryPresenter == null) {
            FaLog.error(TAG, "dealDataFromCloud data is null");
            return;
        }
        FaLog.info(TAG, "dealDataFromCloud category name is " + serviceCategoryData.getCategoryName());
        if (enterType == 3 || enterType == 4) {
            title = serviceCategoryData.getCategoryName();
            enterDiscoveryView.setVisibility(View.VISIBLE);
            PhoneViewUtils.setActionBar(this, mHwToolBar, title);
            reportClassificationDeepLinkFromCalendar(title, 991680042);
        }
        categoryName = serviceCategoryData.getCategoryName();
        ActivityLifecycleTracker.userCenterPageName = categoryName;
        PhoneViewUtils.setActionBar(this, mHwToolBar, categoryName);
        Intent intent = getIntent();
        // The deep-link exposure task runs only when the intent has a non-empty
        // "deepLinkStartActivity" extra and basic mode has not been agreed to.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("deepLinkStartActivity"))
            && !BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext())) {
            PriorityThreadPoolUtil.executor(new ExposeReportTask(mSecondaryPresenter, categoryName));
        }
        // Leaves the full view hidden with its no-network content set.
        noInternetFullView.showNoNetwork();
        noInternetFullView.setVisibility(View.GONE);
        initOneColumn(serviceCategoryData, isServicesCategory);
    }

    /**
     * calculateServiceFromAppItemVisibility
     */
    public void calculateServiceFromAppItemVisibility() {
        // Nothing is measured before an adapter is attached.
        if (mFaRecyclerView.getAdapter() == null) {
            return;
        }
        // The list size, not the adapter count, bounds the loop, so the footer position is never
        // included.
        int itemCount = mFaDetailsList.size();
        RecyclerView.LayoutManager layoutManager = mFaRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        } else {
            FaLog.info(TAG, "serviceFromApp Service_count = " + itemCount);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        try {
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int currentItem = linearLayoutManager.findLastVisibleItemPosition();
            calculateServiceFromAppItemVisibilityIndex(itemCount, firstItem, currentItem, linearLayoutManager);
        } catch (NullPointerException ex) {
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    /**
     * Description tap on a grid card. Fast clicks, bad positions and an open form manager stop it.
     * Otherwise it sends the awareness message, opens the form-manager overlay on the card and
     * reports an icon click.
     */
    @Override
    public void cardDescClick(int position, MelnenixCardView melnenixCardView) {
        if (BusinessReportUtils.isFastClick()) {
            FaLog.error(TAG, "click too often");
            return;
        }
        if (mFaDetailsList == null) {
            FaLog.error(TAG, "service FaList is null");
            return;
        }
        if (position < 0 || position >= mFaDetailsList.size()) {
            FaLog.error(TAG, "position is not correct.");
            return;
        }
        FaLog.info(TAG, "short click" + position);
        if (ResourceUtil.getHadOpenFormManager()) {
            FaLog.info(TAG, "already open form manager");
            return;
        }
        // Sent before the null check of the entry, so a null entry still produces an awareness
        // message.
        boolean isSendSecondaryMessage = sendClassicSecondaryPageAwareMessage(position, System.currentTimeMillis());
        FaLog.info(TAG, "is ClassicSecondary send is " + isSendSecondaryMessage);
        FaDetails curFaDetails = mFaDetailsList.get(position);
        if (curFaDetails == null) {
            FaLog.error(TAG, "curFaDetails is null");
            return;
        }
        handFormManagerView(curFaDetails, position, melnenixCardView, categoryName);
        reportClassificationSecondaryActivityCardIconClick(position, curFaDetails);
    }

    /**
     * Card tap: sends the awareness message and then opens the service. Afterwards it sends the
     * card-click report, the cloud click and the business click and exposure.
     */
    @Override
    public void cardViewClick(int position, MelnenixCardView melnenixCardView) {
        if (BusinessReportUtils.isFastClick()) {
            FaLog.error(TAG, "click too often");
            return;
        }
        if (mFaDetailsList == null) {
            FaLog.error(TAG, "serviceFaList is null");
            return;
        }
        if (position < 0 || position >= mFaDetailsList.size()) {
            FaLog.error(TAG, "position is not correct");
            return;
        }
        // send aware message
        boolean isSendSecondaryMessage = sendClassicSecondaryPageAwareMessage(position, System.currentTimeMillis());
        FaLog.info(TAG, "is ClassicSecondary send is " + isSendSecondaryMessage);
        // click jump
        FaDetails faDetails = mFaDetailsList.get(position);
        FaDetails jumpDetails = new FaDetails();
        String moduleName = faDetails.getModuleName();
        String deepLink = faDetails.getDeepLink();
        jumpDetails.setPackageName(faDetails.getPackageName());
        jumpDetails.setAbilityName(moduleName);
        // Without a deep link the ability is started in a new task; with one, an ACTION_VIEW
        // intent opens the URI.
        if (TextUtils.isEmpty(deepLink)) {
            FaAbilityUtil.startAbilityByNewTask(faDetails, mContext);
            FaLog.debug(TAG, "if deepLink is null jump ability");
        } else {
            FaLog.debug(TAG, "if deepLink is not null jump deeplink");
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse(deepLink);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle reservedData = new Bundle();
            HashMap<String, String> params = faDetails.getFaParams();
            if (params != null) {
                FaLog.info(TAG, "Passing faParams for FA(via deeplink): " + jumpDetails.getPackageName()
                    + ", content: " + params);
                // Each faParams entry becomes a string in the Bundle, so {"a": "1"} becomes key
                // "a" with value "1" under the form_customize extra.
                for (Map.Entry<String, String> entity : params.entrySet()) {
                    String key = entity.getKey();
                    String value = entity.getValue();
                    reservedData.putString(key, value);
                }
                intent.putExtra("ohos.extra.param.key.form_customize", reservedData);
            }
            ActivityCollector.startActivity(mContext, intent);
        }
        reportClassificationSecondaryActivityCardClick(position, faDetails);
        CloudPresenter.getInstance().reportClick(faDetails);
        // landing page card report business click and exposure
        reportBusinessClickAndExposure(melnenixCardView);
    }

    /**
     * Long press opens the pop dialog unless one is already showing; invalid positions and null
     * entries are ignored.
     */
    @Override
    public void cardViewLongClick(int position, View itemView) {
        if (mFaDetailsList == null) {
            FaLog.error(TAG, "serviceFaList is null");
            return;
        }
        if (position < 0 || position >= mFaDetailsList.size()) {
            FaLog.error(TAG, "position is wronged");
            return;
        }
        FaLog.info(TAG, "long click" + position);
        if (PopUtils.isShow()) {
            FaLog.info(TAG, "already had dialog");
            return;
        }
        FaDetails curFaDetails = mFaDetailsList.get(position);
        if (curFaDetails == null) {
            FaLog.error(TAG, "curFaDetails is null");
            return;
        }
        showPopDialog(position, curFaDetails, categoryName);
    }

    /**
     * Press feedback: ACTION_DOWN starts the down animation, and ACTION_UP and ACTION_CANCEL start
     * the up animation, so a cancelled touch still releases the card.
     */
    @Override
    public void cardViewTouch(int position, View touchView, MotionEvent event) {
        ActionAnimationManager actionAnimationManager = ActionAnimationManager.getInstance();
        if (actionAnimationManager == null) {
            FaLog.error(TAG, "mActionAnimationManager is empty");
            return;
        }
        if (touchView == null) {
            FaLog.error(TAG, "view is empty");
            return;
        }
        if (event == null) {
            FaLog.error(TAG, "event is empty");
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FaLog.info(TAG, "view ACTION_DOWN");
                actionAnimationManager.startActionDownAnimation(touchView);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                FaLog.info(TAG, "view ACTION_CANCEL");
                actionAnimationManager.startActionUpAnimation(touchView);
                break;
            default:
                FaLog.info(TAG, "view other action");
                break;
        }
    }

    /**
     * Presenter callback; the work runs on the UI thread because handleCategoryData changes views.
     */
    @Override
    public void dealDataFromCloud(ServiceCategoryData serviceCategoryData, boolean isServicesCategory) {
        ViewUtils.runOnUiThread(() -> handleCategoryData(serviceCategoryData, isServicesCategory));
    }

    @Override
    public void dealDataFromLocalFinish() {
        // Opens the scroll listener's load-more path; nothing here resets it, so it stays true for
        // this activity.
        isDealDataFromLocalFinish = true;
    }

    /**
     * updateLoadingMore
     *
     * @param isLoadingMore judgment value is loading or loading completed
     */
    public void updateLoadingMore(boolean isLoadingMore) {
        if (mFaAdapter == null) {
            FaLog.error(TAG, "mFaAdapter is null, this activity could be destroyed.");
            return;
        }
        // The footer sits at position mItems.size(), one past the last data item, so only that row
        // is rebound to show or hide loading.
        mFaAdapter.loadingMore = isLoadingMore;
        mFaAdapter.notifyItemRangeChanged(mFaAdapter.mItems.size(), 1);
    }

    /**
     * Every finish, including finishEvent from the presenter, first queues an exposure report for
     * the whole list on the pool, using the quick-center or category page name.
     */
    @Override
    public void finish() {
        FaLog.info(TAG, "finish");
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String pageName = isFromTorriFen ? "quick center secondary"
                    : categoryName;
                FaTableHelper.reportExposureData(pageName, "NA", mFaDetailsList, TAG);
            }
        });
        super.finish();
    }

    /**
     * Presenter-requested close; goes through finish so the exposure report is sent.
     */
    @Override
    public void finishEvent() {
        finish();
    }

    /**
     * Detaches the card's first child from its frame and hands both to DiscoveryPopDialog, which
     * is shown over the window's decor view.
     */
    public void showDiscoveryPopDialog(
        ClassificationSecondaryFaAdapter.FacardViewHolder holder, Bundle bundle, RelativeLayout root) {
        FrameLayout parentView = holder.cardView;
        View view = parentView.getChildAt(DEFAULT_VALUE);
        parentView.removeView(view);
        DiscoveryPopDialog dialog = new DiscoveryPopDialog(mContext, view, parentView, bundle, root);
        dialog.popAndShow((ViewGroup) getWindow().getDecorView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent networkStatusBannerEvent) {
        String netWorkStatus = networkStatusBannerEvent.getNetWorkStatus();
        FaLog.info(TAG, "getNetWorkStatus " + netWorkStatus);
        // Only "disconnected_network" counts as offline; any other status, including null, is
        // treated as connected.
        if ("disconnected_network".equals(netWorkStatus)) {
            setNetworkStatusBanner(false);
        } else {
            setNetworkStatusBanner(true);
        }
    }

    /**
     * Presenter failure callback. The flag is stored at once so a later reconnect or resume can
     * retry the first load. Null data shows the no-service state; otherwise a server-failure state
     * retries the first load on tap.
     */
    @Override
    public void noInternetFullView(ServiceCategoryData mCategoryData, boolean isFirstQueryData) {
        this.isFirstQueryData = isFirstQueryData;
        ViewUtils.runOnUiThread(() -> {
            if (noInternetFullView != null) {
                if (mCategoryData == null) {
                    noInternetFullView.showNoServiceCard();
                    noInternetFullView.setVisibility(View.VISIBLE);
                } else {
                    noInternetFullView.showConnectServerFail();
                    noInternetFullView.setVisibility(View.VISIBLE);
                    noInternetFullView.setOnClickListener(view -> {
                        firstQueryDataFrommCloud();
                    });
                }
            }
        });
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int count) {
        // Runs after the presenter inserted items: tells the adapter about the range and clears
        // its loading flag, on the UI thread.
        ViewUtils.runOnUiThread(() -> {
            if (mFaAdapter == null) {
                FaLog.error(TAG, "mFaAdapter is null, this activity could be destroyed.");
                return;
            }
            mFaAdapter.notifyItemRangeInserted(positionStart, count);
            mFaAdapter.setLoadingMore(false);
        });
    }

    /**
     * Re-adapts every size-dependent part after a configuration change: full view, quick-center
     * list, notch, toolbar, grid margins, columns and form-manager container.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "onConfigurationChanged");
        if (noInternetFullView != null) {
            noInternetFullView.adaptDeviceType();
        }
        if (isFromTorriFen && quickListLayout != null) {
            adaptListLayoutPadding(quickListLayout);
        }
        ResourceUtil.disableOrientationType(this);
        // notification Notch Size change
        NotchUtil.setNotchFlag(this);
        // Set title Bar Margin Start and End
        PhoneScreenUiUtil.adaptToolbarPadding(this, mHwToolBar);
        adaptToolbarMargin();
        adaptLayoutParam();
        setNewOrientationAdapter();
        FormManagerContainer container = findViewById(ViewIds.formManagerContainer);
        if (container != null) {
            container.adaptDeviceType();
        }
        // Recomputed from the presenter. In Bali mode an open adapter popup is recorded in the
        // popupWindow_status preference, which onDestroy resets to false.
        isFromBali = "BALI".equals(mSecondaryPresenter.pageType);
        if (isFromBali && mFaAdapter.popupWindow != null && mFaAdapter.popupWindow.isShowing()) {
            SharedPrefsUtil.storePreferenceBoolean(mContext, "popupWindow_status", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FaLog.info(TAG, "on Create");
        mContext = this;
        weakReference = new WeakReference<>(mContext);
        mSecondaryPresenter = new ClassificationSecondaryPresenter(mFaDetailsList, this);
        Intent intent = getIntent();
        // Runs before super.onCreate so the presenter fields it fills, mainly pageType, are
        // already set when isFromBali and isFromTorriFen are derived below. The presenter must
        // exist first, because parseIntentData finishes the activity when it is null.
        parseIntentData(intent);
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the @Subscribe handlers run only between the two.
        EventBus.getDefault().register(this);
        setTheme();
        ScreenUtil.initWindow(this, true);
        setContentView(LayoutResources.classification_secondary_layout);
        // Derived after parseIntentData has filled pageType; "DETAIL" selects the quick-center
        // list and the form-manager background color.
        isFromBali = "BALI".equals(mSecondaryPresenter.pageType);
        if ("DETAIL".equals(mSecondaryPresenter.pageType)) {
            isFromTorriFen = true;
            findViewById(ViewIds.backGroundView)
                .setBackgroundColor(getResources().getColor(ColorIds.form_manager_bg));
        } else {
            isFromTorriFen = false;
            super.setBackGround(findViewById(ViewIds.backGroundView));
        }
        ResourceUtil.disableOrientationType(this);
        // initView reads isFromBali and isFromTorriFen, so they must be set first.
        initView(intent);
        TalkBackUtil.setViewNoAccessibility(mContext, mFaRecyclerView);
        // Runs after initView has found mFaRecyclerView, which it is given along with the shared
        // list.
        FaTableHelper.registerChildAttachListener(mFaRecyclerView, mFaDetailsList, TAG);
    }

    /**
     * Unregisters from EventBus and, in Bali mode, resets the popupWindow_status preference to
     * false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        if (isFromBali) {
            SharedPrefsUtil.storePreferenceBoolean(this, "popupWindow_status", false);
        }
    }

    /**
     * Reacts only to form-manager events for column 2, the value handFormManagerView passes. State
     * 10 ends exposure of the visible items, and any other state adds exposure back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListViewRefreshEvent(FormManagerViewEvent event) {
        if (event == null) {
            FaLog.error(TAG, "refreshEvent is null");
            return;
        }
        if (event.getColumn() != 2) {
            return;
        }
        if (event.getState() == 10) {
            FaLog.info(TAG, "enter form manager");
            // remove exposure
            FaTableHelper.endExposureForVisibleItems(mFaRecyclerView, mFaDetailsList, TAG);
        } else {
            FaLog.info(TAG, "exit from form manager page");
            // add exposure
            FaTableHelper.addExposure(mFaRecyclerView, mFaDetailsList, TAG);
        }
    }

    /**
     * The toolbar home button acts as back; the event still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends exposure of the visible items and sends the list's exposure to the cloud presenter
     * before pausing.
     */
    @Override
    public void onPause() {
        FaLog.info(TAG, "onPause");
        FaTableHelper.endExposureForVisibleItems(mFaRecyclerView, mFaDetailsList, TAG);
        CloudPresenter.getInstance().reportExposure(mFaDetailsList);
        super.onPause();
    }

    /**
     * Starts the first load if it is still pending and the network is up.
     */
    @Override
    public void onResume() {
        FaLog.info(TAG, "onResume");
        super.onResume();
        if (isFirstQueryData && NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            FaLog.info(TAG, "onResume isFirstQueryData is " + isFirstQueryData);
            firstQueryDataFrommCloud();
        }

        // Exposure ended in onPause is added back on every resume except the first.
        if (isFirstIntoResume) {
            isFirstIntoResume = false;
        } else {
            // add exposure
            FaTableHelper.addExposure(mFaRecyclerView, mFaDetailsList, TAG);
        }
    }

    @Override
    public void onStop() {
        FaLog.info(TAG, "onStop");
        super.onStop();
    }

    /**
     * Presenter callback; the flag change and row refresh run on the UI thread.
     */
    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        FaLog.debug(TAG, "setLoadingMore: " + isLoadingMore);
        ViewUtils.runOnUiThread(() -> {
            updateLoadingMore(isLoadingMore);
        });
    }

    /**
     * Scrolls to the top and reports. It picks a scroll manager by the view's runtime type and
     * returns without scrolling when buildEvent gives null, that is, when title is empty.
     */
    @Override
    public void smoothScrollToTop() {
        ScrollManager manager = null;
        if (mFaRecyclerView instanceof com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView) {
            manager = new RecyclerViewScrollManager(mFaRecyclerView);
        } else if ((Object) mFaRecyclerView instanceof ScrollView) {
            manager = new ScrollViewScrollManager(mFaRecyclerView);
        }
        CardDetail.CardDetailBuilder cardDetail = buildEvent();
        if (cardDetail == null) {
            FaLog.info("StatusBarClickManager", "builder is null, can not report");
            return;
        }
        // When neither type matches, nothing scrolls and nothing is reported.
        if (manager != null) {
            manager.scrollToTopAndReport(cardDetail);
        }
    }
}
