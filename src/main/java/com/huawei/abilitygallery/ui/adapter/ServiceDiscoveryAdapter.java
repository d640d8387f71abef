/*
 * Backs the discovery page's RecyclerView, turning each entry of mainPageDataList into one section
 * of the page. getItemViewType maps an entry's type string to a numeric view type,
 * onCreateViewHolder inflates a matching layout and inner holder, and onBindViewHolder hands the
 * entry, a Glide load priority and the data source from discoverPageData to that holder's
 * bindData. The holders are inner classes, so they read the adapter's context, mainView, viewPager
 * and nativeAdMap, and two of them write back into the adapter's recommendViewHolder and
 * faBannerView fields. mainPageDataList and discoverPageData must be set by the caller before
 * binding, since the constructor sets neither. The ad holder reuses a native ad found in
 * nativeAdMap for its ad id and otherwise starts an asynchronous ad load.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.presenter.FilterFromAppTask;
import app.presenter.ServiceFromAppPresenter;
import ability.gallery.adapter.listener.AbilitySpaceDataSourceSetter;
import ability.gallery.adapter.listener.DataSourceConsumer;
import ability.gallery.adapter.listener.PpsAdDislikeClickListener;
import ability.gallery.adapter.listener.PpsAdListener;
import ability.gallery.adapter.listener.PpsAdLoadedListener;
import app.gallery.ui.callbacks.AppServiceListCallback;
import app.torrifen.startup.FromAppViewObservable;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.PpsData;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.support.expose.entities.SpecialRecommendationData;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.ui.view.RecommendCombinationView;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Service Discovery RecyclerView Adapter
 */
