/*
 * Shows the details screen for one ability space as a LinearLayout built from a Bundle. The
 * bundle's source type decides the path: "inner" binds the passed details at once, while "outer"
 * first queries details by id and hands the result back through showDetails. Binding fills a
 * horizontal preview carousel, a vertical service list, name, size and count texts, and an operate
 * button whose state follows the status that AbilitySpacePresenter reports. Install progress later
 * arrives through handleProgress and turns the button back at 100. Reports and lookups run on
 * PriorityThreadPoolUtil, and UI changes from other threads are posted through
 * ViewUtils.runOnUiThread with helper tasks that hold this view.
 */
package com.huawei.abilitygallery.ui.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.ReportEventData;
import app.expose.report.ReportUtil;
import app.expose.report.model.TimedExposeRecord;
import app.presenter.AbilitySpaceInstallTask;
import app.presenter.AbilitySpacePresenter;
import app.gallery.ui.callbacks.AbilitySpaceItemClickListener;
import app.gallery.ui.callbacks.GuideReportTask;
import app.gallery.ui.callbacks.DeepLinkReportRunnable;
import ability.myadded.DragStateHolder;
import ability.myadded.NotificationHelper;
import ability.awareness.QueryDetailsTask;
import ability.awareness.ReportAcquireClickTask;
import ability.awareness.AbilitySpaceViewPresenter;
import app.gallery.ui.callbacks.SpaceExpandClickListener;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.AbilitySpaceShowLayoutTask;
import app.gallery.ui.callbacks.AbilitySpaceDetailsUpdateTask;
import app.gallery.ui.callbacks.AbilitySpaceDetailsClickListener;
import app.gallery.ui.callbacks.AbilitySpaceOperateClickListener;
import app.gallery.ui.callbacks.ClearDetailsCallback;
import app.gallery.ui.callbacks.SpaceDetailsExposeScrollListener;
import app.gallery.ui.callbacks.DetailScrollListener;
import app.guide.dialog.GuideDialog;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.StringIds;
import ability.resource.StringResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.service.NotificationService;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.DownloadProgressEvent;
import com.huawei.abilitygallery.ui.adapter.AbilitySpaceDetailsAdapter;
import com.huawei.abilitygallery.ui.adapter.FaListOneToOneVerticalAdapter;
import com.huawei.abilitygallery.ui.component.AbilitySpaceDetailItemDecoration;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.component.StartLinearSnapHelper;
import com.huawei.abilitygallery.ui.component.VerScrollView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MetaDataUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.hwprogressbutton.widget.HwProgressButton;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/**
 * Ability space details view
 */
public class AbilitySpaceDetailsView extends LinearLayout implements ExposeCallback {
    private static final String TAG = "AbilitySpaceDetailsView";

    /**
     * Kept as a strong reference for the view's whole life, while mContextRef below is cleared on
     * detach. showToast reads the weak one and falls back to the theme context once it is gone.
     */
    public final Context mContext;
    public WeakReference<Context> mContextRef;
    public FaListOneToOneVerticalAdapter mFaAdapter;
    public HwToolbar mHwToolbar;
    public PopupWindow mPopupWindow;
    public Bundle mBundle;
    /**
     * "outer" entries take it from "uri_source_key" (default ""), and every other source gets
     * "NA". It becomes the "source" field of the details click report.
     */
    public String mUriSource;
    /**
     * Defaults to "inner" when the bundle lacks the key. "outer" turns on the deep-link flow in
     * getContentViewAndData and updateButtonStatus.
     */
    public String mFromType;
    public HorizontalOverScrollRecyclerView mContentRecyclerView;
    public RelativeLayout mProgressLayout;
    public LinearLayout mBottomLayout;
    public LinearLayout mRefreshProgressLayout;
    public RelativeLayout mAlertLauncherLayout;
    public TextView mNameText;
    public TextView mSizeText;
    public TextView mDescDetailText;
    public TextView mDescText;
    public TextView mSpaceCountText;
    public View mSpaceView;
    public LinearLayout mDescContainer;
    public HwButton mOperateButton;
    public HwProgressButton mHwProgressButton;
    public HwTextView mPercentageText;
    public AbilitySpaceDetailsAdapter mPreviewAdapter;
    public HwRecyclerView mServiceRecyclerView;
    public LinearLayout mLinearLayout;
    public AbilitySpaceDetails mAbilitySpaceDetails;
    public VerScrollView mVerScrollView;
    public VerScrollView mErrorScrollView;
    public GuideDialog mGuideDialog;
    /**
     * reportExposure returns at once while this is false, and it starts false.
     */
    public boolean mEnabled;
    /**
     * Read only in the "outer" branch of updateButtonStatus: false makes that branch call
     * install() by itself, true just shows the detail button.
     */
    public boolean mIsAcquired;

    public AbilitySpaceViewPresenter mSpaceViewPresenter;
    /**
     * Collects this screen's own visible time and count from window focus changes, separate from
     * the per-item FaDetails exposure.
     */
    public ExposeReportItem mExposeReportItem = new ExposeReportItem();
    /**
     * Lays out the service list; updateSpanAndDecoration switches it between 1 and 2 columns.
     */
    public GridLayoutManager mGridLayoutManager;
    /**
     * Holds the decoration now attached to the carousel, so it can be removed before a new one is
     * added and decorations never stack up.
     */
    public AbilitySpaceDetailItemDecoration mItemDecoration;
    /**
     * Read with getInt, so a bundle without "position" gives 0. It is sent in the acquire-click
     * and details-click reports.
     */
    public int mPosition;

