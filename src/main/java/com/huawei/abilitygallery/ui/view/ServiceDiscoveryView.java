/*
 * Builds the service discovery page as a vertical layout holding a RecyclerView of page sections,
 * a network status banner and an auto-update tips card. loadData queues background loads for
 * recommendation, form and cached page data and asks the cloud for the main page, whose answers
 * arrive as EventBus events while the view is attached. filterMainPageData copies the page data,
 * drops sections the current device mode cannot show and hands the list to the adapter. The tips
 * card only appears while the network banner is gone, so banner updates re-evaluate the tips.
 * Banner auto-play is paused and resumed through a main-thread handler and form manager events,
 * acting only on banner holders currently attached to the list.
 */
package com.huawei.abilitygallery.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.expose.report.model.CardDetail;
import app.presenter.MainPagePresenter;
import app.presenter.ServiceFormLoadTask;
import app.presenter.ServiceFromAppPresenter;
import app.presenter.AbilitySpacePresenter;
import app.presenter.RecommendQueryTask;
import app.presenter.RecommendPresenter;
import app.popup.PopUtils;
import app.gallery.ui.callbacks.QueryReportConsumer;
import ability.myadded.RecyclerViewScrollManager;
import ability.myadded.ScrollManager;
import ability.myadded.ScrollViewScrollManager;
import ability.awareness.LoadRecommendCacheTask;
import ability.awareness.RecommendCombinationPresenter;
import ability.awareness.ServiceDiscoveryPresenter;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.ServiceDiscoveryScrollListener;
import app.gallery.ui.callbacks.ServiceDiscoveryReportTask;
import app.gallery.ui.callbacks.FaUpdateNotifyTask;
import app.gallery.ui.callbacks.ServiceDiscoveryClickListener;
import app.gallery.ui.callbacks.DiscoveryNoNetworkReportTask;
import app.gallery.ui.callbacks.CloudResponseConsumer;
import app.gallery.ui.callbacks.NetworkSettingsClickListener;
import app.gallery.ui.callbacks.BannerPageSyncConsumer;
import app.gallery.ui.callbacks.ServiceDiscoveryLoader;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.support.expose.entities.event.FormManagerViewEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.ui.component.ServiceDiscoveryItemDecoration;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewExposeUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import huawei.android.widget.HwTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service center interface.
 *
 */