public class ServiceDiscoveryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ServiceDiscoveryAdapter";
    /**
     * discover page view data that entity class
     */
    public DiscoverPageData discoverPageData;

    /**
     * discover main page data list that entity class
     */
    public List<DiscoveryMainPageData> mainPageDataList;

    /**
     * the context
     */
    public Context context;

    /**
     * discover main view
     */
    public AbilityCenterMainView mainView;

    /**
     * discover view pager
     */
    public HwViewPager viewPager;

    /**
     * loaded native ads keyed by ad id
     */
    public HashMap<String, NativeAd> nativeAdMap = new HashMap<>();

    /**
     * discover FaBanner view
     */
    public FaBannerView faBannerView;

    /**
     * discover Recommend view holder
     */
    public RecommendViewHolder recommendViewHolder;

    /**
     * the parameter constructor
     *
     * @param context the context
     * @param mainView discover main view
     * @param viewPager discover view pager
     */
    public ServiceDiscoveryAdapter(Context context, AbilityCenterMainView mainView, HwViewPager viewPager) {
        // Only the view references are stored; mainPageDataList stays null until assigned, so
        // getItemCount reports 0 items until then.
        this.context = context;
        this.mainView = mainView;
        this.viewPager = viewPager;
    }

    /**
     * inflate the item layout
     *
     * @param group instance of ViewGroup
     * @param layoutId the layoutId and instance of int value
     * @return view instance of View
     */
    public final View inflateView(@NonNull ViewGroup group, int layoutId) {
        // Passing the parent gives the item the parent's layout params, while attachToRoot false
        // leaves adding the view to the RecyclerView itself.
        return LayoutInflater.from(group.getContext()).inflate(layoutId, group, false);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, so no binding happens until data arrives.
        return CollectionUtil.isEmpty(mainPageDataList) ? 0 : mainPageDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the fallback for a missing list, a bad position or an unknown type string.
        int viewType = 0;
        if (CollectionUtil.isNotEmpty(mainPageDataList)) {
            if ((position < 0) || position >= mainPageDataList.size()) {
                FaLog.error(TAG, "getItemViewType, position = " + position + " is not correct");
            } else {
                // The entry's type must not be null, because a switch on a null String throws
                // NullPointerException.
                String type = mainPageDataList.get(position).getType();
                switch (type) {
                    case "PLACEHOLDER_APP":
                        viewType = 3;
                        break;
                    case "BANNER":
                        ArrayList<BannerData> bannerDataList =
                                mainPageDataList.get(position).getContent().getBannerDataList();
                        // A BANNER entry picks its holder by its own banner list: a list with 3
                        // banners gives type 1, the auto-play banner, while a null or empty list
                        // gives type 10, which shows the entry's special subject recommendation
                        // instead.
                        viewType = ((bannerDataList != null) && (bannerDataList.size() > 0)) ? 1 : 10;
                        break;
                    case "RECOMMEND_V2":
                        viewType = 2;
                        break;
                    case "ABILITY_SPACE":
                        viewType = 5;
                        break;
                    case "PRODUCTTAG":
                        viewType = 6;
                        break;
                    // PROMOTION entries become type 7, the native ad holder, which
                    // onBindViewHolder fills only in phone portrait.
                    case "PROMOTION":
                        viewType = 7;
                        break;
                    // FEATURETAG (4), ABILITY_TEST (8) and NEARBY (9) stay distinct types but
                    // share the classification holder in onCreateViewHolder.
                    case "FEATURETAG":
                        viewType = 4;
                        break;
                    case "ABILITY_TEST":
                        viewType = 8;
                        break;
                    case "NEARBY":
                        viewType = 9;
                        break;
                    default:
                        FaLog.warn(TAG, "ServiceDiscoveryAdapter: view type is not found :" + type);
                        break;
                }
            }
        }
        // An out-of-range position or an unknown type string leaves type 0. onCreateViewHolder
        // gives type 0 an empty holder that binds nothing.
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder created by onCreateViewHolder, the blank type 0 holder included, extends
        // ServiceDiscoveryViewHolder, so this cast holds for this adapter's rows.
        ServiceDiscoveryViewHolder holder = (ServiceDiscoveryViewHolder) viewHolder;
        if (position >= 0 && position < mainPageDataList.size()) {
            Priority priority;
            // Only the first three rows of the home page get raised priority: on the home page,
            // positions 0 and 1 get IMMEDIATE, position 2 gets HIGH and position 3 gets NORMAL;
            // off the home page, even position 0 gets NORMAL.
            if (Utils.isServiceDiscoveryHomePage() && position <= 2) {
                priority = position == 2 ?
                        Priority.HIGH : Priority.IMMEDIATE;
            } else {
                priority = Priority.NORMAL;
            }

            DiscoveryMainPageData mainPageData = mainPageDataList.get(position);
            // Ad rows are shown and bound only in phone portrait; in any other layout the
            // container is hidden and bindData is skipped, so no ad is loaded.
            if (holder instanceof PpsAdViewHolder) {
                if (PhoneScreenUiUtil.isCellPhonePortrait()) {
                    FaLog.info(TAG, "Setting discovery PPS ad to visible in portrait mode");
                    ((PpsAdViewHolder) holder).ppsAdContainerView.setVisibility(View.VISIBLE);
                    holder.bindData(mainPageData, priority, discoverPageData.getDataSource());
                } else {
                    FaLog.info(TAG, "Setting discovery PPS ad to gone in non_portrait mode");
                    ((PpsAdViewHolder) holder).ppsAdContainerView.setVisibility(View.GONE);
                }
            } else {
                FaLog.info(TAG, "bind data to " + holder);
                // discoverPageData must be non-null here, since its data source is read for every
                // in-range row.
                holder.bindData(mainPageData, priority, discoverPageData.getDataSource());
            }
        } else {
            FaLog.error(TAG, "onBindViewHolder, position = " + position + " is not correct");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        LogHelper.logWithValue("View Type is: ", viewType, "TAG");
        // Each case matches a value that getItemViewType returns; several types share a layout but
        // differ in which part of the entry their holder reads.
        switch (viewType) {
            case 3:
                View faAppView = inflateView(group, LayoutResources.discovery_main_from_app_view);
                return new ServiceFromAppViewHolder(faAppView);
            case 1:
                View faBannerView = inflateView(group, LayoutResources.auto_play_banner_view);
                return new AutoPlayBannerViewHolder(faBannerView);
            case 10:
                View discoverSpecial = inflateView(group, LayoutResources.recommendation_banner_view);
                return new RecommendationBannerViewHolder(discoverSpecial);
            case 2:
                View recommendView = inflateView(group, LayoutResources.discovery_main_recommend_view);
                // The adapter keeps only the most recently created recommend holder in
                // recommendViewHolder.
                recommendViewHolder = new RecommendViewHolder(recommendView);
                return recommendViewHolder;
            case 5:
                View abilitySpaceView = inflateView(group, LayoutResources.discovery_main_ability_space_view);
                return new AbilitySpaceViewHolder(abilitySpaceView);
            // Product tags reuse the classification layout but get their own holder, which reads
            // getProductTagData instead of getServiceCategoryData.
            case 6:
                View productTagView = inflateView(group,
                        LayoutResources.discovery_main_classification_view);
                return new ServiceProductTagViewHolder(productTagView);
            // Feature tags, ability tests and nearby sections all read getServiceCategoryData
            // through the same holder.
            case 4:
            case 8:
            case 9:
                View serviceClassificationView = inflateView(group,
                        LayoutResources.discovery_main_classification_view);
                return new ServiceClassificationViewHolder(serviceClassificationView);
            case 7:
                View discoverPpsView = inflateView(group, LayoutResources.discovery_main_pps_layout);
                return new PpsAdViewHolder(discoverPpsView);
            // Type 0 gets an empty plain View whose holder binds nothing and reports an empty type
            // name, so bad or unknown entries take up a row without content.
            case 0:
                return new ServiceDiscoveryViewHolder(new View(group.getContext())) {
                    @Override
                    public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
                    }

                    @Override
                    public String getTypeName() {
                        return "";
                    }
                };
            default:
                // Reached only for a view type value that getItemViewType does not produce.
                throw new Resources.NotFoundException("ServiceDiscoveryAdapter: view type is not found.");
        }
    }

    /**
     * service discovery base view holder
     *
     */
    public abstract class ServiceDiscoveryViewHolder extends RecyclerView.ViewHolder {
        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public ServiceDiscoveryViewHolder(View itemView) {
            // Subclasses find their content view in itemView and do their listener setup once
            // here, while bindData runs on every bind, recycled holders included.
            super(itemView);
        }

        /**
         * the onBindViewHolder interface
         *
         * @param mainPageData instance of DiscoveryMainPageData
         * @param priority instance of Priority
         * @param dataSource dataSource string
         */
        public abstract void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource);

        /**
         * the module type name
         */
        public abstract String getTypeName();
    }

    /**
     * service from apps view holder
     *
     */
    public class ServiceFromAppViewHolder extends ServiceDiscoveryViewHolder {
        /**
         * discover Service From App view
         */
        public ServiceFromAppView serviceFromAppView;

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public ServiceFromAppViewHolder(View itemView) {
            // The view pager and child attach listener are wired once per holder, not per bind.
            super(itemView);
            serviceFromAppView = itemView.findViewById(ViewIds.service_form_app_view);
            serviceFromAppView.setViewPager(viewPager);
            // Removing the listener before adding it keeps contentRecyclerView from holding the
            // same listener twice.
            serviceFromAppView.contentRecyclerView.removeOnChildAttachStateChangeListener(
                    serviceFromAppView.childAttachStateListener);
            serviceFromAppView.contentRecyclerView.addOnChildAttachStateChangeListener(
                    serviceFromAppView.childAttachStateListener);
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            if (serviceFromAppView == null || mainPageData == null) {
                FaLog.error(TAG, "serviceFromAppView or mPageData is null");
                return;
            }
            serviceFromAppView.setVisibility(View.VISIBLE);
            // This is a reference check: binding the same entry object again only re-adapts the
            // layout to the device, while an equal but distinct object is reloaded.
            if (serviceFromAppView.pageData == mainPageData) {
                FaLog.info("ServiceFromAppView", "the data source is the same, no need to reload data");
                serviceFromAppView.adaptDeviceType();
            } else {
                // pageData is stored before filtering starts, so a rebind with this same entry
                // takes the no-reload branch even if the filter task has not finished.
                serviceFromAppView.pageData = mainPageData;
                FaLog.info("ServiceFromAppView", "it is data from MAIN_PAGE");
                if (CollectionUtil.isEmpty(mainPageData.getContent().getAppContentList())) {
                    FaLog.error("ServiceFromAppView", "no new data");
                    // With no app content, the view notifies FromAppViewObservable observers
                    // asynchronously with the value 1 instead of starting a filter task.
                    FromAppViewObservable.getInstance().notifyObserversAsync(1);
                } else {
                    ServiceFromAppPresenter presenter = ServiceFromAppPresenter.getInstance();
                    Context viewContext = serviceFromAppView.mContext;
                    List<FaDetailsShuttle> appContentList = mainPageData.getContent().getAppContentList();
                    AppServiceListCallback callback = new AppServiceListCallback(serviceFromAppView);
                    // Filtering runs off the UI thread on PriorityThreadPoolUtil's executor, and
                    // the result reaches the view through AppServiceListCallback, which wraps it.
                    PriorityThreadPoolUtil.executor(
                            new FilterFromAppTask(presenter, 2, appContentList, viewContext, callback));
                }
            }
            // The data source is updated on all three paths, including the no-reload path.
            serviceFromAppView.setDataSource(dataSource);
        }

        @Override
        public String getTypeName() {
            return "service from apps";
        }
    }

    /**
     * product tag view holder
     *
     */
    public class ServiceProductTagViewHolder extends ServiceDiscoveryViewHolder {
        /**
         * discover service classification view
         */
        public ServiceClassificationView serviceClassificationView;

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public ServiceProductTagViewHolder(View itemView) {
            super(itemView);
            serviceClassificationView = itemView.findViewById(ViewIds.service_classification_view);
            // Removing the listener before adding it keeps mContentRv from holding the same
            // listener twice.
            serviceClassificationView.mContentRv.removeOnChildAttachStateChangeListener(
                    serviceClassificationView.mAttachStateListener);
            serviceClassificationView.mContentRv.addOnChildAttachStateChangeListener(
                    serviceClassificationView.mAttachStateListener);
            serviceClassificationView.setViewPager(viewPager);
            serviceClassificationView.setMainView(mainView);

        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            // Besides the view and entry, a null content object also stops the bind here.
            if (serviceClassificationView == null || mainPageData == null || mainPageData.getContent() == null) {
                FaLog.error(TAG, "serviceClassificationView or mainPageData is null");
                return;
            }
            serviceClassificationView.setPriority(priority);
            // Hiding the view first means every early return below leaves the row hidden, so a
            // recycled row does not keep showing the previous entry's items.
            serviceClassificationView.setVisibility(View.GONE);
            ServiceCategoryData categoryData = mainPageData.getContent().getProductTagData();
            if (categoryData == null) {
                FaLog.error(TAG, "refreshData ServiceCategoryData is null");
                return;
            }
            if (CollectionUtil.isEmpty(categoryData.getFaDetailsArrayList())) {
                FaLog.error(TAG, "no fa info");
                return;
            }
            serviceClassificationView.setVisibility(View.VISIBLE);
            // The column type is set before loadData so the view knows it is showing a product tag
            // section.
            serviceClassificationView.setColumnType("PRODUCTTAG");
            String deepLinkUri = mainPageData.getDeeplinkSource();
            serviceClassificationView.loadData(deepLinkUri, categoryData);
            serviceClassificationView.setDataSource(dataSource);
        }

        @Override
        public String getTypeName() {
            return "product tag";
        }
    }

    /**
     * service classification view holder
     *
     */
    public class ServiceClassificationViewHolder extends ServiceDiscoveryViewHolder {
        /**
         * discover service classification view
         */
        public ServiceClassificationView serviceClassificationView;

        /**
         * module name
         */
        public String categoryName = "";

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public ServiceClassificationViewHolder(View itemView) {
            super(itemView);
            serviceClassificationView = itemView.findViewById(ViewIds.service_classification_view);
            // Same listener dedupe and wiring as the product tag holder, done once per holder.
            serviceClassificationView.mContentRv.removeOnChildAttachStateChangeListener(
                    serviceClassificationView.mAttachStateListener);
            serviceClassificationView.mContentRv.addOnChildAttachStateChangeListener(
                    serviceClassificationView.mAttachStateListener);
            serviceClassificationView.setViewPager(viewPager);
            serviceClassificationView.setMainView(mainView);
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            if (serviceClassificationView == null || mainPageData == null) {
                FaLog.error(TAG, "serviceClassificationView or mainPageData is null");
                return;
            }
            serviceClassificationView.setPriority(priority);
            // Hidden first, so a missing category or an empty item list leaves the row hidden.
            serviceClassificationView.setVisibility(View.GONE);
            ServiceCategoryData categoryData = mainPageData.getContent().getServiceCategoryData();
            if (categoryData == null) {
                FaLog.error(TAG, "refreshData ServiceCategoryData is null");
                return;
            }
            if (CollectionUtil.isEmpty(categoryData.getFaDetailsArrayList())) {
                FaLog.error(TAG, "no fa info");
                return;
            }
            serviceClassificationView.setVisibility(View.VISIBLE);
            String deepLinkUri = mainPageData.getDeeplinkSource();
            serviceClassificationView.loadData(deepLinkUri, categoryData);
            // categoryName changes only after a successful load, so getTypeName returns an empty
            // string until then and keeps the last loaded name if a later bind returns early.
            categoryName = categoryData.getCategoryName();
            serviceClassificationView.setDataSource(dataSource);
        }

        @Override
        public String getTypeName() {
            return categoryName;
        }
    }

    /**
     * ability space view holder
     *
     */
    public class AbilitySpaceViewHolder extends ServiceDiscoveryViewHolder {

        public static final int DEFAULT_INDEX = 0;

        /**
         * the ability space title
         */
        public final String abilitySpaceTitle = context.getString(StringResources.ability_space_title);

        /**
         * discover ability space view
         */
        public AbilitySpaceView abilitySpaceView;

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public AbilitySpaceViewHolder(View itemView) {
            // abilitySpaceTitle is read from the adapter's context when the holder is built,
            // before this body runs.
            super(itemView);
            abilitySpaceView = itemView.findViewById(ViewIds.ability_space_view);
            // Removing the listener before adding it keeps contentRv from holding the same
            // listener twice.
            abilitySpaceView.contentRv.removeOnChildAttachStateChangeListener(
                    abilitySpaceView.mAttachStateListener);
            abilitySpaceView.contentRv.addOnChildAttachStateChangeListener(
                    abilitySpaceView.mAttachStateListener);
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            if (abilitySpaceView == null) {
                FaLog.error(TAG, "abilitySpaceView is null");
                return;
            }
            abilitySpaceView.setPriority(priority);
            // Hidden first, so an empty ability list leaves the row hidden.
            abilitySpaceView.setVisibility(View.GONE);
            FaLog.info(TAG, "abilitySpaceView is loading");
            ArrayList abilityDetailsList = mainPageData.getContent().getAbilitySpaceDataList();
            if (CollectionUtil.isEmpty(abilityDetailsList)) {
                FaLog.error(TAG, "ability space details is empty");
                return;
            }
            abilitySpaceView.setVisibility(View.VISIBLE);
            // Each ability item is stamped with the data source through
            // AbilitySpaceDataSourceSetter before the list is handed to the view.
            abilityDetailsList.forEach(new AbilitySpaceDataSourceSetter(dataSource));
            abilitySpaceView.loadData(abilityDetailsList, dataSource);
            abilitySpaceView.setDataSource(dataSource);
            String deepLinkUri = mainPageData.getDeeplinkSource();
            abilitySpaceView.loadData(abilityDetailsList, deepLinkUri);
            // The view gets this holder's current absolute position in the adapter.
            abilitySpaceView.setPosition(getAbsoluteAdapterPosition());
        }

        @Override
        public String getTypeName() {
            return abilitySpaceTitle;
        }
    }

    /**
     * recommend view holder
     *
     */
    public class RecommendViewHolder extends ServiceDiscoveryViewHolder {

        public static final int DEFAULT_INDEX = 0;

        /**
         * the recommend title
         */
        public final String recommendTitle = context.getString(StringResources.recommend);

        /**
         * discover recommend view
         */
        public RecommendCombinationView recommendCombinationView;

        /**
         * discover main page data object
         */
        public DiscoveryMainPageData currentPageData;

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            recommendCombinationView = itemView.findViewById(ViewIds.recommend_combination_view);
            // The child listener on the combination view is set once per holder.
            recommendCombinationView.setOnRecyclerViewChildListener();
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            if (recommendCombinationView == null || mainPageData == null) {
                FaLog.error(TAG, "RecommendCombinationView or mainPageData is null");
                return;
            }
            // Priority is applied before the checks, so it takes effect even when the bind stops
            // early.
            recommendCombinationView.setPriority(priority);
            ArrayList recommendDataList = mainPageData.getContent().getRecommendV2DataList();
            if (CollectionUtil.isEmpty(recommendDataList)) {
                FaLog.warn(TAG, "RecommendCombinationView data is empty");
                recommendCombinationView.setVisibility(View.GONE);
                return;
            }
            // Unlike the from-app holder's reference check, this uses equals, so equal data skips
            // the data source stamping, loadData, setMainView and setDataSource steps.
            if (mainPageData.equals(currentPageData)) {
                FaLog.warn(TAG, "RecommendCombinationView data is equal, not need refresh");
                return;
            }
            // Each recommend item is stamped with the data source before currentPageData is
            // recorded and the list is loaded.
            recommendDataList.forEach(new DataSourceConsumer(dataSource));
            currentPageData = mainPageData;
            String deepLinkUri = mainPageData.getDeeplinkSource();
            recommendCombinationView.loadData(deepLinkUri, recommendDataList);
            recommendCombinationView.setMainView(mainView);
            recommendCombinationView.setDataSource(dataSource);
        }

        @Override
        public String getTypeName() {
            return recommendTitle;
        }
    }

    /**
     * auto play banner view holder
     *
     */
    public class AutoPlayBannerViewHolder extends ServiceDiscoveryViewHolder {
        /**
         * discover FaBanner view
         */
        public FaBannerView faBannerView;

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public AutoPlayBannerViewHolder(View itemView) {
            super(itemView);
            // The found banner view is stored both in this holder and in the adapter's
            // faBannerView, so the adapter always points at the most recently created banner view.
            ServiceDiscoveryAdapter.this.faBannerView = faBannerView = itemView.findViewById(ViewIds.ability_banner_view);
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            faBannerView.setDataSource(dataSource);
            if (faBannerView == null || mainPageData == null) {
                FaLog.error(TAG, "mFaBannerView or mPageData is null");
                return;
            }
            ArrayList<BannerData> bannerDataList = mainPageData.getContent().getBannerDataList();
            // A null or empty banner list hides the row and skips all further setup.
            if (bannerDataList == null || bannerDataList.size() == 0) {
                FaLog.info(TAG, "no bannerData");
                faBannerView.setVisibility(View.GONE);
                return;
            }

            LogHelper.logListSize(bannerDataList, LogHelper.newBuilder("refreshView bannerDataList.size():"), TAG);
            faBannerView.setVisibility(View.VISIBLE);
            // The row is made visible and given the adapter's viewPager before the banner list and
            // deep link source are passed in.
            faBannerView.setMainViewPager(viewPager);
            String deepLinkUri = mainPageData.getDeeplinkSource();
            faBannerView.setBannerListData(bannerDataList, deepLinkUri);
        }

        @Override
        public String getTypeName() {
            return "banner";
        }
    }

    /**
     * Holder for type 10, the BANNER entries without their own banner list, which shows the
     * entry's special subject recommendation data instead.
     */
    public class RecommendationBannerViewHolder extends ServiceDiscoveryViewHolder {
        /**
         * recommendation banner service view
         */
        public BannerServiceView bannerServiceView;

        /**
         * module type name
         */
        public String categoryName = "";

        /**
         * the parameter constructor
         *
         * @param itemView the service discovery special item view
         */
        public RecommendationBannerViewHolder(View itemView) {
            super(itemView);
            bannerServiceView = itemView.findViewById(ViewIds.special_recommendation_container);
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            bannerServiceView.setDataSource(dataSource);
            SpecialRecommendationData specialRecommendationData = mainPageData.getContent()
                    .getSpecialSubjectRecommendation();
            if (bannerServiceView == null) {
                FaLog.error(TAG, " mRecommendationContainer is null");
                return;
            }
            if (specialRecommendationData == null) {
                FaLog.error(TAG, "data is null");
                bannerServiceView.setVisibility(View.GONE);
                return;
            }
            // Special data with no banners hides the row, just as missing special data does.
            if (CollectionUtil.isEmpty(specialRecommendationData.getBannerDataList())) {
                FaLog.info(TAG, "specialRecommendationData or banner data is empty");
                bannerServiceView.setVisibility(View.GONE);
                return;
            }
            String pageUri = mainPageData.getDeeplinkSource();
            // The deep link source is set before the view is made visible and given the special
            // data.
            bannerServiceView.setDeeplinkSource(pageUri);
            bannerServiceView.setVisibility(View.VISIBLE);
            bannerServiceView.setSpecialData(specialRecommendationData);
            // categoryName changes only after a full bind, so getTypeName returns the last
            // category that was actually shown, or an empty string if none was.
            categoryName = specialRecommendationData.getCategoryName();
        }

        @Override
        public String getTypeName() {
            return categoryName;
        }
    }

    /**
     * Holder for PROMOTION entries (type 7), holding one native ad container; onBindViewHolder
     * calls bindData only in phone portrait.
     */
    public class PpsAdViewHolder extends ServiceDiscoveryViewHolder {
        /**
         * Exposes the enclosing adapter as a field, so objects given this holder, such as its
         * listeners, can reach the adapter.
         */
        public final ServiceDiscoveryAdapter adapter = ServiceDiscoveryAdapter.this;

        /**
         * discovery PPS ad view
         */
        public PpsAdContainerView ppsAdContainerView;

        /**
         * the parameter constructor
         *
         * @param itemView instance of View
         */
        public PpsAdViewHolder(View itemView) {
            super(itemView);
            ppsAdContainerView = itemView.findViewById(ViewIds.discovery_pps_view);
            // The dislike listener gets this holder and is registered once per holder.
            ppsAdContainerView.setPpsRemoveListener(new PpsAdDislikeClickListener(this));
        }

        @Override
        public void bindData(DiscoveryMainPageData mainPageData, Priority priority, String dataSource) {
            // The remove control is hidden at the start of every bind, before any check can
            // return.
            ppsAdContainerView.setRemoveViewVisibility(View.GONE);
            if (ppsAdContainerView.getPpsAdView() == null || ppsAdContainerView.getPpsAdMark() == null ||
                    mainPageData == null) {
                FaLog.error(TAG, "PpsAdViewHolder PPS ad view or mainPageData is null");
                return;
            }
            discoverPageData.getStrategyId();
            discoverPageData.getBucketId();
            // The container records this holder's adapter position at bind time.
            ppsAdContainerView.index = getAdapterPosition();
            if (mainPageData.getContent() == null) {
                FaLog.warn(TAG, "PpsAdViewHolder content is null");
                return;
            }
            PpsData ppsData = mainPageData.getContent().getPpsData();
            if (ppsData == null) {
                FaLog.warn(TAG, "PpsAdViewHolder ppsData is null");
                return;
            }
            String adId = ppsData.getAdId();
            // The ad id and data source are stored on the container before the empty-id check, so
            // an empty id still overwrites the values from a previous bind.
            ppsAdContainerView.setAdId(adId);
            ppsAdContainerView.setDataSource(dataSource);
            // A null or empty ad id stops the bind before the mark image is set or any ad is shown
            // or loaded.
            if (adId == null || "".equals(adId)) {
                FaLog.warn(TAG, "PpsAdViewHolder adId is null");
                return;
            }
            // The remove view is tagged with this entry, so code holding the remove view can get
            // the entry from its tag.
            ppsAdContainerView.getRemoveView().setTag(mainPageData);
            ppsAdContainerView.setPpsMarkImage(ppsData);
            // A native ad already in nativeAdMap for this id is shown directly; only a missing one
            // starts a new load.
            if (nativeAdMap.get(adId) != null) {
                ppsAdContainerView.showNativeAd(nativeAdMap.get(adId), ppsAdContainerView.getPpsAdView());
            } else {
                PpsAdLoadedListener loadedListener = new PpsAdLoadedListener(this, adId);
                PpsAdListener ppsAdListener = new PpsAdListener(this);
                // The loader uses the adapter's context and this ad id, sends results to the
                // loaded and ad listeners built above, and asks the SDK to deliver images itself
                // instead of returning only their URLs.
                NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, adId);
                NativeAdLoader nativeAdLoader = builder.setNativeAdLoadedListener(loadedListener)
                        .setAdListener(ppsAdListener).setNativeAdOptions(
                                new NativeAdConfiguration.Builder().setReturnUrlsForImages(false).build())
                        .build();
                // The load runs asynchronously with default ad parameters, so this bind returns
                // before any ad arrives; results reach the holder only through the listeners.
                nativeAdLoader.loadAd(new AdParam.Builder().build());
            }
        }

        @Override
        public String getTypeName() {
            return "pps ad";
        }
    }
}