    public LinearLayout mErrorLayout;
    public ImageView mErrorImage;
    public TextView mErrorHint;

    /**
     * Construction method for AbilitySpaceDetailsView
     *
     * @param context Context
     * @param bundle Data of FA
     */
    public AbilitySpaceDetailsView(Context context, Bundle bundle) {
        super(context);
        mContextRef = new WeakReference<>(context);
        mContext = context;
        mBundle = bundle;
        getContentViewAndData();
    }

    /**
     * Reads the bundle and builds the screen. Either guard below returns before anything is
     * inflated, which leaves every view field null, so callers must not assume the layout exists.
     */
    private void getContentViewAndData() {
        if (mContext == null || mBundle == null) {
            FaLog.error(TAG, "context or bundle is null");
            return;
        }
        mFromType = mBundle.getString("ability_space_from_type", "inner");
        mAbilitySpaceDetails = mBundle.getParcelable("ability_space_details");
        mPosition = mBundle.getInt("position");
        if ("outer".equals(mFromType)) {
            mUriSource = mBundle.getString("uri_source_key", "");
        } else {
            mUriSource = "NA";
        }
        // A missing id is treated like missing details: nothing is inflated and the presenter is
        // not created.
        if (mAbilitySpaceDetails == null || TextUtils.isEmpty(mAbilitySpaceDetails.getAbilitySpaceId())) {
            FaLog.error(TAG, "spaceDetail or its abilitySpaceId is null");
            return;
        }
        // Inflating with this view as root attaches the layout's children here, which is why
        // initViews can find them with findViewById.
        LayoutInflater.from(mContext).inflate(LayoutResources.ability_space_details, this);

        // 获取presenter
        mSpaceViewPresenter = new AbilitySpaceViewPresenter(this);
        // 初始化视图
        initViews();

        // Runs for every source type, before the branch below.
        PriorityThreadPoolUtil.executor(new DeepLinkReportRunnable(this));
        // "inner" already has full details, so it binds them and reports the click. "outer"
        // carries only an id and must query first. Any other value leaves the layout inflated but
        // empty.
        switch (mFromType) {
            case "inner":
                bindSpaceDetails();
                reportDetailsClick();
                break;
            case "outer":
                String abilitySpaceId = mAbilitySpaceDetails.getAbilitySpaceId();
                queryDetailsById(abilitySpaceId);
                break;
            default:
                break;
        }
    }

