/*
 * Shows the user's added service cards as a grid in a RecyclerView. The first item is always a
 * placeholder entry of form type 8. The grid is kept in step with EventBus events, app uninstalls
 * and network state, and exposure and click data are reported from it. initView must run first: it
 * puts the placeholder into mList, builds the adapter, layout manager, drag helper and the header
 * holding RecentlyUseView, then starts a background fetch. Event handlers run on the main thread,
 * edit mList in place with matching adapter notifications, and park new cards in mNewAddList until
 * a type-6 event merges them. Exposure counters are gathered while scrolling and flushed by
 * reportExposeData on a pool thread.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;
import app.expose.report.model.DurationRecord;
import app.expose.report.model.SubReportRecord;
import ability.form.common.DataConvertUtil;
import ability.form.callback.ResultCallback;
import app.presenter.AddedFaPresenter;
import app.presenter.FaSortUpdateTask;
import app.presenter.FormPresenter;
import app.presenter.FreeInstallPresenter;
import app.presenter.NotifyInvisibleFormsTask;
import app.presenter.RecentlyUsePresenter;
import app.presenter.cache.AddedDataCache;
import app.presenter.cache.PruneCacheRunnable;
import app.gallery.ui.callbacks.ActionClickListener;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.FetchAddedDataTask;
import app.gallery.ui.callbacks.FreeInstallCallback;
import app.gallery.ui.callbacks.MyAddedNetworkClickListener;
import app.gallery.ui.callbacks.MyAddedScrollListener;
import app.gallery.ui.callbacks.MyAddedNoNetworkReportTask;
import app.gallery.ui.callbacks.MyAddedViewCallback;
import app.gallery.ui.callbacks.MyAddedViewDataProvider;
import app.gallery.ui.callbacks.MyAddedViewHandler;
import app.gallery.ui.callbacks.MyAddedViewRefreshRunnable;
import app.gallery.ui.callbacks.PackageMatchPredicate;
import ability.awareness.AwarenessDataReporter;
import ability.myadded.DragCallBackHelper;
import ability.myadded.ScrollManagerFactory;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.AwareFaDetailsDataBean;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.ui.adapter.MainViewPagerAdapter;
import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.ohos.melnenix.support.FaPromotional;
import com.huawei.ohos.localability.FormInfo;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyAddedView extends LinearLayout implements ExposeCallback {
    /**
     * Serves as the lowest valid list index in the bounds checks and as the starting scroll
     * offset.
     */
    public static final int DEFAULT_VALUE = 0;

    public Context mContext;

    public MyAddedFaAdapter mAddedAdapter;

    public HwRecyclerView mRecyclerView;

    public MainViewPagerAdapter mViewPagerAdapter;

    /**
     * Backing list of the adapter, also handed to DragCallBackHelper. After initView, index 0
     * holds mEmptyFaDetails, so real cards start at 1; that is why inserts go to position 1 and
     * exposure loops start at 1. Every edit must be paired with the matching adapter notification
     * on the main thread.
     */
    public ArrayList<FaDetails> mList = new ArrayList<>();

    public AbilityCenterMainView mMainView;

    public DragCallBackHelper mDragCallBackHelper;

    public AbilityCenterLayoutManager mLayoutManager;

    /**
     * Cards queued by type-1 events, newest at index 0, not yet shown; a type-6 event moves them
     * all into mList right after the placeholder.
     */
    public ArrayList<FaDetails> mNewAddList = new ArrayList<>();

    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * While true, updateEmptyPromptVisibility returns at once, so the prompt card is not toggled
     * during a data load; initView sets it again before starting the fetch.
     */
    public boolean mIsRefreshing = true;

    public ExposeReportItem mExposeReportItem = new ExposeReportItem();

    /**
     * Set to true by refreshAddedView just before the adapter is rebound on resume.
     */
    public boolean mIsLoadDataOnResume = false;

    public RelativeLayout mNoInternetBanner;

    public LinearLayout mNoInternetConfigureLayout;

    public TextView mNoInternetRefreshText;

    public int mScrollOffsetY = DEFAULT_VALUE;

    /**
     * Column count from resources; the layout manager's span count is twice this value.
     */
    public int mHomePageColumnCount;

    public ScrollManagerFactory mExposeHelper;

    public RecentlyUseView mRecentlyUseView;

    public LinearLayout mBannerLinearLayout;

    /**
     * Horizontal paddings computed by adaptBannerPadding; updateRecyclerPadding reads them on
     * tablets, so adaptBannerPadding must run first.
     */
    public int mPaddingStart;

    public int mPaddingEnd;

    /**
     * Created once in initView with form type 8 and kept at index 0 of mList; repeated initView
     * calls reuse the same object.
     */
    public FaDetails mEmptyFaDetails;

    /**
     * Set after every handled FaCardOperationEvent; when the window goes GONE a pending value
     * makes the current order of mList get saved, and the flag is cleared.
     */
    public boolean mIsPendingRefresh;

    /**
     * Created at the end of initView; onDetachedFromWindow drops all its messages and sets it to
     * null.
     */
    public Handler mHandler;

    /**
     * 用于上报感知的点击事件.
     */
    public AwarenessDataReporter.ItemJsonProvider mGetDataCallback = new MyAddedViewDataProvider(this);

    /**
     * Assigned to DragCallBackHelper.callback in initView, so drag results come back to this view.
     */
    public DragCallBackHelper.DragCallback mDragCallBack = new MyAddedViewCallback(this);

    /**
     * Receives the result of a free install for one card. The adapter, RecentlyUseView and this
     * view are held weakly so a running install does not keep them alive; the card and list are
     * held strongly.
     */
    public static class InstallCallback implements ResultCallback {
        public FaDetails mFaDetails;

        public ArrayList<FaDetails> mList;

        public WeakReference<MyAddedFaAdapter> mAdapter;

        public WeakReference<RecentlyUseView> mRecentlyUseView;

        public WeakReference<MyAddedView> mViewWeakReference;

        public InstallCallback(FaDetails faDetails, ArrayList<FaDetails> list, MyAddedFaAdapter adapter,
            RecentlyUseView recentlyUseView, MyAddedView myAddedView, MyAddedViewHandler myAddedViewHandler) {
            mFaDetails = faDetails;
            mList = list;
            mAdapter = new WeakReference<>(adapter);
            mRecentlyUseView = new WeakReference<>(recentlyUseView);
            mViewWeakReference = new WeakReference<>(myAddedView);
        }

        @Override
        public void onResult(Object data, int resultCode) {
            Integer result = (Integer) data;
            if (mFaDetails != null) {
                if (result != null && result == 0) {
                    FaLog.info("MyAddedView", "freeInstall success,refresh card");
                    // Snapshot images are cleared before launch, and launch is called only for
                    // cards that had some.
                    if (!TextUtils.isEmpty(mFaDetails.getFaSnapshotImages())) {
                        mFaDetails.setFaSnapshotImages(null);
                        AddedFaPresenter.getInstance().launch(mFaDetails);
                    }
                    String formName = mFaDetails.getFormName();
                    // The view may already have been collected; the weak reference is checked
                    // before calling into it.
                    if (CheckUtils.isWeakReferenceValid(mViewWeakReference)) {
                        mViewWeakReference.get().updateFormName(mFaDetails, formName);
                    }
                    // runOnUiThread moves the adapter refresh to the main thread whatever thread
                    // delivered the result.
                    ViewUtils.runOnUiThread(new MyAddedViewRefreshRunnable(this));
                } else {
                    FaLog.info("MyAddedView", "freeInstall failed");
                    // FreeInstall可使用状态位置为false
                    mFaDetails.setFreeInstalling(false);
                }
            }
        }
    }

    /**
     * The three standard constructors leave mMainView and mViewPagerAdapter null; a null mMainView
     * means a restored network does not trigger a user-center login.
     */
    public MyAddedView(Context context) {
        super(context);
        mContext = context;
    }

    public MyAddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyAddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Supplies the main view and pager adapter that initView hands on to RecentlyUseView and that
     * the network handler uses.
     */
    public MyAddedView(Context context, AbilityCenterMainView abilitySupportedMainView, MainViewPagerAdapter adapter) {
        super(context);
        mMainView = abilitySupportedMainView;
        mViewPagerAdapter = adapter;
        mContext = context;
    }

    public void setPriority(Priority priority) {
    }

    public void setDataSource(String source) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaSubscribeEvent(FaCardOperationEvent subscribeEvent) {
        if (subscribeEvent == null) {
            FaLog.info("MyAddedView", "subscribeEvent is null");
            return;
        }

        FaDetails faDetails = subscribeEvent.getFaDetails();
        if (faDetails == null) {
            FaLog.info("MyAddedView", "faDetails is null");
            return;
        }

        switch (subscribeEvent.getType()) {
            // The card is only queued here, at the head of mNewAddList; it shows up once a type-6
            // event merges the queue. contains uses FaDetails equality, so an equal card is not
            // queued twice.
            case 1:
                FaLog.info("MyAddedView", "handle added form FormManger");
                if (!mNewAddList.contains(faDetails)) {
                    mNewAddList.add(0, faDetails);
                }
                break;
            // Exposure gathered so far is reported before removal, so counts are flushed while
            // positions still match. The card is removed from mList with notifyItemRemoved and its
            // cache entry is dropped, then any matching queued copy is removed from mNewAddList.
            case 2:
            case 3:
                FaLog.debug("MyAddedView", "remove from my added");
                //条目要删除上报已有的数据
                reportExposeData();
                int index = findFormIndex(mList, faDetails);
                // findFormIndex returns -1 on a miss, so this range check skips cards that are not
                // shown.
                if (index >= DEFAULT_VALUE && index < mList.size()) {
                    mList.remove(index);
                    mAddedAdapter.notifyItemRemoved(index);
                    AddedDataCache.getInstance().removeCache(faDetails.getFormDetails(), false);
                }

                index = findFormIndex(mNewAddList, faDetails);
                if (index >= DEFAULT_VALUE && index < mNewAddList.size()) {
                    long id = mNewAddList.get(index).getFormId();
                    mNewAddList.remove(index);
                    // The form behind the queued copy is deleted only when its id differs from the
                    // event's card id; when the ids match, nothing is deleted here.
                    if (id != faDetails.getFormId()) {
                        FormPresenter.getInstance().deleteForm(id);
                    }
                }
                updateEmptyPromptVisibility();
                break;
            // Adds a card right after the placeholder when no card with the same form details is
            // shown yet. Exposure is reported first because the insert shifts the positions of all
            // following cards. Then it asks whether the package and module are installed, and
            // FreeInstallCallback handles the answer for this card.
            case 4:
                FaLog.debug("MyAddedView", "add rencently use to my added");
                //条目要添加要上报之前的数据
                reportExposeData();
                index = findFormIndex(mList, faDetails);
                if (index == -1) {
                    // add(1, ...) needs at least the placeholder in mList; on an empty list it
                    // throws IndexOutOfBoundsException.
                    mList.add(1, faDetails);
                    updateEmptyPromptVisibility();
                    mAddedAdapter.notifyItemInserted(1);
                    String bundleName = faDetails.getPackageName();
                    String abilityName = faDetails.getModuleName();
                    FreeInstallPresenter.getInstance()
                        .isHapInstalled(bundleName, abilityName, new FreeInstallCallback(this, faDetails));
                }
                break;
            // Same insert and install check as type 4, but without reporting exposure first.
            case 5:
                FaLog.info("MyAddedView", "added form search");
                index = findFormIndex(mList, faDetails);
                if (index == -1) {
                    mList.add(1, faDetails);
                    updateEmptyPromptVisibility();
                    mAddedAdapter.notifyItemInserted(1);
                    String packageName = faDetails.getPackageName();
                    String moduleName = faDetails.getModuleName();
                    FreeInstallPresenter.getInstance()
                        .isHapInstalled(packageName, moduleName, new FreeInstallCallback(this, faDetails));
                }
                break;
            // Merges the whole queue after the placeholder. Example: mList [placeholder, A] and
            // queue [C, B] become [placeholder, C, B, A], and items 1 to 2 are reported inserted.
            // The merge is skipped only when every queued card is already in mList; otherwise all
            // queued cards are inserted.
            case 6:
                if (mNewAddList.isEmpty()) {
                    FaLog.info("MyAddedView", "mNewAddList is empty");
                    break;
                }
                if (mList.containsAll(mNewAddList)) {
                    FaLog.info("MyAddedView", "mNewAddList had add to ui");
                    break;
                }
                // The size is read before clear(), since the range notification needs the count of
                // inserted items.
                int newAddListSize = mNewAddList.size();
                mList.addAll(1, mNewAddList);
                mNewAddList.clear();
                mAddedAdapter.notifyItemRangeInserted(1, newAddListSize);
                updateEmptyPromptVisibility();
                break;
            default:
                FaLog.info("MyAddedView", "type is invalid");
                break;
        }
        // 标记列表已变化，窗口隐藏时更新排序
        mIsPendingRefresh = true;
    }

    /**
     * 监听网络变化.
     *
     * @param networkStatusBannerEvent networkStatusBannerEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent networkStatusBannerEvent) {
        String netWorkStatus = networkStatusBannerEvent.getNetWorkStatus();
        FaLog.info("MyAddedView", "getNetWorkStatus " + netWorkStatus);
        if ("poor_network".equals(netWorkStatus)) {
            // 网络状况差
            updateNetworkBanner(true, false);
        } else {
            // For any status other than poor and disconnected, isNoNetwork is false, so
            // updateNetworkBanner(false, true) hides the banner.
            boolean isNoNetwork = "disconnected_network".equals(netWorkStatus);
            updateNetworkBanner(isNoNetwork, true);
            // The report task runs only when the event says disconnected and the device also
            // reports no usable network.
            if (isNoNetwork && !NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
                PriorityThreadPoolUtil.executor(new MyAddedNoNetworkReportTask(this));
            }
        }

        // 网络恢复正常时加载数据
        if ("connected_network".equals(netWorkStatus) && mMainView != null) {
            FaLog.info("MyAddedView", "The network changes. The network is updated normally.");
            mMainView.loginUserCenter(true);
        }

        mAddedAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first index whose form details equal those of item, or -1.
     * item.getFormDetails() must be non-null, because equals is called on it.
     */
    public final int findFormIndex(List<FaDetails> list, FaDetails item) {
        for (int index = 0; index < list.size(); index++) {
            FaDetails tempItem = list.get(index);
            if (item.getFormDetails().equals(tempItem.getFormDetails())) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info("MyAddedView", "onDetachedFromWindow called");
        EventBus.getDefault().unregister(this);
        if (mAddedAdapter != null) {
            mAddedAdapter.release();
        }
        //释放MainUIHandler中的消息和回调
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        // 释放MyAdded持有的所有Form插件ParentView
        Map<String, AbilityFormData> cacheMap = AddedDataCache.getInstance().cacheMap;
        for (Map.Entry<String, AbilityFormData> entry : cacheMap.entrySet()) {
            AbilityFormData abilityFormData = entry.getValue();
            if (abilityFormData == null) {
                FaLog.error("AddedDataCacheManager", "releaseFormViewParentView abilityFormData is null");
                continue;
            }
            View view = abilityFormData.getFormView();
            if (view == null) {
                FaLog.error("AddedDataCacheManager", "releaseFormViewParentView view is null");
                continue;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // 拖拽弹窗释放
        if (mDragCallBackHelper != null) {
            CustomPopView popView = mDragCallBackHelper.popDialog;
            if (popView != null) {
                popView.dismissNow();
            }
        }
        // 更新卡片缓存，只保留前若干张卡片
        AddedDataCache addedDataCache = AddedDataCache.getInstance();
        List formDetailsList = new ArrayList<>();
        if (mList != null && !mList.isEmpty()) {
            List<FaDetails> cacheList = mList.size() > addedDataCache.maxCacheSize
                ? new ArrayList<>(mList.subList(0, addedDataCache.maxCacheSize)) : mList;
            for (FaDetails details : cacheList) {
                if (details == null) {
                    FaLog.error("AddedDataCacheManager", "details is null");
                    continue;
                }
                formDetailsList.add(details.getFormDetails());
            }
            if (formDetailsList.isEmpty()) {
                FaLog.error("AddedDataCacheManager", "details is null");
            } else {
                PriorityThreadPoolUtil.executor(new PruneCacheRunnable(addedDataCache, 2, formDetailsList));
            }
        } else {
            FaLog.error("AddedDataCacheManager", "list is null");
        }
        // 停止刷新所有卡片
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FormPresenter.getInstance().setFormsUpdateState(mList, false);
            }
        });
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            FaLog.info("MyAddedView", "view is GONE");
            // 当前窗口不可见时触发更新
            if (mDragCallBackHelper == null) {
                FaLog.error("MyAddedView", "mDragCallBackHelper is null");
                return;
            }

            if (mDragCallBackHelper.hasMoved || mIsPendingRefresh) {
                AddedFaPresenter addedFaPresenter = AddedFaPresenter.getInstance();
                PriorityThreadPoolUtil.executor(new FaSortUpdateTask(addedFaPresenter, 2, mList));
                mIsPendingRefresh = false;
                mDragCallBackHelper.hasMoved = false;
            }
        }
    }

    /**
     * 应用卸载时移除对应的卡片.
     *
     * @param packageName packageName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(AppUninstallEvent packageName) {
        String packageNameStr = packageName.getPackageName();
        if (packageNameStr == null) {
            FaLog.info("MyAddedView", "packageName is null");
        } else {
            int size = mList.size();
            // The loop runs from the end so that removing index i does not shift the entries still
            // to be visited, and notifyItemRemoved(i) names the right position.
            for (int i = size - 1; i >= DEFAULT_VALUE; --i) {
                // 按照bundleName删除已经缓存的列表
                FaDetails tempFaDetails = mList.get(i);
                // 外部安装的时候来源包名判断
                if (packageNameStr.equals(tempFaDetails.getOriginalPackageName())
                    || packageNameStr.equals(tempFaDetails.getPackageName())) {
                    mList.remove(tempFaDetails);
                    mAddedAdapter.notifyItemRemoved(i);
                    // 按照卡片信息删除卡片cache
                    AddedDataCache.getInstance().removeCache(tempFaDetails.getFormDetails(), false);
                    FormPresenter.getInstance().deleteForm(tempFaDetails.getFormId());
                    AddedFaPresenter.getInstance().removeFa(tempFaDetails);
                }
            }
            // 删除待添加列表里对应包名的卡片
            mNewAddList.removeIf(new PackageMatchPredicate(packageNameStr));
        }
        updateEmptyPromptVisibility();
    }

    /**
     * 根据是否有卡片，刷新提示卡片的显示.
     */
    public final void updateEmptyPromptVisibility() {
        if (mIsRefreshing) {
            FaLog.info("MyAddedView", "is refreshing data, not handle empty layout visible");
            return;
        }

        if (mRecentlyUseView == null) {
            FaLog.error("MyAddedView", "recentlyUseView is null");
            return;
        }

        if (mList.size() <= 1) {
            mRecentlyUseView.setPromptMessageCardVisible(true);
        } else {
            mRecentlyUseView.setPromptMessageCardVisible(false);
        }
    }

    /**
     * 加载布局.
     */
    public void initView() {
        FaLog.info("MyAddedView", "init called");
        setOrientation(VERTICAL);
        LayoutInflater.from(mContext).inflate(LayoutResources.my_added_layout, this);
        mRecyclerView = findViewById(ViewIds.content_rv);
        mBannerLinearLayout = findViewById(ViewIds.banner_linearLayout);
        updateRecyclerPadding();
        // 空数据占位卡片初始化
        if (mEmptyFaDetails == null) {
            mEmptyFaDetails = new FaDetails();
            mEmptyFaDetails.setFormType(8);
        }
        // 占位卡片确保处于第一个位置
        mList.remove(mEmptyFaDetails);
        mList.add(0, mEmptyFaDetails);
        mAddedAdapter = new MyAddedFaAdapter(mContext, mList);
        mAddedAdapter.addedView = this;
        // always use card Item. here add extra dummy view.
        View childHeader = LayoutInflater.from(mContext).inflate(LayoutResources.added_list_always_use_layout, null);
        mAddedAdapter.alwaysUseView = childHeader;
        mRecyclerView.setAdapter(mAddedAdapter);

        // add extra view (recent use)
        mRecentlyUseView = childHeader.findViewById(ViewIds.always_use_view);
        mRecentlyUseView.setAddedAdapter(mAddedAdapter);
        mRecentlyUseView.setViewPager(mViewPagerAdapter);

        mHomePageColumnCount = ResourceUtil.getHomePageColumnCount(mContext);
        // Each column takes two spans. Example: 2 home-page columns give a span count of 4.
        final int spanCount = mHomePageColumnCount * 2;
        mLayoutManager = new AbilityCenterLayoutManager(spanCount);
        mLayoutManager.setHandleOffset(1);
        int bottomMargin = mContext.getResources().getDimensionPixelOffset(DimenRes.defaultPaddingBottomFixed);
        mLayoutManager.setBottomSpace(bottomMargin);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecentlyUseView.setAddViewLayoutManager(mLayoutManager);
        mDragCallBackHelper = new DragCallBackHelper(mRecyclerView, mAddedAdapter, mList, mContext);
        mDragCallBackHelper.callback = mDragCallBack;
        HwItemTouchHelper helper = new HwItemTouchHelper(mDragCallBackHelper);
        helper.attachToRecyclerView(mRecyclerView);
        // Set again right before the fetch, so updateEmptyPromptVisibility stays idle while the
        // flag is true.
        mIsRefreshing = true;
        PriorityThreadPoolUtil.executor(new FetchAddedDataTask(this, 2));

        mNoInternetBanner = findViewById(ViewIds.no_internet_banner);
        mNoInternetConfigureLayout = findViewById(ViewIds.no_internet_configure);
        mNoInternetRefreshText = findViewById(ViewIds.no_internet_refresh_textview);
        findViewById(ViewIds.no_internet_configure).setOnClickListener((new MyAddedNetworkClickListener(this)));
        // Right-to-left languages get the mirrored arrow image.
        if (Utils.isMirrorLanguage()) {
            ImageView imageView = findViewById(ViewIds.news_activity_arrow);
            imageView.setImageResource(DrawableIds.ic_next_concent_dark_mirror);
        }

        // The banner is shown from the current connectivity without waiting for a network event.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            FaLog.info("MyAddedView", "init no network");
            mNoInternetBanner.setVisibility(VISIBLE);
            mAddedAdapter.notifyDataSetChanged();
        }
        mRecyclerView.addOnScrollListener(new MyAddedScrollListener(this));
        mExposeHelper = new ScrollManagerFactory(mRecyclerView);
        mHandler = new MyAddedViewHandler(this, Looper.getMainLooper());
    }

    /**
     * 主页点击埋点.
     *
     * @param position position.
     * @param clickLen clickLen.
     */
    public void reportClickEvent(int position, long clickLen) {
        if (CollectionUtil.isEmpty(mList)) {
            FaLog.info("MyAddedView", "mList is empty");
            return;
        }

        // 判断合法性
        if (position < 0 || position >= mList.size()) {
            FaLog.info("MyAddedView", "position is not correct");
            return;
        }
        // 获取感知头部信息
        JSONObject headDataChild = AwarenessDataConvertUtil.buildClickServiceHeaderData(8);

        // 获取感知item信息
        JSONObject resultAddClickInfoJsonObj = buildItemExposeData(position, headDataChild);
        JSONObject serviceVisitInfoJson = LogHelper.logAndBuildVisitInfo("resultClickServiceInfoJSON = ",
            resultAddClickInfoJsonObj, "MyAddedView", clickLen);
        FaLog.debug("MyAddedView", "serviceVisitInfoJSON = " + serviceVisitInfoJson);
        // 获取我的服务曝光信息
        List<JSONObject> myAddedExposeAwareData = getMyServiceAwareExposeData();

        // 上报事件
        AwarenessDataReporter.getInstance()
            .sendExposeMessage(resultAddClickInfoJsonObj, myAddedExposeAwareData, serviceVisitInfoJson);
    }

    /**
     * 更新网络情况的banner的显示
     *
     * @param isShow isShow.
     * @param isNoInternet isNoInternet.
     */
    public final void updateNetworkBanner(boolean isShow, boolean isNoInternet) {
        mNoInternetBanner.setVisibility(isShow ? VISIBLE : GONE);
        mNoInternetConfigureLayout.setVisibility(isNoInternet ? VISIBLE : GONE);
        mNoInternetRefreshText.setText(isNoInternet ? StringResources.no_network : StringResources.connect_server_fail_retry);

        if (isNoInternet) {
            mNoInternetRefreshText.setOnClickListener(null);
        } else {
            mNoInternetRefreshText.setOnClickListener(ActionClickListener.instance);
        }
    }

    /**
     * 更新FormName
     *
     * @param faDetails 卡片信息
     * @param formName 卡片名称
     */
    public void updateFormName(@NonNull FaDetails faDetails, @NonNull String formName) {
        // 从缓存中获取FormName
        List<FormInfo> formInfoList = FormPresenter.getInstance()
            .getFormsInfoByModule(faDetails.getPackageName(), faDetails.getModuleName());
        if (CollectionUtil.isEmpty(formInfoList)) {
            FaLog.error("MyAddedView", "formInfoList is null");
            return;
        }

        for (FormInfo formInfo : formInfoList) {
            if (formInfo == null) {
                FaLog.error("MyAddedView", "formInfo is null");
                continue;
            }
            if (formInfo.getAbilityName().equals(faDetails.getAbilityName()) && formInfo.getBundleName()
                .equals(faDetails.getPackageName()) && formInfo.getModuleName()
                .equals(faDetails.getModuleName()) && formInfo.isDefaultForm() && !TextUtils.isEmpty(
                formInfo.getFormName())) {
                FaLog.info("MyAddedView", "getFormName and set to faDetails");
                faDetails.setFormName(formInfo.getFormName());
                break;
            }
        }
        // 更新OriginPackageName
        updateOriginalPackageName(faDetails);

        // 更新数据库中的FormName
        Context packageContext = EnvironmentUtil.getPackageContext();
        if (packageContext == null) {
            FaLog.error("AbilityFormPresenter", "updateFormName context is null");
            return;
        }
        FormSubscribeDetail formSubscribeDetail =
            DataConvertUtil.faDetailsToFormSubscribe(faDetails).orElse(null);
        if (formSubscribeDetail == null) {
            FaLog.error("AbilityFormPresenter", "AbilityFormPresenter updateFormName formSubscribeDetail is null");
            return;
        }
        // The table is written only when the subscription's primary key checks out; otherwise it
        // returns before building the update values.
        if (!FaTableHelper.isFormSubscribeKeyValid(packageContext, formSubscribeDetail)) {
            FaLog.error("FormSubscribeDetailTable",
                "FormSubscribeDetailTable updateFormNameByBaseInfo faSubscribe primaryKey is invalid");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", formSubscribeDetail.getName());
        formSubscribeDetail.setName(formName);
        FaTableHelper.updateFormSubscribeDetail(packageContext, formSubscribeDetail, values);
    }

    /**
     * 更新OriginPackageName
     *
     * @param faDetails 卡片信息
     */
    private void updateOriginalPackageName(FaDetails faDetails) {
        String packageName = faDetails.getPackageName();
        String moduleName = faDetails.getModuleName();
        List<FormInfo> formInfoList = FormPresenter.getInstance().getFormsInfoByModule(packageName, moduleName);
        String originalPackageName;
        if (formInfoList != null && !formInfoList.isEmpty()) {
            originalPackageName = null;
            for (FormInfo formInfo : formInfoList) {
                if (formInfo.getBundleName().equals(packageName) && formInfo.getModuleName().equals(moduleName)
                    && formInfo.getAbilityName().equals(faDetails.getAbilityName())) {
                    originalPackageName = formInfo.getOriginalBundleName();
                }
            }
        } else {
            FaLog.error("AbilityFormPresenter", "formInfoList is invalid");
            originalPackageName = "";
        }
        faDetails.setOriginalPackageName(originalPackageName);
    }

    /**
     * 根据单双列更新Recycler的padding.
     */
    public final void updateRecyclerPadding() {
        int paddingEnd = mContext.getResources().getDimensionPixelSize(DimenRes.padding_of_my_service_view);
        int paddingVertical = ResourceUtil.getRingLeftSafeDistance() + paddingEnd;
        int defaultPadding = 3;
        int providerMargin = ResourceUtil.getColumnMargin(mContext, defaultPadding);
        int columnGutter = ResourceUtil.getColumnGutter(mContext, defaultPadding);
        final int singleColumnWidth = ResourceUtil.getCustomSingleColumnSize(mContext, defaultPadding);
        // Banner width is one column plus the margin plus half a gutter; this call also fills
        // mPaddingStart and mPaddingEnd, which the tablet branch below reads.
        adaptBannerPadding(singleColumnWidth + providerMargin + columnGutter / 2);
        boolean isTablet = DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand();
        if (isTablet) {
            LogHelper.logWithInt("updatePaddingOfRecyclerView singleColumnWidth is: ", singleColumnWidth,
                "MyAddedView");
            if (ScreenUiUtil.isNavigationBarExist(mContext)) {
                mRecyclerView.setPadding(mPaddingEnd, 0, mPaddingStart,
                    ScreenUiUtil.getNavigationHeight(mContext) - columnGutter
                        - ScreenUiUtil.getNavigationHeight(mContext) / 4);
            } else {
                mRecyclerView.setPadding(mPaddingEnd, 0, mPaddingStart, 0);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && ScreenUiUtil
            .isNavigationBarExist(mContext)) {
            // 竖屏且存在导航栏时，设置底部padding.
            mRecyclerView.setPadding(paddingVertical, 0, paddingVertical,
                ScreenUiUtil.getNavigationHeight(mContext) - columnGutter
                    - ScreenUiUtil.getNavigationHeight(mContext) / 4);
        } else {
            mRecyclerView.setPadding(paddingVertical, 0, paddingVertical, 0);
        }
        // With clipping off, items scroll into the padded area instead of being cut at the padding
        // edge.
        mRecyclerView.setClipToPadding(false);
    }

    /**
     * 分辨率变化回调接口.
     */
    @Override
    public void adaptDeviceType() {
        // 如果已经有卡片弹窗，销毁弹窗
        if (mDragCallBackHelper != null) {
            CustomPopView popView = mDragCallBackHelper.popDialog;
            if (popView != null) {
                popView.dismissNow();
            }
        }
        updateRecyclerPadding();
        mHomePageColumnCount = ResourceUtil.getHomePageColumnCount(mContext);
        final int spanCount = mHomePageColumnCount * 2;
        mLayoutManager = new AbilityCenterLayoutManager();
        mLayoutManager.setSpanCount(spanCount);
        int bottomMargin = mContext.getResources().getDimensionPixelOffset(DimenRes.defaultPaddingBottomFixed);
        mLayoutManager.setBottomSpace(bottomMargin);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Exposure is flushed only when some time has accumulated, so no empty module report is
        // sent.
        if (mExposeReportItem.getExposeTotalTime() != 0) {
            reportExposeData();
        }
        if (mRecentlyUseView != null && mRecentlyUseView.exposeReportItem.getExposeTotalTime() != 0) {
            mRecentlyUseView.reportExposeData();
        }
        if (mRecentlyUseView == null) {
            FaLog.info("MyAddedView", "adaptDeviceType initAlwaysUseHeader");
        }
        if (mRecentlyUseView != null) {
            mRecentlyUseView.adaptDeviceType();
        }
        mAddedAdapter.notifyDataSetChanged();
        FaLog.info("MyAddedView", "adaptDeviceType");
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        FaLog.info("MyAddedView", "onVisibilityChanged called");
        if (visibility != View.VISIBLE) {
            FaLog.info("MyAddedView", "AbilityFormPresenter.getInstance().notifyInvisibleForms(mList) called");
            FormPresenter formPresenter = FormPresenter.getInstance();
            FaLog.info("AbilityFormPresenter", "notifyInvisibleForms");
            if (mList != null && !mList.isEmpty()) {
                PriorityThreadPoolUtil.executor(new NotifyInvisibleFormsTask(formPresenter, 2, mList));
            } else {
                FaLog.error("AbilityFormPresenter", "faDetailsList is null");
            }
        } else {
            FaLog.info("MyAddedView", "AbilityFormPresenter.getInstance().notifyVisibleForms(mList) called");
            FormPresenter.getInstance().notifyVisibleForms(mList);
        }
    }

    /**
     * 夜间模式切换时，更新颜色.
     *
     * @param nightModeChangeEvent nightModeChangeEvent.
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent nightModeChangeEvent) {
        if (nightModeChangeEvent == null) {
            FaLog.error("MyAddedView", "onNightModeChangeEvent nightModeChangeEvent is empty");
            return;
        }

        FaLog.info("MyAddedView", "night mode is changed to " + nightModeChangeEvent.getNightMode());
        if (mAddedAdapter != null) {
            mAddedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 云侧数据下发后，查询预置的最近使用卡片.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudSideResponse(CloudSideResponseEvent cloudSideResponseEvent) {
        ArrayList<DiscoverPageData> discoverPageData = cloudSideResponseEvent.getDiscoverPageData();
        RecentlyUsePresenter presenter = RecentlyUsePresenter.getInstance();
        RecentlyUseView.PromotionCallback callback = mRecentlyUseView.promotionCallback;
        if (discoverPageData == null) {
            FaLog.error("RecentlyUsePresenter", "queryPresetRecentUseItem page data is null");
            callback.onResult(null, -2);
        } else if (!discoverPageData.isEmpty() && presenter.findMyPageData(discoverPageData) != null) {
            List<FaPromotional> faPromotionalList =
                presenter.findMyPageData(discoverPageData).getFaPromotionalList();
            if (CollectionUtil.isEmpty(faPromotionalList)) {
                FaLog.error("RecentlyUsePresenter", "queryPresetRecentUseItem faPromotionalList is null");
                callback.onResult(null, -3);
            } else {
                callback.onResult(faPromotionalList, 0);
            }
        } else {
            FaLog.info("RecentlyUsePresenter", "queryPresetRecentUseItem page data is empty");
            callback.onResult(null, -3);
        }
    }

    /**
     * 上报曝光数据，手动触发.
     */
    @Override
    public void reportExposeItem() {
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            return;
        }
        reportExposeData();
    }

    /**
     * 上报曝光埋点.
     */
    public void reportExposeData() {
        if (mList == null || mList.isEmpty()) {
            return;
        }

        //只有占位卡片时不上报
        if (mList.size() == 1) {
            FaLog.debug("MyAddedView", "no added data");
            return;
        }

        //上报新曝光数据
        List<FaDetails> exposeList = new ArrayList<>();
        for (int i = 1; i < mList.size(); i++) {
            FaDetails faDetails = mList.get(i);
            //构建deep copy
            if (faDetails.getExposeCount() != 0) {
                faDetails.endExpose();
                exposeList.add(CloneUtils.deepCloneExposure(faDetails));
            }
        }
        // The background task resets the cards shown now, from a copy that later changes to mList
        // on the main thread do not touch.
        final List<FaDetails> resetList = new ArrayList<>(mList);

        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                // Closing a running span first folds its time into the total that the duration
                // report reads next.
                if (mExposeReportItem.getLastVisibleStatus() == 1) {
                    updateExposeState(false);
                }
                if (mExposeReportItem.getExposeTotalTime() == 0) {
                    FaLog.error("MyAddedView", "MyAddedView module expose invalid");
                } else {
                    mExposeReportItem.endExpose();
                    String sessionId = ReportUtil.getSessionId();
                    DurationRecord.Builder durationBuilder = new DurationRecord.Builder();
                    durationBuilder.exposeDuration = mExposeReportItem.getExposeTotalTime();
                    durationBuilder.moduleId = "my services";
                    durationBuilder.exposeMaxArea = mExposeReportItem.getExposeMaxArea();
                    durationBuilder.fiveAreaTime = mExposeReportItem.getFiveAreaTime();
                    durationBuilder.tenAreaTime = mExposeReportItem.getTenAreaTime();
                    durationBuilder.twentyAreaTime = mExposeReportItem.getTwentyAreaTime();
                    durationBuilder.fiftyAreaTime = mExposeReportItem.getFiftyAreaTime();
                    durationBuilder.moduleName = "my favorites";
                    durationBuilder.abInfo = AbTestUtils.getAbInfo();
                    durationBuilder.extInfo = "NA";
                    durationBuilder.sessionId = sessionId;
                    durationBuilder.cacheType = "noCache";
                    durationBuilder.eventId = 991680032;
                    HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportDynamicExposeEvent(991680032, new DurationRecord(durationBuilder), false);

                    // Area buckets are cleared only after a duration report; resetData at the end
                    // clears the rest of the item for every run.
                    mExposeReportItem.resetExposeAreaTime();
                }

                String sessionId = ReportUtil.getSessionId();
                SubReportRecord.Builder subBuilder = new SubReportRecord.Builder();
                subBuilder.moduleId = "my services";
                subBuilder.moduleName = "my favorites";
                subBuilder.positions = ReportUtil.joinFaPositions(exposeList);
                subBuilder.abInfo = AbTestUtils.getAbInfo();
                subBuilder.pageUuid = ReportUtil.getPageUuid();
                subBuilder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil
                    .getReportLocation();
                subBuilder.extInfo = "NA";
                subBuilder.sessionId = sessionId;
                subBuilder.contentIds = ReportUtil.joinFaContentIds(exposeList);
                subBuilder.cacheType = "noCache";
                subBuilder.eventId = 991680031;
                subBuilder.descriptions = ReportUtil.joinFaDescriptions(mContext, exposeList, 3);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportDynamicExpose(991680031, new SubReportRecord(subBuilder), exposeList, false);

                // resetList holds every entry of mList at the time of the call, placeholder and
                // cards with no exposure included.
                FaTableHelper.resetFaDetailsExposure(resetList);
                mExposeReportItem.resetData();
            }
        });
    }

    /**
     * 更新曝光item状态
     */
    public final void updateExposeState(boolean isVisible) {
        if (isVisible && mExposeReportItem.getLastVisibleStatus() == 0) {
            mExposeReportItem.setExposeStartTime((System.currentTimeMillis()));
            mExposeReportItem.setLastVisibleStatus(1);
            FaLog.debug("MyAddedView", "MyAddedView Expose Start Item:" + mExposeReportItem.getLastVisibleStatus());
        } else if (!isVisible && mExposeReportItem.getLastVisibleStatus() == 1) {
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - mExposeReportItem.getExposeStartTime();
            mExposeReportItem.setExposeTotalTime(mExposeReportItem.getExposeTotalTime() + deltaTime);
            mExposeReportItem.setLastVisibleStatus(0);
            FaLog.debug("MyAddedView", "MyAddedView Expose end Item:" + mExposeReportItem.getExposeTotalTime());
        } else {
            FaLog.debug("MyAddedView", "MyAddedView Expose else invoked");
        }
    }

    @Override
    public void addExposeTime(long exposeTime) {
        FaLog.debug("MyAddedView", "report view name");
        mExposeReportItem.addExposeTotalTimeForScan(exposeTime);
        mExposeReportItem.setExposeMaxArea(ExposeAreaUtil.calculateViewAreaRatio(this));
        mExposeReportItem.addAreaTime(mExposeReportItem.getExposeMaxArea(), exposeTime);
        calculateExposeVisibility();
    }

    /**
     * 计算子曝光是否可见
     */
    public void calculateExposeVisibility() {
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager recyclerViewLayoutManager = mRecyclerView.getLayoutManager();
        if (!(recyclerViewLayoutManager instanceof AbilityCenterLayoutManager)) {
            FaLog.error("MyAddedView", "recyclerViewLayoutManager must instanceof AbilityCenterLayoutManager");
            return;
        }
        AbilityCenterLayoutManager abilityCenterLayoutManager = (AbilityCenterLayoutManager) recyclerViewLayoutManager;

        CopyOnWriteArrayList<Integer> topPosList = abilityCenterLayoutManager.getItemTopPosition();
        CopyOnWriteArrayList<Integer> bottomPosList = abilityCenterLayoutManager.getItemBottomPosition();

        // Any null or empty list, or top and bottom lists of unequal length, stops the pass
        // without touching card or module state.
        boolean isDataInvalid =
            topPosList == null || bottomPosList == null || mList == null || topPosList.isEmpty()
                || bottomPosList.isEmpty() || mList.isEmpty() || (topPosList.size() != bottomPosList.size());
        if (isDataInvalid) {
            FaLog.debug("MyAddedView", "calculateMyAddedVisbility data is invalid.");
            return;
        }

        final int size = Math.min(topPosList.size(), mList.size());
        final int scrollOffsetTemp = abilityCenterLayoutManager.getScrollOffset();
        final int recyclerHeight = abilityCenterLayoutManager.getRecyclerViewHeight();

        for (int pos = 0; pos < size; pos++) {
            int top = topPosList.get(pos);
            int bottom = bottomPosList.get(pos);
            //第一格是空占位卡片，排除
            if (pos != 0) {
                boolean result = bottom >= scrollOffsetTemp && top <= scrollOffsetTemp + recyclerHeight;
                if (result) {
                    FaLog.debug("MyAddedView", "recently use view computeExposeResult true");
                    ReportUtil.reportExposeStart(mList.get(pos));
                    ExposeAreaUtil.setExposeAreaToExposeReportItem(mList.get(pos), recyclerViewLayoutManager.findViewByPosition(pos));
                } else {
                    FaLog.debug("MyAddedView", "recently use view computeExposeResult false");
                    ReportUtil.reportExposeEnd(mList.get(pos));
                    mList.get(pos).endExpose();
                }
            }
        }

        // The module counts as exposed when the range from the first recorded bottom to the last
        // recorded bottom overlaps the window; the result drives updateExposeState.
        int bottom = bottomPosList.get(bottomPosList.size() - 1);
        int top = bottomPosList.get(0);
        boolean isExposed = bottom >= scrollOffsetTemp && top <= scrollOffsetTemp + recyclerHeight;
        if (isExposed) {
            updateExposeState(true);
        } else {
            updateExposeState(false);
        }
    }

    /**
     * Returns the awareness JSON of each real card that overlaps the visible window, using the
     * same overlap test as calculateExposeVisibility. It returns an empty list when the
     * RecyclerView is missing, the layout manager has another type or the position data does not
     * check out.
     */
    public List<JSONObject> getMyAddedExposeData() {
        List<JSONObject> exposeDataList = new ArrayList<>();
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof AbilityCenterLayoutManager)) {
                FaLog.error("AwarenessDataReportPresenter",
                    "recyclerViewLayoutManager must instanceof AbilityCenterLayoutManager");
            } else {
                AbilityCenterLayoutManager manager = (AbilityCenterLayoutManager) layoutManager;
                CopyOnWriteArrayList<Integer> topPosList = manager.getItemTopPosition();
                CopyOnWriteArrayList<Integer> bottomPosList = manager.getItemBottomPosition();
                boolean isDataValid = topPosList != null && bottomPosList != null && mList != null
                    && !topPosList.isEmpty() && !bottomPosList.isEmpty() && !mList.isEmpty()
                    && topPosList.size() == bottomPosList.size();
                if (isDataValid) {
                    int size = Math.min(topPosList.size(), mList.size());
                    int scrollOffset = manager.getScrollOffset();
                    int recyclerHeight = manager.getRecyclerViewHeight();
                    for (int pos = 0; pos < size; pos++) {
                        int top = topPosList.get(pos);
                        int bottom = bottomPosList.get(pos);
                        //第一格是空占位卡片，排除
                        if (pos != 0 && mGetDataCallback != null && bottom >= scrollOffset
                            && top <= scrollOffset + recyclerHeight) {
                            FaLog.debug("AwarenessDataReportPresenter", "getMyAddedExposeAwareDataProcess true");
                            exposeDataList.add(mGetDataCallback.getItemJson(pos));
                        }
                    }
                } else {
                    FaLog.debug("AwarenessDataReportPresenter", "getMyAddedExposeAwareData data is invalid.");
                }
            }
        }
        return exposeDataList;
    }

    /**
     * Added cards come first and recently used items follow; mRecentlyUseView must be set, or this
     * throws.
     */
    private List<JSONObject> getMyServiceAwareExposeData() {
        List<JSONObject> myServiceData = new ArrayList<>();
        List<JSONObject> myAddedExposeData = getMyAddedExposeData();
        myServiceData.addAll(myAddedExposeData);
        List<JSONObject> recentlyUseExposeData = mRecentlyUseView.getRecentlyUseExposeData();
        myServiceData.addAll(recentlyUseExposeData);
        return myServiceData;
    }

    /**
     * 根据FaDetails获取index的拼接json
     *
     * @param index index.
     * @param headDataChild headDataChild.
     * @return JSONObject
     */
    public final JSONObject buildItemExposeData(int index, JSONObject headDataChild) {
        // 获取传输的JSon
        JSONObject resultAddClickInfoJsonObj = headDataChild;
        if (resultAddClickInfoJsonObj == null) {
            resultAddClickInfoJsonObj = new JSONObject();
            return resultAddClickInfoJsonObj;
        }
        if (CollectionUtil.isEmpty(mList)) {
            FaLog.info("MyAddedView", "mList has no element");
            return resultAddClickInfoJsonObj;
        }

        FaDetails faDetails = mList.get(index);
        if (faDetails == null) {
            FaLog.info("MyAddedView", "MyFavourite faDetails is null");
            return resultAddClickInfoJsonObj;
        }

        AwareFaDetailsDataBean myFavouriteFaDetails = AwarenessDataReporter.getInstance()
            .createFaDetailsBean(faDetails, "my services", "my favorites", index);
        return AwarenessDataReporter.getInstance().fillFaDetailsData(myFavouriteFaDetails, resultAddClickInfoJsonObj);
    }

    /**
     * 根据自适应宽度更新banner边距和列表padding.
     *
     * @param adaptiveWidth adaptiveWidth.
     */
    public final void adaptBannerPadding(int adaptiveWidth) {
        if (mBannerLinearLayout == null || !(mBannerLinearLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            FaLog.error("MyAddedView", "mNoInternetBanner == null or layoutParams Unable to convert");
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBannerLinearLayout.getLayoutParams();
        int commendCardMargin = (int) mContext.getResources().getDimension(DimenRes.fa_main_layout_margin_start);
        mPaddingStart = adaptiveWidth;
        mPaddingEnd = adaptiveWidth;
        layoutParams.setMarginStart(commendCardMargin);
        layoutParams.setMarginEnd(commendCardMargin);
        if (DeviceManagerUtil.isPaLProduct() && DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info("MyAddedView", "calculateAdaptationPadding is palau");
            int displayRotate = ScreenUtil.getDisplayRotate(mContext);
            int[] notchSize = HwNotchSizeUtil.getNotchSize();
            if (notchSize == null || notchSize.length < 2) {
                FaLog.info("MyAddedView", "notchSize == null");
                return;
            }
            int notchWidth = notchSize[1];
            int halfNotchWidth = notchWidth / 2;
            if (displayRotate == Surface.ROTATION_270) {
                mPaddingStart = adaptiveWidth - halfNotchWidth;
                mPaddingEnd = adaptiveWidth + halfNotchWidth;
                layoutParams.setMarginStart(commendCardMargin + halfNotchWidth);
            }

            if (displayRotate == Surface.ROTATION_90) {
                mPaddingStart = adaptiveWidth + halfNotchWidth;
                mPaddingEnd = adaptiveWidth - halfNotchWidth;
                layoutParams.setMarginEnd(commendCardMargin + halfNotchWidth);
            }
        }
        // setLayoutParams applies the changed margins and asks for a new layout.
        mBannerLinearLayout.setLayoutParams(layoutParams);
    }

    public RecentlyUseView getRecentlyUseView() {
        return mRecentlyUseView;
    }

    public void setRecentlyUseView(RecentlyUseView recentlyUseView) {
        mRecentlyUseView = recentlyUseView;
    }

    /**
     * Only later inflation and resource lookups use the new context; views already built keep the
     * old one.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The page leaves the screen: the exposure counted so far for the cards and for the recently
     * used grid is reported.
     */
    public void onPause() {
        // Each report is skipped inside reportExposeItem when no exposure time has been gathered.
        FaLog.info("MyAddedView", "onPause");
        reportExposeItem();
        if (mRecentlyUseView != null) {
            mRecentlyUseView.reportExposeItem();
        }
    }

    /**
     * A tap on the status bar: the card list scrolls back to its top and the scroll is reported.
     */
    public void onStop() {
        // Without a scroll manager there is nothing to scroll; the card detail passed on carries
        // the module id in imageUrl and the module name in actionUrl.
        if (mExposeHelper == null || mExposeHelper.scrollManager == null) {
            FaLog.info("MyAddedView", "my added list is not shown, can not scroll to top");
            return;
        }
        CardDetail.CardDetailBuilder cardDetail = new CardDetail.CardDetailBuilder();
        cardDetail.imageUrl = "my services";
        cardDetail.actionUrl = "my favorites";
        mExposeHelper.scrollManager.scrollToTopAndReport(cardDetail);
    }

    /**
     * The main screen comes back to the front: the cards are bound again (their forms are shown
     * from the cache or acquired again) and the recently used grid is read again, since services
     * may have been opened meanwhile.
     */
    public void refreshAddedView() {
        if (mAddedAdapter == null) {
            FaLog.info("MyAddedView", "refreshAddedView my added view is not initialized");
            return;
        }
        FaLog.info("MyAddedView", "refreshAddedView");
        mIsLoadDataOnResume = true;
        mAddedAdapter.notifyDataSetChanged();
        if (mRecentlyUseView != null) {
            // Asks for one more item than RecentlyUseView can show, but at least 12. Example: a
            // limit of 15 asks for 16; a limit of 8 asks for 12.
            mRecentlyUseView.loadRecentlyUsedFa(true, true, Math.max(12, mRecentlyUseView.maxShowCount + 1));
        }
    }

    /**
     * The drag helper gets the main view only when it has none yet; a later call updates this
     * view's field but not the helper's.
     */
    public void setMainView(AbilityCenterMainView abilitySupportedMainView) {
        mMainView = abilitySupportedMainView;
        if (mDragCallBackHelper != null && mDragCallBackHelper.mainView == null) {
            mDragCallBackHelper.mainView = abilitySupportedMainView;
        }
    }
}