public class ServiceDiscoveryView extends LinearLayout
        implements ExposeCallback, ServiceDiscoveryPresenter.Listener {
    private static final String TAG = "ServiceDiscoveryView";

    // refresh type
    private static final int REFRESH_MSG_TYPE_BANNER = 1;

    // the initial value of int type
    public static final int INITIAL_VALUE = 0;

    // Recyclerview container.
    public HwRecyclerView discoveryContainer;

    public ServiceDiscoveryAdapter discoveryAdapter;

    public LinearLayoutManager discoveryLayoutManager;

    public ServiceDiscoveryPresenter discoveryPresenter;

    public LinearLayout tipsLayout;

    public HwTextView tipsOpenText;

    public HwTextView tipsNoOpenText;

    /**
     * Count of "not now" answers to the tips card for the current app version, read from the
     * "version#count" preference; once it reaches 3 the card stays hidden.
     */
    public int tipsShowNumber;

    /**
     * Time of the latest visibility check that would show the tips card; it is written to secure
     * settings only when the user taps one of the card's buttons, and the next check compares
     * against it with a seven-day window.
     */
    public long tipsLastDisplayedTime;

    public RelativeLayout netStatusLayout;

    public LinearLayout noInternetConfigureLayout;

    public TextView noInternetRefreshTextView;

    public Context context;

    public String mainPageSource;

    public String columnIndex;

    public boolean scrollPending = false;

    /**
     * True only when the launching bundle carried a non-empty column index.
     */
    public boolean hasColumnIndex = false;

    public int columnPosition;

    /**
     * Set together with needScrollToTarget by scrollToColumn when the requested column lies below
     * the visible range.
     */
    public int targetPosition;

    /**
     * Working copy of the page sections after filtering; the adapter is given this same list
     * object, not a copy, so a later clear and refill changes the adapter's data as well.
     */
    public List<DiscoveryMainPageData> mainPageDataList;

    public DiscoverPageData discoverPageData;

    public ServiceDiscoveryItemDecoration itemDecoration;

    /**
     * Bound to the main looper, so banner restarts and exposure run on the UI thread even when the
     * message is posted from elsewhere.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                FaLog.error(TAG, "handleMessage message is null");
                return;
            }
            switch (message.what) {
                case REFRESH_MSG_TYPE_BANNER:
                    FaLog.info(TAG, "refreshBannerLayout");
                    if (bannerViewPager == null) {
                        FaLog.info(TAG, "bannerResume mViewPager is null");
                        return;
                    }
                    // Banner work only continues when the outer pager's current page index equals
                    // 1, the same value as the message type; on any other page the message is
                    // dropped.
                    if (bannerViewPager.getCurrentItem() != REFRESH_MSG_TYPE_BANNER) {
                        FaLog.info(TAG, "bannerResume no in serviceDiscoveryView");
                        return;
                    }
                    restartBannerAutoPlay();
                    exposeAllInScreenBanners();
                    break;
                default:
                    FaLog.info(TAG, "nothing need to do");
                    break;
            }
        }
    };

    public boolean needScrollToTarget = false;

    public AbilityCenterMainView abilityCenterMainView;

    public HwViewPager bannerViewPager;

    /**
     * Constructors without a pager argument build the adapter with a null main view and a null
     * banner pager, because both fields are still unset when initView runs.
     */
    public ServiceDiscoveryView(Context context) {
        super(context);
        initView(context);
    }

    public ServiceDiscoveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ServiceDiscoveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * ServiceDiscoveryView construction method.
     *
     * @param context     the context.
     * @param abilityCenterMainView the parent container of main view
     * @param bannerViewPager the banner view pager
     * @param bundle the initial data
     */
    public ServiceDiscoveryView(Context context, AbilityCenterMainView abilityCenterMainView,
        HwViewPager bannerViewPager, Bundle bundle){
        super(context);
        // Both fields are assigned before initView because initView passes them to the adapter
        // constructor.
        this.abilityCenterMainView = abilityCenterMainView;
        this.bannerViewPager = bannerViewPager;
        initView(context);
        // A missing source key falls back to the literal "NA".
        mainPageSource = bundle.getString("uri_main_page_source_key",
                "NA");
        columnIndex = bundle.getString("URI_SERVICES_DISCOVERY_COLUMN_INDEX", "");
        // An empty or missing column index clears both flags; a non-empty one sets hasColumnIndex
        // and leaves scrollPending as it was.
        if (TextUtils.isEmpty(columnIndex)) {
            hasColumnIndex = false;
            scrollPending = false;
        } else {
            hasColumnIndex = true;
        }
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        // Each link of the chain can be null before the recommend section has been bound, so the
        // call is skipped until then.
        if (discoveryAdapter != null &&
                discoveryAdapter.recommendViewHolder != null &&
                discoveryAdapter.recommendViewHolder.recommendCombinationView != null) {
            discoveryAdapter.recommendViewHolder.recommendCombinationView.adaptDeviceType();
        }
        // Re-filters because the section filters depend on PC mode, simple mode and phone
        // landscape, which can change with the device type.
        filterMainPageData();
    }

    // Define the View and get the xml layout file.
    public final void initView(Context context) {
        this.context = context;
        mainPageDataList = new ArrayList<>();
        FaLog.info(TAG, "initView");
        setOrientation(VERTICAL);
        discoveryPresenter = new ServiceDiscoveryPresenter(this.context, this);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View serviceDiscoveryView = inflater.inflate(LayoutResources.discovery_main_layout, this);
        discoveryContainer = serviceDiscoveryView.findViewById(ViewIds.discovery_content_container);
        itemDecoration = new ServiceDiscoveryItemDecoration(this.context);
        // Adds the decoration only when the container has none, so the spacing is not applied
        // twice.
        if (discoveryContainer.getItemDecorationCount() == 0) {
            FaLog.info(TAG, "recycler view addItemDecoration");
            discoveryContainer.addItemDecoration(itemDecoration);
        }
        // The adapter gets the main view and banner pager fields as they are at this moment; see
        // the constructors.
        discoveryAdapter = new ServiceDiscoveryAdapter(this.context, abilityCenterMainView, bannerViewPager);
        discoveryLayoutManager = new LinearLayoutManager(this.context);
        discoveryLayoutManager.setOrientation(RecyclerView.VERTICAL);
        discoveryContainer.setLayoutManager(discoveryLayoutManager);
        discoveryContainer.setAdapter(discoveryAdapter);

        tipsLayout = serviceDiscoveryView.findViewById(ViewIds.main_tips_layout);
        netStatusLayout = findViewById(ViewIds.no_internet_banner);
        noInternetConfigureLayout = findViewById(ViewIds.no_internet_configure);
        // The configure link opens network settings through its listener, which receives this
        // view.
        noInternetConfigureLayout.setOnClickListener(new NetworkSettingsClickListener(this));
        noInternetRefreshTextView = findViewById(ViewIds.no_internet_refresh_textview);
        // Runs before initTipsView because the tips check only shows the card while the network
        // banner is gone.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            FaLog.info(TAG, "init no network");
            netStatusLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        }
        // Right-to-left languages get the mirrored arrow drawable.
        if (Utils.isMirrorLanguage()) {
            ImageView arrowImage = findViewById(ViewIds.news_activity_arrow);
            arrowImage.setImageResource(DrawableIds.ic_next_concent_dark_mirror);
        }
        initTipsView(serviceDiscoveryView);
        // The scroll listener receives this view, so it can read scroll state such as the target
        // position fields.
        discoveryContainer.addOnScrollListener(new ServiceDiscoveryScrollListener(this));

    }

    public final void initTipsView(View serviceDiscoveryView) {
        tipsOpenText = serviceDiscoveryView.findViewById(ViewIds.main_tips_open_text);
        tipsNoOpenText = serviceDiscoveryView.findViewById(ViewIds.main_tips_no_open_text);
        HwTextView tipsTitleText = serviceDiscoveryView.findViewById(ViewIds.main_tips_title_text);
        HwTextView tipsContentText = serviceDiscoveryView.findViewById(ViewIds.main_tips_content_text);
        // Limits the font scale of the four tip texts to 1.75 so large system fonts do not break
        // the card layout.
        ResourceUtil.setMaxFontSize(getContext(), 1.75f, tipsTitleText);
        ResourceUtil.setMaxFontSize(getContext(), 1.75f, tipsContentText);
        ResourceUtil.setMaxFontSize(getContext(), 1.75f, tipsOpenText);
        ResourceUtil.setMaxFontSize(getContext(), 1.75f, tipsNoOpenText);
        // Decides the initial card visibility from the stored answer count, the auto-update
        // setting and the display time.
        setTipsVisibleOrGone();
        tipsOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsLayout.setVisibility(View.GONE);
                PriorityThreadPoolUtil.executor(new ServiceDiscoveryReportTask(ServiceDiscoveryView.this,
                        "hint_FA_update", "1"));
                // Stores auto update as 1; the card only shows while the setting reads 0, so
                // accepting hides it for good.
                Settings.Secure.putInt(context.getContentResolver(), "service_auto_update",
                        1);
                // Saves the time of the check that showed the card, which starts the seven-day
                // wait used by setTipsVisibleOrGone.
                Settings.Secure.putLong(context.getContentResolver(),
                    "tips_last_displayed_time", tipsLastDisplayedTime);
                Settings.Secure.putInt(context.getContentResolver(), "service_discovery",
                        1);

            }
        });

        tipsNoOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsLayout.setVisibility(View.GONE);
                PriorityThreadPoolUtil.executor(new ServiceDiscoveryReportTask(ServiceDiscoveryView.this,
                    "hint_FA_update", "0"));
                // Keeps auto update at 0, so the card can come back after the seven-day wait until
                // the refusal count reaches 3.
                Settings.Secure.putInt(context.getContentResolver(), "service_auto_update",
                    0);
                Settings.Secure.putLong(context.getContentResolver(),
                    "tips_last_displayed_time", tipsLastDisplayedTime);
                // Example: stored "X#2" with current version X loads 2, this click makes 3 and
                // stores "X#3", and later checks hide the card until the version changes.
                ++tipsShowNumber;
                StringBuilder tipsShowStringBuilder = new StringBuilder();
                tipsShowStringBuilder.append(TerminalUtil.getVersion()).append("#").
                    append(tipsShowNumber);
                SharedPrefsUtil.storePreferenceStr(context, "tips_show_number",
                    tipsShowStringBuilder.toString());
            }

        });
    }

    /**
     * Cloud side response listener.
     *
     * @param response cloud side response event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudSideResponse(CloudSideResponseEvent response) {
        // Forwards the cloud answer to the presenter on the main thread; the event is ignored when
        // no presenter exists.
        Optional.ofNullable(discoveryPresenter).ifPresent(new CloudResponseConsumer(response));
    }

    private String getColumnName() {
        String columnName = "";
        FaLog.info(TAG, "get column name");
        RecyclerView.ViewHolder viewHolder;

        // Uses the last fully visible row; if none is fully visible, the row before the last
        // partly visible one is used, never below 0.
        int lastPosition = discoveryLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastPosition == RecyclerView.NO_POSITION) {
            FaLog.info(TAG, "last visible position is invalid");
            // Example: last visible 4 gives 3; last visible 0 gives 0; NO_POSITION (-1) gives -2,
            // clamped to 0.
            lastPosition = Math.max(discoveryLayoutManager.findLastVisibleItemPosition() - 1, 0);
        }
        viewHolder = discoveryContainer.findViewHolderForAdapterPosition(lastPosition);

        // Only discovery section holders carry a type name; any other holder or a missing one
        // yields an empty name.
        if (viewHolder instanceof ServiceDiscoveryAdapter.ServiceDiscoveryViewHolder) {
            columnName = ((ServiceDiscoveryAdapter.ServiceDiscoveryViewHolder) viewHolder).getTypeName();
        }
        FaLog.debug(TAG, "column name is " + columnName);
        return columnName;
    }

    /**
     * loadData
     */
    public void loadData() {
        FaLog.info(TAG, "load data");
        // Data management for card item recommended.
        Context packageContext = EnvironmentUtil.getPackageContext();
        if (packageContext == null) {
            FaLog.error("RecommendCombinationPresenter", "context is null");
        }
        // The disk cache load is only queued when no bean is held in memory yet.
        if (RecommendCombinationPresenter.cachedBean != null) {
            FaLog.info("RecommendCombinationPresenter", "getRecommendCombinationLocalData from memory");
        } else {
            FaLog.info("RecommendCombinationPresenter", "getRecommendCombinationLocalData from disk");
            PriorityThreadPoolUtil.executor(new LoadRecommendCacheTask(2,
                    packageContext));
        }
        RecommendPresenter recommendPresenter = RecommendPresenter.getInstance();
        boolean isAllow = recommendPresenter.isRecommendSwitchOn();
        if (!isAllow) {
            FaLog.info("RecommendPresenter", "Recommendation switch is off, do not get data from HiSuggestion");
        } else {
            // Milliseconds since the last recommendation refresh, compared with 600000 (10
            // minutes).
            long lastGetSuggestionDataTime = System.currentTimeMillis() - recommendPresenter.lastRefreshTime;
            // Example: a refresh 4 minutes ago keeps the current list; one 12 minutes ago queues a
            // new query.
            if (lastGetSuggestionDataTime > 600000L) {
                FaLog.info("RecommendPresenter", "mLastGetSuggestionDataTime is more than 10 min, need acquire new data");
                PriorityThreadPoolUtil.executor(new RecommendQueryTask(recommendPresenter,
                        2, 20));
            } else {
                FaLog.info("RecommendPresenter",
                        "mLastGetSuggestionDataTime is no more than 10 min, use mHiSuggestionList");
            }
        }
        // Data management for form card item recommended.
        ServiceFromAppPresenter presenter = ServiceFromAppPresenter.getInstance();
        // Form card data is loaded on every call, with no age check.
        PriorityThreadPoolUtil.executor(new ServiceFormLoadTask(presenter,
                2, this.context));
        // The cached pages are shown first; the cloud answer then arrives as a CloudSideResponseEvent.
        Optional.ofNullable(discoveryPresenter).ifPresent(ServiceDiscoveryLoader.INSTANCE);
        MainPagePresenter.getInstance().askMainPageFromCloud(new ArrayList<>());
    }

    /**
     * Set list data source.
     *
     * @param dataSource Source of list data.
     */
    public void setDataSource(String dataSource) {
        // Nothing to do.
    }

    /**
     * set priority for loading resources from internet.
     *
     * @param priority the priority of thread pool.
     */
    public void setPriority(Priority priority) {
        // Nothing to do.
    }

    /**
     * scrollToTop
     */
    public void scrollToTop() {
        if (discoveryContainer == null || discoveryLayoutManager == null) {
            FaLog.info(TAG, "service discovery container or layoutmanager is null, can not scroll to top");
            return;
        }
        // Exposure tracking is stopped during the jump and restarted afterwards, so items passing
        // through the screen are not reported as seen.
        ViewExposeUtil.stop();
        ScrollManager scrollManager = null;
        // The scroll manager is chosen by the container's runtime type; when neither matches, no
        // scroll and no report happen.
        if (discoveryContainer instanceof HwRecyclerView) {
            scrollManager = new RecyclerViewScrollManager(discoveryContainer);
        } else if ((Object) discoveryContainer instanceof ScrollView) {
            scrollManager = new ScrollViewScrollManager(discoveryContainer);
        }
        String columnsName = getColumnName();
        CardDetail.CardDetailBuilder cardDetail = new CardDetail.CardDetailBuilder();
        // The report carries a fixed label in imageUrl and the last visible column name in
        // actionUrl, read before the scroll moves the list.
        cardDetail.imageUrl = "services discovery";
        cardDetail.actionUrl = columnsName;
        if (scrollManager != null) {
            scrollManager.scrollToTopAndReport(cardDetail);
        }

        // Exposure only restarts when the context is an Activity.
        if (context instanceof Activity) {
            ViewExposeUtil.start((Activity) context);
        }
    }

    /**
     * Scrolls the list so that the item at the given position comes to the top.
     *
     * @param position adapter position of the column
     */
    public final void scrollToColumn(int position) {
        if (discoveryContainer == null || discoveryLayoutManager == null) {
            FaLog.error(TAG, "mDiscoveryContainer or mDiscoveryLayoutManager is null");
            return;
        }
        try {
            int firstVisibleItemPosition = discoveryLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = discoveryLayoutManager.findLastVisibleItemPosition();
            FaLog.info(TAG, "firstVisibleItemPosition = " + firstVisibleItemPosition
                    + "; lastVisibleItemPosition = " + lastVisibleItemPosition);
            // Example with first 2 and last 6: position 1 scrolls up to the item, position 4 uses
            // child index 2 and scrolls by its top so it reaches the top edge, position 9 falls to
            // the last branch.
            if (position < firstVisibleItemPosition) {
                discoveryContainer.smoothScrollToPosition(position);
            } else if (position <= lastVisibleItemPosition) {
                int childIndex = position - firstVisibleItemPosition;
                // The index guard covers partly laid out rows where the child count is smaller
                // than the visible range suggests.
                if (childIndex >= 0 && childIndex < discoveryContainer.getChildCount()) {
                    int top = discoveryContainer.getChildAt(childIndex).getTop();
                    discoveryContainer.smoothScrollBy(0, top);
                }
            } else {
                // Target lies below the visible range: remember it for a follow-up scroll.
                discoveryContainer.smoothScrollToPosition(position);
                targetPosition = position;
                needScrollToTarget = true;
            }
            // Counted once per call whatever branch ran, but not when an exception was caught.
            ActionCounter.countAutoAction("services discovery", "NA");
        } catch (NullPointerException e) {
            FaLog.error(TAG, "NullPointerException from android api");
        }
    }

    /**
     * filterMainPageData
     */
    public final void filterMainPageData() {
        // Nothing happens until both the adapter and page data exist.
        if (discoveryAdapter == null || discoverPageData == null) {
            return;
        }
        List<DiscoveryMainPageData> discoveryMainPageData = discoverPageData.getMainPageData();
        // Starts each pass from the full page data, so sections removed earlier come back when the
        // device mode allows them again.
        mainPageDataList.clear();
        mainPageDataList.addAll(discoveryMainPageData);
        if (CollectionUtil.isEmpty(mainPageDataList)) {
            FaLog.error(TAG, "filter main page data is empty");
        } else {
            Iterator<DiscoveryMainPageData> iterator = mainPageDataList.iterator();
            while (iterator.hasNext()) {
                DiscoveryMainPageData mainPage = iterator.next();
                // Entries that are null or have an empty type are only logged and stay in the
                // list.
                if (mainPage != null && !TextUtils.isEmpty(mainPage.getType())) {
                    switch (mainPage.getType()) {
                        case "ABILITY_SPACE":
                            // The ability space section needs the add-one-page support check for
                            // page 0 and is also dropped in PC mode and simple mode.
                            boolean isSupportFiveByFive = AbilitySpacePresenter.getInstance()
                                .isAddOnePageSupported(context, 0);
                            if (DeviceManagerUtil.isPcMode() || ResourceUtil.getSimpleMode(context)
                                || !isSupportFiveByFive) {
                                FaLog.error(TAG, "not support abilitySpace");
                                iterator.remove();
                            }
                            break;
                        case "PROMOTION":
                            // Promotion sections are dropped only while a phone is in landscape.
                            if (PhoneScreenUiUtil.isCellPhoneLandscape()) {
                                FaLog.error(TAG, "PPS is not support landscape");
                                iterator.remove();
                            }
                            break;
                        case "RECOMMEND_V2":
                            // The combined recommend section is dropped in PC mode.
                            if (DeviceManagerUtil.isPcMode()) {
                                FaLog.warn(TAG, "recommendCombinationView is not support PC");
                                iterator.remove();
                            }
                            break;
                        default:
                            FaLog.info(TAG, "no need filter type is :" + mainPage.getType());
                            break;
                    }
                } else {
                    FaLog.error(TAG, "filter mainPage data or type is null");
                }
            }
        }
        // An empty result leaves the adapter untouched, so it keeps showing its previous sections.
        if (CollectionUtil.isNotEmpty(mainPageDataList)) {
            FaLog.debug(TAG, "main page data size :" + mainPageDataList.size());
            discoveryAdapter.discoverPageData = discoverPageData;
            discoveryAdapter.mainPageDataList = mainPageDataList;
            discoveryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the network status banner.
     *
     * @param event network status event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent event) {
        String getNetWorkStatus = event.getNetWorkStatus();
        FaLog.info(TAG, "getNetWorkStatus " + getNetWorkStatus);
        // Poor network shows the banner without the configure link, sets the retry text with a tap
        // listener, and queues a query report.
        if ("poor_network".equals(getNetWorkStatus)) {
            updateNoNetworkLayout(true, false);
            Optional.ofNullable(discoveryPresenter).ifPresent(QueryReportConsumer.INSTANCE);
            return;
        }

        boolean isDisconnectedNetWork = "disconnected_network".equals(getNetWorkStatus);
        // Any other status hides the banner only when it is not "disconnected_network"; in both
        // cases the configure link is shown and tapping the text does nothing.
        updateNoNetworkLayout(isDisconnectedNetWork, true);
        // The no-network report is queued only if the device still reports no network at this
        // moment.
        if (isDisconnectedNetWork && !NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            PriorityThreadPoolUtil.executor(new DiscoveryNoNetworkReportTask(this));
        }
        // Once connected, the main page is asked for again only when the last cloud response code
        // was not 200.
        if (!isDisconnectedNetWork && MainPagePresenter.sLastResponseCode != 200) {
            MainPagePresenter.getInstance().askMainPageFromCloud(null);
        }
    }

    public final void updateNoNetworkLayout(boolean needShowNetBanner, boolean needShowConfigure) {
        // Banner visibility is set before setTipsVisibleOrGone runs, because that check reads it.
        netStatusLayout.setVisibility(needShowNetBanner ? View.VISIBLE : View.GONE);
        noInternetConfigureLayout.setVisibility(needShowConfigure ? View.VISIBLE : View.GONE);
        // With the configure link shown the text says there is no network; without it the text
        // asks to retry the server connection.
        noInternetRefreshTextView.setText(needShowConfigure ? StringResources.no_network :
                StringResources.connect_server_fail_retry);
        setTipsVisibleOrGone();
        if (needShowConfigure) {
            noInternetRefreshTextView.setOnClickListener(null);
        } else {
            noInternetRefreshTextView.setOnClickListener(ServiceDiscoveryClickListener.INSTANCE);
        }
    }

    public final void setTipsVisibleOrGone() {
        String tipsShowString = SharedPrefsUtil.getPreferenceStr(context, "tips_show_number", "");
        FaLog.info(TAG, "setTipsVisibleOrGone tipsShowString = " + tipsShowString);
        // The preference holds "version#count"; an empty value, a value without exactly two parts,
        // a different version or a count that is not a number all reset the count to 0.
        if ("".equals(tipsShowString)) {
            tipsShowNumber = INITIAL_VALUE;
        } else {
            String[] numInfo = tipsShowString.split("#");
            if (numInfo.length != 2) {
                tipsShowNumber = INITIAL_VALUE;
            } else if (TerminalUtil.getVersion().equals(numInfo[0])) {
                try {
                    tipsShowNumber = Integer.parseInt(numInfo[1]);
                } catch (NumberFormatException e) {
                    tipsShowNumber = INITIAL_VALUE;
                    FaLog.debug(TAG, "confirmTipsShowNumber NumberFormatException");
                }
            } else {
                tipsShowNumber = INITIAL_VALUE;
            }
        }

        // A missing setting reads as -1, so the card only shows when auto update was explicitly
        // stored as 0.
        int autoUpdateStatus = Settings.Secure.getInt(context.getContentResolver(),
                "service_auto_update", -1);
        if (autoUpdateStatus == INITIAL_VALUE && tipsShowNumber < 3 &&
                netStatusLayout.getVisibility() == View.GONE) {
            // Stamped before the week check and kept even if the card stays hidden; the button
            // handlers save it.
            tipsLastDisplayedTime = System.currentTimeMillis();
            long lastTime = Settings.Secure.getLong(context.getContentResolver(),
                "tips_last_displayed_time", -1);
            int subscribeStatus = SharedPrefsUtil.getPreferenceInt(this.context,
                "subscribe_add_to_home_flag", 0);
            // Read as (stored time exists and now is within 604800000 ms, seven days, of it) or
            // subscribe flag not 1; example: stored T and now T plus 3 days hides the card, T plus
            // 8 days with flag 1 shows it.
            if (lastTime != -1 && (tipsLastDisplayedTime <= lastTime + 604800000L) ||
                subscribeStatus != 1) {
                tipsLayout.setVisibility(View.GONE);
            } else {
                // Showing the card also queues the update notify task.
                PriorityThreadPoolUtil.executor(new FaUpdateNotifyTask(this));
                tipsLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Also hides the card while the network banner is visible.
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * resumeDiscoveryView
     *
     */
    public void resumeDiscoveryView() {
        FaLog.info(TAG, "refreshDiscoveryView resume");
        if (refreshHandler != null) {
            Message msg = refreshHandler.obtainMessage();
            msg.what = REFRESH_MSG_TYPE_BANNER;
            // The banner refresh runs 200 ms later on the main thread; pauseBannerAutoPlay can
            // still cancel it before then.
            refreshHandler.sendMessageDelayed(msg, 200L);
        } else {
            FaLog.error(TAG, "refreshDiscoveryView refreshHandler is null");
        }
        // A working network hides the banner and then re-checks the tips, which may now show.
        if (NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            if (netStatusLayout != null) {
                netStatusLayout.setVisibility(View.GONE);
                setTipsVisibleOrGone();
            } else {
                FaLog.info(TAG, "netStatusLayout is null");
            }
        }
    }

    /**
     * pauseBannerAutoPlay
     */
    public void pauseBannerAutoPlay() {
        FaLog.debug(TAG, "onPause");
        // Removing the pending refresh stops a resume that is still queued from restarting
        // auto-play after this pause.
        refreshHandler.removeMessages(REFRESH_MSG_TYPE_BANNER);
        stopBannerAutoPlay();
    }

    /**
     * restartBannerAutoPlay
     */
    public void restartBannerAutoPlay() {
        FaLog.debug(TAG, "restart all in-screen banner autoPlay");
        // Only banner views inside currently attached rows are restarted; rows scrolled off and
        // recycled are skipped.
        List<FaBannerView> allInScreenBannerView = getAllInScreenBannerView();
        allInScreenBannerView.forEach(FaBannerView::startAutoPlay);
    }

    /**
     * stopBannerAutoPlay
     */
    public void stopBannerAutoPlay() {
        FaLog.debug(TAG, "stop all in-screen banner autoPlay");
        List<FaBannerView> allInScreenBannerView = getAllInScreenBannerView();
        allInScreenBannerView.forEach(FaBannerView::stopAutoPlay);
    }

    /**
     * exposeAllInScreenBanners
     */
    public void exposeAllInScreenBanners() {
        FaLog.debug(TAG, "exposure all in-screen banner point");
        List<FaBannerView> allInScreenBannerView = getAllInScreenBannerView();
        // Each in-screen banner is passed to a shared consumer that syncs and reports its current
        // page.
        allInScreenBannerView.forEach(BannerPageSyncConsumer.INSTANCE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber is registered twice, so repeat attaches check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Pending refreshes are dropped; the handler is kept, so pause and resume work again after
        // the view is attached again.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        ServiceFromAppPresenter.getInstance();
        if (ServiceFromAppPresenter.instance != null) {
            ServiceFromAppPresenter.instance = null;
        }
    }

    private List<FaBannerView> getAllInScreenBannerView() {
        List<FaBannerView> faBannerViewList = new ArrayList<>();
        // Returns an empty list rather than null, so callers can iterate without a check.
        if (discoveryContainer == null) {
            FaLog.warn(TAG, "get banner view failed, discoveryContainer is null");
            return faBannerViewList;
        }

        // Walks attached children only, so the result covers rows on or near the screen.
        for (int i = 0; i < discoveryContainer.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = discoveryContainer.getChildViewHolder(discoveryContainer.getChildAt(i));
            if (holder instanceof ServiceDiscoveryAdapter.AutoPlayBannerViewHolder) {
                View holderView = ((ServiceDiscoveryAdapter.AutoPlayBannerViewHolder) holder).itemView;
                FaBannerView faBannerView = holderView.findViewById(ViewIds.ability_banner_view);
                if (faBannerView != null) {
                    faBannerViewList.add(faBannerView);
                    FaLog.debug(TAG, "add the banner view in screen");
                }
            }
        }
        FaLog.debug(TAG, "banner view in screen size is " + faBannerViewList.size());
        return faBannerViewList;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a popup is showing, move gestures are taken by this view, so the list underneath
        // does not scroll; other actions follow the default handling.
        if (PopUtils.isShow() && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListViewRefreshEvent(FormManagerViewEvent refreshEvent) {
        if (refreshEvent == null) {
            FaLog.error(TAG, "refreshEvent is empty");
            return;
        }
        // Only columns 1 and 3 are handled; state 10 pauses banner auto-play and any other state
        // resumes the page.
        if (refreshEvent.getColumn() == 1
            || refreshEvent.getColumn() == 3) {
            if (refreshEvent.getState() == 10) {
                pauseBannerAutoPlay();
            } else {
                resumeDiscoveryView();
            }
        }
    }
}