    /**
     * Only LinearLayout params are changed; any other params type leaves the progress area at its
     * layout width.
     */
    private void setButtonWidth(int width) {
        if (!(mProgressLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) mProgressLayout.getLayoutParams();
        progressParams.width = width;
        mProgressLayout.setLayoutParams(progressParams);
    }

    /**
     * Installing this ability space
     */
    public final void install() {
        AbilitySpaceViewPresenter presenter = mSpaceViewPresenter;
        AbilitySpaceDetails spaceDetails = mAbilitySpaceDetails;
        int position = mPosition;
        if (spaceDetails == null || TextUtils.isEmpty(spaceDetails.getAbilitySpaceId())) {
            FaLog.error("AbilitySpaceViewPresenter", "executeAcquireCombinationClick: spaceDetails is invalid");
            return;
        }
        PriorityThreadPoolUtil.executor(new ReportAcquireClickTask(presenter, spaceDetails, position));
        // Goes through the presenter's view rather than this directly; mSpaceViewPresenter is set
        // to null on detach, so this line needs a live presenter.
        presenter.view.showPreparing();
        TimedExposeRecord.Builder recordBuilder = new TimedExposeRecord.Builder();
        // The start time is taken before any work, so the exposure record built in the callback
        // covers the whole install.
        recordBuilder.startTime = System.currentTimeMillis();
        AbilitySpaceViewPresenter.UiResultCallback callback =
            new AbilitySpaceViewPresenter.UiResultCallback(recordBuilder, presenter.view);
        AbilitySpacePresenter spacePresenter = AbilitySpacePresenter.getInstance();
        FaLog.info("AbilitySpacePresenter", "installAbilitySpace");
        if (spacePresenter.context == null) {
            FaLog.error("AbilitySpacePresenter", "context or abilitySpaceDetails is null");
            callback.onItem("", -1);
            return;
        }
        FaLog.info("AbilitySpacePresenter", "installAbilitySpace: " + spaceDetails.getAbilitySpaceId());
        DragStateHolder stateHolder = spacePresenter.abilitySpaceManager;
        DownloadProgressEvent event = new DownloadProgressEvent();
        event.setInstalledProgress(0);
        event.setResourceFinished(false);
        event.setAbilitySpaceId(spaceDetails.getAbilitySpaceId());
        // Seeds a 0 % event under the space id. updateButtonStatus reads this map when the status
        // is 2, so a reopened screen can replay the last known progress.
        stateHolder.progressEvents.put(spaceDetails.getAbilitySpaceId(), event);
        NotificationHelper notificationHelper = spacePresenter.abilitySpaceManager.settings;
        Intent intent = new Intent(notificationHelper.context, NotificationService.class);
        FaLog.info("NotificationHelper", "startForegroundService");
        // startForegroundService requires the started service to call startForeground soon after,
        // or the platform stops it.
        notificationHelper.context.startForegroundService(intent);
        String abilitySpaceId = spaceDetails.getAbilitySpaceId();
        // Registers the UI callback under the same id used for the progress event.
        spacePresenter.abilitySpaceManager.pendingRequests.put(abilitySpaceId, callback);
        FaLog.info("AbilitySpacePresenter", "processAbilitySpaceInstallation: " + spaceDetails.getName());
        ReportEventData.ServiceCall eventBuilder = new ReportEventData.ServiceCall();
        eventBuilder.startTime = System.currentTimeMillis();
        eventBuilder.spaceId = spaceDetails.getAbilitySpaceId();
        // The latch count of 2 matches the two result slots, both -1 at first;
        // AbilitySpaceInstallTask receives the latch, arrays and report builder together.
        CountDownLatch latch = new CountDownLatch(2);
        int[] results = {-1, -1};
        String[] messages = new String[1];
        PriorityThreadPoolUtil.executor(
            new AbilitySpaceInstallTask(spacePresenter, 2, spaceDetails, results, latch, messages, eventBuilder));
    }

    /**
     * Called when device screen changed
     */
    @Override
    public void adaptDeviceType() {
        if (mContext instanceof Activity) {
            PhoneScreenUiUtil.adaptToolbarPadding((Activity) mContext, mHwToolbar);
        }
        adaptLayoutMargins();
        updateSpanAndDecoration();
        if (mGuideDialog != null) {
            mGuideDialog.adaptToDeviceChange();
        }
    }

    /**
     * Rebuilds the carousel decoration from a width picked by screen mode: 45 % of device width on
     * tablet portrait, 20 % on tablet landscape, else the 240 dp dimension. A tablet 1600 px wide
     * in landscape gives 1600 × 0.2 = 320 px.
     */
    public final void updateSpanAndDecoration() {
        float width;
        if (PhoneScreenUiUtil.isTabletPortrait()) {
            width = ResourceUtil.getDeviceWidth(mContext) * 0.45F;
        } else if (PhoneScreenUiUtil.isTabletLandscape()) {
            width = ResourceUtil.getDeviceWidth(mContext) * 0.2F;
        } else {
            width = ResourceUtil.getDimensionPixelSize(DimenRes.ui_240_dp);
        }
        AbilitySpaceDetailItemDecoration newItemDecoration = new AbilitySpaceDetailItemDecoration(width);
        if (mContentRecyclerView != null) {
            // Removing the old decoration first keeps one decoration attached; adding without
            // removing would add up the offsets on every screen change.
            if (mItemDecoration != null) {
                mContentRecyclerView.removeItemDecoration(mItemDecoration);
            }
            mContentRecyclerView.addItemDecoration(newItemDecoration);
            mItemDecoration = newItemDecoration;
            if (mPreviewAdapter != null) {
                // Forces the carousel to lay out again so the new offsets take effect at once.
                mPreviewAdapter.notifyDataSetChanged();
            }
        }
        if (mGridLayoutManager != null) {
            int spanCount = mGridLayoutManager.getSpanCount();
            // Two service columns only on tablet landscape, one everywhere else. setSpanCount is
            // called only when the count really changes.
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                if (spanCount != 2) {
                    mGridLayoutManager.setSpanCount(2);
                }
            } else if (spanCount != 1) {
                mGridLayoutManager.setSpanCount(1);
            }
        }
    }

    /**
     * Report exposure details about service list of ability space
     */
    public synchronized void reportExposure() {
        int start;
        int end;
        if (mServiceRecyclerView == null || mServiceRecyclerView.getAdapter() == null || !mEnabled) {
            return;
        }
        start = 0;
        // The loop bound is the data size, not the number of children on screen.
        end = mAbilitySpaceDetails.getAbilityInfoList().size();

        RecyclerView.LayoutManager layoutManager = mServiceRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        // scrollLayout垂直滚动的位置
        int topScrollY;
        int[] location = new int[2];
        // The scroll view's window y becomes the upper edge of the visible band passed to
        // isViewExposed.
        mVerScrollView.getLocationInWindow(location);
        topScrollY = location[1];
        int screenHeight = ResourceUtil.getDeviceHeight(mContext);

        LinearLayoutManager gridLayoutManager = (LinearLayoutManager) layoutManager;
        for (int i = start; i < end; i++) {
            // getChildAt returns null past the laid-out children, and isViewExposed treats null as
            // not exposed, so those entries take the end-exposure branch.
            View item = gridLayoutManager.getChildAt(i);
            FaDetails faDetails = mAbilitySpaceDetails.getAbilityInfoList().get(i);
            if (isViewExposed(item, topScrollY, screenHeight)) {
                ReportUtil.reportExposeStart(faDetails);
                // The exposed area is measured on the view at adapter position i, from
                // findViewByPosition.
                ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetails, gridLayoutManager.findViewByPosition(i));
            } else {
                ReportUtil.reportExposeEnd(faDetails);
                faDetails.endExpose();
            }
        }
    }

    /**
     * Puts the screen back in its idle state: hides the progress button, shows the operate button
     * in the emphasized style and sets its text and enabled flag. It returns without changes if
     * either button is missing.
     */
    public final void setButtonStatus(boolean enabled, int textResId) {
        if (mHwProgressButton == null || mOperateButton == null) {
            FaLog.info(TAG, "handlerButtonStatus hwProgressButton or operateButton is null");
            return;
        }
        mOperateButton.setEnabled(enabled);
        mHwProgressButton.setVisibility(GONE);
        mOperateButton.setVisibility(VISIBLE);
        setOperateButtonStyle(DrawableIds.hwbutton_emphasize_emui,
            ColorIds.hwbutton_selector_text_emphasize_emui, textResId);
    }

    /**
     * Always resets the button to the detail-button text, whatever textResId is. textResId only
     * picks the toast text, which is formatted with message through showToast.
     */
    public final void updateOperateButton(String message, boolean enabled, int textResId) {
        setButtonStatus(enabled, StringResources.ability_space_detail_buttom);
        showToast(textResId, message);
    }

    /**
     * Handle install progress
     *
     * @param currentEvent Install progress event
     */
    public void handleProgress(DownloadProgressEvent currentEvent) {
        if (currentEvent == null) {
            FaLog.error(TAG, "handleHwProgress currentEvent is null");
            return;
        }
        String eventSpaceId = currentEvent.getAbilitySpaceId();
        if (TextUtils.isEmpty(eventSpaceId)) {
            FaLog.error(TAG, "handleHwProgress currentEvent abilitySpaceId is null");
            return;
        }
        // mAbilitySpaceDetails must be non-null here, which holds whenever the layout was
        // inflated.
        if (!TextUtils.equals(eventSpaceId, mAbilitySpaceDetails.getAbilitySpaceId())) {
            FaLog.error(TAG, "it is not this ability space, do nothing");
            return;
        }
        int progress = currentEvent.getInstalledProgress();
        mHwProgressButton.setClickable(false);
        mHwProgressButton.setProgress(progress, false);
        // The button's own value is checked rather than the event's, so the finish step runs only
        // after setProgress has stored 100.
        if (mHwProgressButton.getProgress() != 100) {
            return;
        }
        mHwProgressButton.stop();
        mHwProgressButton.resetUpdate();
        setButtonStatus(true, StringResources.ability_space_add_to_launcher);
    }

    /**
     * Shows a hint bubble under the given view with its arrow pointing up at it. Any bubble
     * already showing is dismissed first, so calling it again moves the bubble instead of stacking
     * a second one.
     */
    public final void showBubble(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        View bubbleView = LayoutInflater.from(mContext).inflate(LayoutResources.ability_space_detial_bubble_layout,
            null);
        HwBubbleLayout hwBubbleLayout =
            (com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout) bubbleView.findViewById(ViewIds.Bubble_Pop);
        hwBubbleLayout.setShadowEnabled(false);
        hwBubbleLayout.setArrowPositionCenter(false);
        hwBubbleLayout.setArrowDirection(HwBubbleLayout.ArrowDirection.TOP);
        // Measuring with unspecified specs gives the anchor's wrap-content width, which the arrow
        // position is based on.
        view.measure(0, 0);
        // Mirror (right-to-left) languages use arrow start location 1 instead of 2, so the arrow
        // is counted from the matching side.
        if (Utils.isMirrorLanguage()) {
            hwBubbleLayout.setArrowStartLocation(1);
        } else {
            hwBubbleLayout.setArrowStartLocation(2);
        }
        // The arrow sits at half the anchor width plus 4 dp. A 120 px anchor at 3× density gives
        // 60 + 12 = 72 px.
        int arrowPos = view.getMeasuredWidth() / 2
            + (int) mContext.getResources().getDimension(DimenRes.ui_4_dp);
        hwBubbleLayout.setArrowPosition(arrowPos);

        // 等待主线程空闲后再弹出气泡
        Looper.myQueue().addIdleHandler(() -> {
            FaLog.info(TAG, "initBubble Bubble shown");
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            bubbleView.measure(0, 0);
            int offsetDp = ResourceUtil.getDimensionPixelSize(DimenRes.ui_14_dp);

            // -2 is WRAP_CONTENT for both sides. false keeps the popup from taking focus, so the
            // screen stays usable under it.
            mPopupWindow = new PopupWindow(bubbleView, -2, -2, false);
            mPopupWindow.showAsDropDown(view, 0, offsetDp);
            mPopupWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View bubView, MotionEvent event) {
                    // Any touch down closes the bubble; returning false lets the touch go on to
                    // its normal target.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        FaLog.info(TAG, "initBubble onTouch");
                        mPopupWindow.dismiss();
                        return false;
                    }
                    return false;
                }
            });
            return false;
        });
    }

    /**
     * Looks up every view used by this class and limits font scaling: 1.3× for the operate button
     * and 1.45× for the texts. It must run after inflation and before any bind or button method.
     */
    public final void initViews() {
        mHwToolbar = findViewById(ViewIds.hwToolBar);
        mContentRecyclerView = findViewById(ViewIds.content_rv);
        mNameText = findViewById(ViewIds.tv_space_name);
        mDescText = findViewById(ViewIds.tv_space_desc);
        mDescDetailText = findViewById(ViewIds.tv_space_desc_detail);
        mSizeText = findViewById(ViewIds.tv_space_size);
        mDescContainer = findViewById(ViewIds.desc_container);
        mSpaceView = findViewById(ViewIds.space);
        mAlertLauncherLayout = findViewById(ViewIds.rl_alert_launcher);
        mHwProgressButton = findViewById(ViewIds.hw_progress_button);
        mOperateButton = findViewById(ViewIds.btn_space_operate);
        mProgressLayout = findViewById(ViewIds.rl_progress);
        mBottomLayout = findViewById(ViewIds.rl_bottom);
        mRefreshProgressLayout = findViewById(ViewIds.view_refresh_progress);
        mServiceRecyclerView = findViewById(ViewIds.service_rv);
        mLinearLayout = findViewById(ViewIds.ability_space_expand);
        mVerScrollView = findViewById(ViewIds.ver_scroll_layout);
        mSpaceCountText = findViewById(ViewIds.tv_space_count);
        mErrorScrollView = findViewById(ViewIds.ver_error_scroll_layout);
        mErrorLayout = findViewById(ViewIds.view_error);
        mErrorImage = findViewById(ViewIds.view_error_image);
        mErrorHint = findViewById(ViewIds.view_error_hint);
        NotchUtil.setScreenAdaptationListener(mContext, findViewById(ViewIds.contentLayout));

        ResourceUtil.setMaxFontSizeButton(mContext, 1.3F, mOperateButton);
        ResourceUtil.setMaxFontSize(mContext, 1.45F, mNameText);
        ResourceUtil.setMaxFontSize(mContext, 1.45F, mSizeText);
        ResourceUtil.setMaxFontSize(mContext, 1.45F, mSpaceCountText);
        ResourceUtil.setMaxFontSize(mContext, 1.45F, mDescText);
        ResourceUtil.setMaxFontSize(mContext, 1.45F, mDescDetailText);
    }

    public final void bindSpaceDetails() {
        // Must be fetched before updateButtonStatus further down, because showPreparing hides this
        // percentage text and would fail on null.
        mPercentageText = mHwProgressButton.getPercentage();
        setupActionBar();
        adaptLayoutMargins();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mContentRecyclerView.setLayoutManager(linearLayoutManager);
        // A horizontal carousel; the start-snap helper lines each page up to the start edge after
        // a fling.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        StartLinearSnapHelper helper = new StartLinearSnapHelper();
        helper.attachToRecyclerView(mContentRecyclerView);

        // The carousel gets the ring safe distance on both sides, and only when its params are
        // LinearLayout params.
        if (mContentRecyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentRecyclerView.getLayoutParams();
            params.setMarginStart(ResourceUtil.getRingLeftSafeDistance());
            params.setMarginEnd(ResourceUtil.getRingLeftSafeDistance());
            mContentRecyclerView.setLayoutParams(params);
        }

        // 垂直服务列表
        mGridLayoutManager = new GridLayoutManager(mContext, 1);
        mServiceRecyclerView.setLayoutManager(mGridLayoutManager);
        updateSpanAndDecoration();

        // 预览图
        mContentRecyclerView.addOnScrollListener(new DetailScrollListener(this));
        mServiceRecyclerView.enableOverScroll(false);

        if (mAbilitySpaceDetails == null) {
            FaLog.error(TAG, "spaceDetail data is null");
        } else {
            // Only the first five preview images are used, so a list of 8 shows 5. With no images
            // no adapter is set and the carousel stays empty.
            ArrayList<String> previewImgs = mAbilitySpaceDetails.getPreviewImageList();
            if (previewImgs != null && !previewImgs.isEmpty()) {
                // 最多取前五张
                List<String> imgsLimit = previewImgs
                    .stream()
                    .limit(5L)
                    .collect(Collectors.toList());
                FaLog.info(TAG, "set valid banner data" + imgsLimit.size());
                mPreviewAdapter = new AbilitySpaceDetailsAdapter(mContext, imgsLimit);
                mContentRecyclerView.setAdapter(mPreviewAdapter);
            }
            mNameText.setText(TextUtils.isEmpty(mAbilitySpaceDetails.getName())
                ? "" : mAbilitySpaceDetails.getName());
            mDescText.setText(TextUtils.isEmpty(mAbilitySpaceDetails.getDescription())
                ? "" : mAbilitySpaceDetails.getDescription());
            StringBuilder builder = new StringBuilder();
            // The shown size adds up the resource package and every service's package. 2,000,000 +
            // 500,000 + 300,000 bytes gives 2,800,000, which byteToString then formats.
            int resourceSize = mAbilitySpaceDetails.getResourcePkgSize();

            ArrayList<FaDetails> abilityInfoList = mAbilitySpaceDetails.getAbilityInfoList();
            if (CollectionUtil.isEmpty(abilityInfoList)) {
                FaLog.error(TAG, "abilityInfoList is empty");
            } else {
                if (abilityInfoList != null && abilityInfoList.size() > 0) {
                    mFaAdapter = new FaListOneToOneVerticalAdapter(mContext, abilityInfoList);
                    mFaAdapter.setItemClickListener(new AbilitySpaceItemClickListener(this));
                    mServiceRecyclerView.setAdapter(mFaAdapter);
                }
                FaLog.info(TAG, "abilityInfoList size = " + abilityInfoList.size());
                for (FaDetails details : abilityInfoList) {
                    if (details == null) {
                        FaLog.info(TAG, "FaDetail is null");
                        continue;
                    }
                    // Each service takes the space's data source, so its own reports carry the
                    // same value.
                    details.setDataSource(mAbilitySpaceDetails.getDataSource());
                    builder.append(details.getFaLabel()).append(", ");
                    resourceSize += details.getHapPkgSize();
                    FaLog.info(TAG, "abilityInfoList FaLableName = " + details.getFaLabel());
                }
                // Cuts off the trailing separator: "Clock, Notes, " becomes "Clock, Notes".
                String serviceNames = builder.substring(0, builder.lastIndexOf(", "));
                // Plural resource with the service count as quantity and as the first argument,
                // and the joined names as the second.
                mDescDetailText.setText(getResources().getQuantityString(StringIds.ability_space_detail_desc,
                    abilityInfoList.size(), abilityInfoList.size(),
                    TextUtils.isEmpty(serviceNames) ? "" : serviceNames));
                mSizeText.setText(ResourceUtil.byteToString(resourceSize));
                mSpaceView.setVisibility(VISIBLE);
                // The progress area, bottom bar and spacer appear only when there are services;
                // the refresh spinner shown by queryDetailsById is hidden here.
                mProgressLayout.setVisibility(VISIBLE);
                mBottomLayout.setVisibility(VISIBLE);
                mRefreshProgressLayout.setVisibility(GONE);

                if (getResources() != null) {
                    int size = abilityInfoList.size();
                    String serviceSizeDescription = getResources().getQuantityString(
                        StringIds.ability_space_detail_service_size_description, size, size);
                    mSpaceCountText.setText(serviceSizeDescription);
                }

                // A stored flag makes the count bubble appear only on the first visit; after that
                // the stored value is 1.
                int hasShown = SharedPrefsUtil.getPreferenceInt(mContext, "first_enter_ability_space_detail", 0);
                if (hasShown == 0) {
                    showBubble(mSpaceCountText);
                    SharedPrefsUtil.storePreferenceInt(mContext, "first_enter_ability_space_detail", 1);
                }
            }
        }
        // Runs after the texts are set and mPercentageText is known. In the "outer" flow it can
        // start an install directly.
        updateButtonStatus();
        mOperateButton.setOnClickListener(new AbilitySpaceOperateClickListener(this));
        mLinearLayout.setOnClickListener(new SpaceExpandClickListener(this));
        if (!Objects.isNull(mSpaceViewPresenter) && !Objects.isNull(mContext)) {
            // 查询桌面布局类型，决定是否显示添加到桌面提示
            AbilitySpaceViewPresenter presenter = mSpaceViewPresenter;
            // Asks the launcher's settings provider, through ContentResolver.call, for its layout
            // type. ContentResolver.call throws IllegalArgumentException for an unknown authority,
            // which leaves result null.
            String launcherSettingsUri = "content://com.huawei.android.launcher.settings/settings/";
            Bundle result = null;
            try {
                result = mContext.getContentResolver()
                    .call(Uri.parse(launcherSettingsUri), "addOnePageAbilityFormsCell", null, null);
            } catch (IllegalArgumentException e) {
                FaLog.error("LauncherStrategy", "addOnePageAbilityFormsCell error: IllegalArgumentException");
            }
            // A null bundle or empty "resultType" passes an empty type, so the layout task always
            // runs on the UI thread with some string.
            if (result == null) {
                FaLog.error("LauncherPresenter", "getLauncherLayoutType error: out bundle is null");
                ViewUtils.runOnUiThread(new AbilitySpaceShowLayoutTask(presenter.view, ""));
            } else {
                String resultType = result.getString("resultType");
                if (TextUtils.isEmpty(resultType)) {
                    FaLog.error("LauncherPresenter", "getLauncherLayoutType error: resultType is null");
                    ViewUtils.runOnUiThread(new AbilitySpaceShowLayoutTask(presenter.view, ""));
                } else {
                    ViewUtils.runOnUiThread(new AbilitySpaceShowLayoutTask(presenter.view, resultType));
                }
            }
        } else {
            FaLog.error(TAG, "handleAlertLayout mSpaceViewPresenter or mContext is null");
        }
        // load guide dialog
        if (SharedPrefsUtil.getPreferenceInt(AbilitySpacePresenter.getInstance().context,
            "guide_1.0_ability_space", 0) != 1) {
            FaLog.info(TAG, "show ability space dialog");
            mGuideDialog = new GuideDialog(mContext, "guide_1.0_ability_space",
                new ClearDetailsCallback(AbilitySpaceDetailsView.this));
            mGuideDialog.showDialog();
            PriorityThreadPoolUtil.executor(new GuideReportTask(AbilitySpaceDetailsView.this));
        }

        // Scrolling the outer scroll view is what brings service items in and out of exposure.
        mVerScrollView.setOnScrollChangeListener(new SpaceDetailsExposeScrollListener(this));
    }

    /**
     * Counts a view as exposed when its top edge lies between topScrollY and screenHeight,
     * inclusive; the bottom edge is not checked. With topScrollY 200 and screenHeight 2400, a top
     * of 150 or 2500 gives false and 1200 gives true.
     */
    public final boolean isViewExposed(View view, int topScrollY, int screenHeight) {
        if (view == null) {
            return false;
        }
        int[] position = new int[2];
        view.getLocationInWindow(position);
        int top = position[1];
        FaLog.debug(TAG, "calculate topY:" + top + ",topScrollY:" + topScrollY + ",Height" + screenHeight);

        if (topScrollY > top) {
            return false;
        }
        if (screenHeight < top) {
            return false;
        }
        return true;
    }

    // 请求数据
    public final void queryDetailsById(String abilitySpaceId) {
        mRefreshProgressLayout.setVisibility(VISIBLE);
        AbilitySpaceViewPresenter presenter = mSpaceViewPresenter;
        FaLog.info("AbilitySpaceViewPresenter", "queryDetailsById");
        if (TextUtils.isEmpty(abilitySpaceId)) {
            FaLog.error("AbilitySpaceViewPresenter", "queryDetailsById: abilitySpaceId is empty");
            presenter.view.showDetails(null);
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            ArrayList<String> idList = new ArrayList<>();
            idList.add(abilitySpaceId);
            PriorityThreadPoolUtil.executor(new QueryDetailsTask(presenter, 2, idList, latch));
        }
    }

    /**
     * Show details data on this view
     *
     * @param details Details need be showed
     */
    public void showDetails(AbilitySpaceDetails details) {
        ViewUtils.runOnUiThread(new AbilitySpaceDetailsUpdateTask(AbilitySpaceDetailsView.this, details));
    }

    /**
     * 上报能力空间详情页点击事件
     */
    public void reportDetailsClick() {
        if (mAbilitySpaceDetails == null) {
            FaLog.info(TAG, "click the report parameter is empty");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                FaLog.info(TAG, "click the abilitySpaceDetailsClick");
                String uriSource = mUriSource;
                String abTestInfo = AbTestUtils.getAbInfo();
                String spaceName = mAbilitySpaceDetails.getName();
                String resourceId = mAbilitySpaceDetails.getAbilitySpaceId();
                String sessionId = ReportUtil.getSessionId();
                // A missing content id is sent as "NA" rather than empty.
                String contentId = TextUtils.isEmpty(mAbilitySpaceDetails.getContentId())
                    ? "NA"
                    : mAbilitySpaceDetails.getContentId();
                String dataSource = mAbilitySpaceDetails.getDataSource();
                HiAnalyticsSyncOperationsStrategy reportStrategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                int position = mPosition;
                // A LinkedHashMap keeps the keys in insertion order, both in the logged text and
                // in the map passed to reportEvent.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("array_id", resourceId);
                map.put("array_name", spaceName);
                map.put("source", uriSource);
                map.put("ab_info", abTestInfo);
                map.put("position", String.valueOf(position));
                map.put("contentid", !TextUtils.isEmpty(contentId) ? contentId : "NA");
                map.put("session_id", sessionId);
                map.put("data_source", dataSource);
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportAbilitySpaceDetailsClick mapValue: " + map);
                reportStrategy.reportEvent(0, 991680061, map);
            }
        });
    }

    /**
     * Applies background, text color and label together. The waiting state is turned off with the
     * same label, so the button never shows a waiting text of its own.
     */
    public final void setOperateButtonStyle(int background, int color, int text) {
        mOperateButton.setBackground(ResourcesCompat.getDrawable(getResources(), background, null));
        mOperateButton.setTextColor(ResourcesCompat.getColor(getResources(), color, null));
        mOperateButton.setText(mContext.getString(text));
        mOperateButton.setWaitingEnable(false, mContext.getString(text));
    }

    /**
     * Maps the presenter's status for this space to a button state. "outer": status 3 shows
     * add-to-launcher, and any other status shows preparing, then either installs (not acquired)
     * or shows the detail button. "inner": 1 shows the detail button, 2 shows preparing and
     * replays the stored progress event, and all others show add-to-launcher.
     */
    public final void updateButtonStatus() {
        int abilitySpaceStatus = AbilitySpacePresenter.getInstance().getAbilitySpaceStatus(
            mAbilitySpaceDetails);
        if ("outer".equals(mFromType)) {
            FaLog.info(TAG, "is from deep link, abilitySpaceStatus: " + abilitySpaceStatus);
            if (abilitySpaceStatus == 3) {
                setButtonStatus(true, StringResources.ability_space_add_to_launcher);
                return;
            }
            showPreparing();
            // Adding 0 changes no value, but it makes the progress button refresh with what it
            // already holds.
            mHwProgressButton.incrementProgressBy(0);
            if (!mIsAcquired) {
                install();
            } else {
                setButtonStatus(true, StringResources.ability_space_detail_buttom);
            }
            return;
        }
        if (abilitySpaceStatus == 1) {
            setButtonStatus(true, StringResources.ability_space_detail_buttom);
        } else if (abilitySpaceStatus == 2) {
            showPreparing();
            AbilitySpacePresenter presenter = AbilitySpacePresenter.getInstance();
            DownloadProgressEvent currentEvent = presenter.abilitySpaceManager.progressEvents
                .get(mAbilitySpaceDetails.getAbilitySpaceId());
            // Only a stored event is replayed, so with none the button stays in the preparing
            // state until handleProgress gets an event.
            Optional.ofNullable(currentEvent).ifPresent(this::handleProgress);
        } else {
            setButtonStatus(true, StringResources.ability_space_add_to_launcher);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A showing bubble is rebuilt so its arrow and position follow the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            showBubble(mSpaceCountText);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContextRef.clear();
        mContextRef = null;
        mSpaceViewPresenter = null;
        FaLog.info(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            mExposeReportItem.setExposeStartTime(System.currentTimeMillis());
            mExposeReportItem.addExposeCount();
        } else {
            mExposeReportItem.addExposeTotalTime(System.currentTimeMillis());
        }
    }

    public void setDataSource(String dataSource) {
    }

    public void setPriority(Priority priority) {
    }

    /**
     * Sets the operate-area width and the description margins for the current screen. On a phone
     * in portrait (not tablet, not isTahitiExpand) the width is device width minus 168 dp, so 1080
     * px at 3× gives 1080 − 504 = 576. Elsewhere it is one column of the configured grid count.
     */
    public final void adaptLayoutMargins() {
        Resources resources = getResources();
        if (resources == null) {
            FaLog.error(TAG, "resources is null");
            return;
        }
        int width;
        if (!DeviceManagerUtil.isTablet() && !DeviceManagerUtil.isTahitiExpand()
            && !PhoneScreenUiUtil.isCellPhoneLandscape()) {
            float screenWidth = ResourceUtil.getDeviceWidth(mContext);
            width = (int) (screenWidth - ResourceUtil.dpToPx(mContext, 168.0F));
        } else {
            int column = resources.getInteger(GridConfigIds.button_column_size_count);
            width = ResourceUtil.getColumnSize(mContext, 1, column);
        }
        setButtonWidth(width);
        // The description margins are the max padding plus the ring safe distance on both sides,
        // applied only with LinearLayout params.
        if (mDescContainer.getLayoutParams() == null
            || !(mDescContainer.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) mDescContainer.getLayoutParams();
        int maxPaddingStart = ResourceUtil.getDimensionPixelSize(DimenRes.maxPaddingStart);
        int ringLeftSafeDistance = ResourceUtil.getRingLeftSafeDistance();
        descParams.setMarginStart(maxPaddingStart + ringLeftSafeDistance);
        descParams.setMarginEnd(ResourceUtil.getDimensionPixelSize(DimenRes.maxPaddingStart)
                + ResourceUtil.getRingLeftSafeDistance());
        mDescContainer.setLayoutParams(descParams);
    }

    /**
     * Installs the toolbar as the host Activity's action bar with an empty title and a back icon.
     * The share icon is added only when the instant-share app's "support_direct_arrival" meta-data
     * is true. Each early return skips every step after it, including the share icon.
     */
    public final void setupActionBar() {
        if (mContext == null || mHwToolbar == null) {
            FaLog.info(TAG, "mContext or hwToolbar is null");
            return;
        }
        if (!(mContext instanceof Activity)) {
            FaLog.info(TAG, "mContext is not Activity");
            return;
        }
        Activity activity = (Activity) mContext;
        activity.setActionBar(mHwToolbar);
        PhoneScreenUiUtil.adaptToolbarPadding(activity, mHwToolbar);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            FaLog.error(TAG, "hostActivity getActionBar is empty");
            return;
        }
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        Drawable backDrawable = ContextCompat.getDrawable(mContext, DrawableIds.ic_public_black_back);
        if (backDrawable == null) {
            FaLog.error(TAG, "setActionBar backDrawable is empty");
            return;
        }
        ActionBarEx.setStartIcon(actionBar, mHwToolbar, false, backDrawable, null);
        boolean supportShare = MetaDataUtil.getApplicationMetaData(
            AbilitySpacePresenter.getInstance().context,
            "com.huawei.android.instantshare",
            "support_direct_arrival",
            false);
        if (supportShare) {
            FaLog.info(TAG, "setShareButtonStatus: support share");
            Drawable shareDrawable = ContextCompat.getDrawable(mContext, DrawableIds.ic_public_share);
            if (shareDrawable == null) {
                FaLog.error(TAG, "setShareButtonStatus: shareDrawable is null");
                return;
            }
            ActionBarEx.setEndIcon(actionBar, mHwToolbar, true, shareDrawable,
                    new AbilitySpaceDetailsClickListener(this));
        }
    }

    /**
     * Puts the button in its in-progress look: transparent background, preparing text, progress
     * button shown with its percentage hidden, and the operate button disabled.
     */
    public void showPreparing() {
        setOperateButtonStyle(DrawableIds.bg_download_transparent, ColorIds.hwprogressbutton_text,
            StringResources.ability_space_preparing);
        mHwProgressButton.setVisibility(VISIBLE);
        mPercentageText.setVisibility(GONE);
        mOperateButton.setEnabled(false);
    }

    /**
     * Hides the add-to-launcher hint when the two strings are equal, and shows it otherwise.
     * typeString must not be null.
     */
    public final void setAlertLauncherVisibility(String typeString, String urlString) {
        int visibility = VISIBLE;
        if (typeString.equals(urlString)) {
            visibility = GONE;
        }
        mAlertLauncherLayout.setVisibility(visibility);
    }

    /**
     * Uses the string for messageId as a format pattern with errorPermission as its one argument,
     * formatted under Locale.ROOT. The chosen context only resolves that string; the toast itself
     * always uses the theme context.
     */
    public final void showToast(int messageId, String errorPermission) {
        Context context;
        if (Objects.isNull(mContextRef) || Objects.isNull(mContextRef.get())) {
            context = EnvironmentUtil.getThemeContext();
        } else {
            context = mContextRef.get();
        }
        Toast.makeText(EnvironmentUtil.getThemeContext(),
            String.format(Locale.ROOT, context.getString(messageId), errorPermission), Toast.LENGTH_SHORT).show();
    }
}
