/*
 * Singleton holding the in-memory data the quick center reads: the background color type,
 * recommendation data and response views per formId, a service-form app list fetched from a remote
 * service, forms and a white list read from the database, and a third-party list. The two database
 * prefetch methods skip work while their list is non-empty, so the matching clear method must run
 * before a refill. The service-form list is replaced only by a non-empty remote result, and
 * filterOhosHap filters candidate apps against it, fetching it first when it is empty.
 * Recommendation data is requested per form on a background pool.
 */
package com.huawei.quickabilitycenter.utils.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import ability.form.callback.ResultCallback;
import ability.form.repository.store.TorriFenFaPresenter;
import app.torrifen.cache.WhiteListFaTable;
import app.cache.service.FromAppServiceManager;
import torrifen.data.callbacks.RecommendRequestConsumer;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenMainOhosApp;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenSpUtil;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.RecommendLayoutCreator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 快应中心内存数据管理类
 *
 */
public class TorriFenDataManager {
    private static final String TAG = "TorriFenDataManager";

    /**
     * 单例实例
     */
    private static volatile TorriFenDataManager mInstance;

    /**
     * 主界面背景色,是深色还是浅色
     */
    private int mainColorType = 0;

    /**
     * 按formId缓存Rec服务的推荐数据
     */
    private ConcurrentHashMap<Long, RecommendComposedInputInfo> mComposedInputInfoCache = new ConcurrentHashMap<>();

    /**
     * 缓存xiaoyi响应布局
     */
    private ConcurrentHashMap<Long, View> mXiaoYiRecommenderViewCache = new ConcurrentHashMap<>();

    /**
     * 缓存服务卡片OHOS FA列表
     */
    private CopyOnWriteArrayList<FaDetailsShuttle> ohosAppList = new CopyOnWriteArrayList<>();

    /**
     * 缓存第三方从数据库拿出来的数据
     */
    private List<FaDetails> mThirdPartyCacheList = new ArrayList<>();



    /**
     * 预取到 数据库FA的list
     */
    private CopyOnWriteArrayList<FaDetails> mPrefetchedFormList = new CopyOnWriteArrayList<>();

    /**
     * 从数据库预取到的白名单 list
     */
    private CopyOnWriteArrayList<String> mPrefetchedWhiteList = new CopyOnWriteArrayList<>();

    private TorriFenDataManager() {
        super();
    }

    /**
     * Forwards the remote list to callBack with code 0; on RemoteException it only logs, so
     * callBack is never invoked and a caller waiting on it gets no result.
     */
    private void dealServiceFormAppData(ResultCallback<List<FaDetailsShuttle>> callBack) {
        try {
            FromAppServiceManager.getInstance().acquireFormAppData(new IFetchDetailsCallback.Stub() {
                @Override
                public void onResult(List<FaDetailsShuttle> result) {
                    // Runs when the remote side answers, on the thread that delivers the binder
                    // callback, which need not be the thread that made the request.
                    callBack.onResult(result, 0);
                }
            });
        } catch (RemoteException e) {
            FaLog.error(TAG, "acquireServiceFormAppData RemoteException");
        }
    }

    /**
     * 获取单例获取唯一实例对象
     *
     * @return TorriFenDataMangager 返回SingleTon
     */
    public static TorriFenDataManager getInstance() {
        // Double-checked locking; mInstance is volatile, so a thread that skips the lock still
        // sees a fully built instance.
        if (mInstance == null) {
            synchronized (TorriFenDataManager.class) {
                if (mInstance == null) {
                    mInstance = new TorriFenDataManager();
                }
            }
        }
        return mInstance;
    }

    private boolean isInsideOfServiceFormAppData(TorriFenMainOhosApp item, List<FaDetailsShuttle> ohosAppList) {
        // Only items typed OHOS_APP can match; any other type returns false without scanning the
        // list.
        if ("OHOS_APP".equals(item.getAppType())) {
            for (FaDetailsShuttle faDetails : ohosAppList) {
                // Matching is by package name only; TextUtils.equals also treats two null names as
                // equal.
                if (TextUtils.equals(item.getPackageName(), faDetails.getPackageName())) {
                    FaLog.info(TAG, "isInsideOfServiceFormAppData has " + item.getPackageName());
                    return true;
                }
            }
        }
        return false;
    }

    private void isOhosAppValid(List<TorriFenMainOhosApp> needPreFetchOhosAppList,
        ResultCallback<List<TorriFenMainOhosApp>> callBack, ArrayList<TorriFenMainOhosApp> result) {
        // With no service-form data to compare against nothing is filtered: the caller gets its
        // own input list back, not result.
        if (CollectionUtil.isEmpty(ohosAppList)) {
            FaLog.info(TAG, "isOhosAppValid ohosAppList is empty, return all ohosApp");
            callBack.onResult(needPreFetchOhosAppList, 0);
        } else {
            for (TorriFenMainOhosApp mainOhosApp : needPreFetchOhosAppList) {
                // Null entries are dropped; for input A(OHOS_APP, pkg p), B(OHOS_APP, pkg q),
                // C(other type, pkg p) against a list holding only p, result is [A].
                if (mainOhosApp != null && isInsideOfServiceFormAppData(mainOhosApp, ohosAppList)) {
                    result.add(mainOhosApp);
                }
            }
            FaLog.info(TAG, "isOhosAppValid callBack size " + result.size());
            callBack.onResult(result, 0);
        }
    }

    /**
     * 判断保存小艺接入的服务卡片的接口数据
     */
    public final void saveXiaoYiRecData(long formId, RecommendComposedInputInfo result) {
        // 缓存里已经存在该formId的rec数据时不再保存
        if (getInstance().getRecDataFromCache(formId).isPresent()) {
            FaLog.info(TAG, "prefetchRecDataFromXiaoYi: exist rec data for " + formId);
            return;
        }
        FaLog.info(TAG, "prefetchRecDataFromXiaoYi: requestRecData get data for " + formId);
        // The check above keeps the first saved result for a formId, while putRecDataIntoCache
        // itself overwrites; the check and the put are separate steps, not one atomic operation.
        getInstance().putRecDataIntoCache(formId, result);
        // Records in key-value storage, under isRecDataInCacheValid, that cached rec data exists.
        TorriFenKvUtil.storeOrUpdateValue(EnvironmentUtil.getPackageContext(),
            "isRecDataInCacheValid", "valid");
    }

    /**
     * 获取服务卡片应用数据并缓存到ohosAppList
     */
    public void acquireServiceFormAppData() {
        // Both gates must pass, OOBE status on and the preset question not yet answered
        // successfully; otherwise ohosAppList is left as it is.
        if (!TorriFenKvUtil.isOobeStatusOn()) {
            FaLog.info(TAG, "oobe status is off, can not exec acquireServiceFormAppData");
            return;
        }
        if (getInstance().isPresetAskSuccess()) {
            FaLog.info(TAG, "Quick Center isPresetAskSuccess, not need acquireServiceFormAppData");
            return;
        }
        FaLog.info(TAG, "preFetch start");
        dealServiceFormAppData((result, code) -> {
            FaLog.info(TAG, "preFetch end");
            // A null or empty result keeps the previous list, so a failed fetch does not wipe data
            // already cached.
            if (CollectionUtil.isNotEmpty(result)) {
                ohosAppList.clear();
                ohosAppList.addAll(result);
            }
        });
    }

    /**
     * 清空缓存数据
     */
    public void clearDataCache() {
        FaLog.info(TAG, "exec clearDataCache");
        // Clears layout views, rec data and response views; the prefetched forms, white list,
        // ohosAppList and third-party list are untouched.
        RecommendLayoutCreator.getInstance().clearViews();
        if (mComposedInputInfoCache == null) {
            FaLog.error(TAG, "clearDataCache: mComposedInputInfoCache is invalid");
        } else {
            mComposedInputInfoCache.clear();
        }
        if (mXiaoYiRecommenderViewCache == null) {
            FaLog.error(TAG, "clearDataCache: mXiaoYiRecommenderViewCache is invalid");
            return;
        }
        mXiaoYiRecommenderViewCache.clear();
    }

    /**
     * 清理预取的白名单
     */
    public void clearPrefetchWhiteList() {
        // Emptying the list makes the next prefetchWhiteListData or getPrefetchedWhiteList call
        // query the database again.
        if (CollectionUtil.isEmpty(mPrefetchedWhiteList)) {
            FaLog.info(TAG, "mPrefetchedWhiteList is null, do not need clear");
        } else {
            FaLog.info(TAG, "mPrefetchedWhiteList is not null, start clear");
            mPrefetchedWhiteList.clear();
        }
    }

    /**
     * 清理预取到的fa数据
     */
    public void clearPrefetchedFormList() {
        // Emptying the list lets the next prefetchFromDatabase run its query again.
        if (CollectionUtil.isEmpty(mPrefetchedFormList)) {
            FaLog.info(TAG, "mPrefetchedFormList is null, do not need clear");
        } else {
            FaLog.info(TAG, "mPrefetchedFormList is not null, start clear");
            mPrefetchedFormList.clear();
        }
    }

    /**
     * 数据过来再异步判断过滤 OhosHap是否关联
     *
     * @param needPreFetchOhosAppList 需要预取的OhosHap信息
     * @param callBack 回调结果
     */
    public void filterOhosHap(List<TorriFenMainOhosApp> needPreFetchOhosAppList,
        ResultCallback<List<TorriFenMainOhosApp>> callBack) {
        ArrayList<TorriFenMainOhosApp> result = new ArrayList<>();
        // When no service-form data is cached the result arrives asynchronously after the remote
        // fetch, and never arrives if that fetch throws RemoteException; otherwise callBack runs
        // before this method returns.
        if (CollectionUtil.isEmpty(ohosAppList)) {
            FaLog.info(TAG, "ohosAppList is empty, preFetch fail");
            dealServiceFormAppData((res, code) -> {
                if (CollectionUtil.isNotEmpty(res)) {
                    FaLog.info(TAG, "dealServiceFormAppData callback size " + res.size());
                    ohosAppList.clear();
                    ohosAppList.addAll(res);
                }
                FaLog.info(TAG, "dealServiceFormAppData callback empty");
                // Runs even when the fetched list was empty; isOhosAppValid then sees an empty
                // ohosAppList and returns the whole input unfiltered.
                isOhosAppValid(needPreFetchOhosAppList, callBack, result);
            });
        } else {
            FaLog.info(TAG, "prefetch ohosAppList is valid, use it");
            isOhosAppValid(needPreFetchOhosAppList, callBack, result);
        }
    }

    /**
     * Getter of mainColorType
     *
     * @return 背景颜色类型
     */
    public int getMainColorType() {
        return mainColorType;
    }

    /**
     * Getter of ohosAppList
     *
     * @return ohosAppList
     */
    public CopyOnWriteArrayList<FaDetailsShuttle> getOhosAppList() {
        // Returns the live list, so callers see later replacements of its contents.
        return ohosAppList;
    }

    /**
     * Getter of mPrefetchedFormList
     *
     * @return mPrefetchedFormList
     */
    public List<FaDetails> getPrefetchedFormList() {
        return mPrefetchedFormList;
    }

    /**
     * Getter of mPrefetchedWhiteList
     *
     * @return mPrefetchedWhiteList
     */
    public CopyOnWriteArrayList<String> getPrefetchedWhiteList() {
        // May query the content provider on the caller's thread when the list is empty; since a
        // refill assigns a new list object, a reference taken before a refill does not see the
        // refilled data.
        prefetchWhiteListData();
        return mPrefetchedWhiteList;
    }

    /**
     * return recommendComposedInputInfo data from cache
     *
     * @return recommendComposedInputInfo Optional
     */
    public Optional<ConcurrentHashMap<Long, RecommendComposedInputInfo>> getRecDataFromCache() {
        if (mComposedInputInfoCache == null) {
            FaLog.error(TAG, "getRecDataFromCache: mComposedInputInfoCache is invalid");
            return Optional.empty();
        }
        // Exposes the live map, so writes through it change the cache.
        return Optional.ofNullable(mComposedInputInfoCache);
    }

    /**
     * Getter of mThirdPartyCacheList
     *
     * @return mThirdPartyCacheList
     */
    public List<FaDetails> getThirdPartyCacheList() {
        return mThirdPartyCacheList;
    }

    /**
     * getXiaoYiRecommenderView
     *
     * @param formId formId
     * @return 小艺的响应布局
     */
    public Optional<View> getXiaoYiRecommenderView(long formId) {
        if (mXiaoYiRecommenderViewCache == null) {
            FaLog.error(TAG, "getXiaoYiRecommenderView: mXiaoYiRecommenderViewCache is invalid");
            return Optional.empty();
        }
        // Empty when no view was stored for formId.
        return Optional.ofNullable(mXiaoYiRecommenderViewCache.get(formId));
    }

    /**
     * 快应中心是否已经体验过
     *
     * @return 是否已经体验过
     */
    public boolean isExperienced() {
        // Reads a shared preference; false when it was never written.
        return TorriFenSpUtil.getPreferenceBoolean(
            EnvironmentUtil.getPackageContext(), "quick_center_experienced", false);
    }

    /**
     * 是否为浅色模式
     *
     * @return boolean
     */
    public boolean isLightMode() {
        // Only type 1 counts as light; the default 0 and any other value read as not light.
        return mainColorType == 1;
    }

    /**
     * 快应中心预置问答是否成功
     *
     * @return 是否预置结果
     */
    public boolean isPresetAskSuccess() {
        // The same flag also makes acquireServiceFormAppData return early.
        return TorriFenSpUtil.getPreferenceBoolean(EnvironmentUtil.getPackageContext(),
            "quick_center_main_ask", false);
    }

    /**
     * 预取第三方的数据库中的数据
     */
    public void prefetchFromDatabase() {
        // The database is read once, until clearPrefetchedFormList empties the list.
        if (CollectionUtil.isNotEmpty(mPrefetchedFormList)) {
            FaLog.info(TAG, "mPrefetchedFormList is not null, do not need prefetch again, size is "
                + mPrefetchedFormList.size());
            return;
        }
        if (mPrefetchedFormList == null) {
            mPrefetchedFormList = new CopyOnWriteArrayList<>();
        }
        FaLog.info(TAG, "mPrefetchedFormList is null, start prefetch from database");
        List<FaDetails> dbCacheList = TorriFenFaPresenter.getInstance().queryAll();
        // An empty query leaves the list empty, so the next call queries again.
        if (CollectionUtil.isEmpty(dbCacheList)) {
            FaLog.error(TAG, "prefetchFromDatabase dbCacheList is null");
            return;
        }
        mPrefetchedFormList.addAll(dbCacheList);
        TorriFenUtils.presetFaDetailsMaskingInfo(dbCacheList);

        // 给PowerKit添加数据库中的当前有的FA
        PowerKitManager.getInstance().addIdleList(dbCacheList);
        // 网络不通的时候，申请网络白名单
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            // Without network the third-party list is overwritten with the database rows and
            // PowerKit is asked to unfreeze them; with network the third-party list keeps its
            // previous contents.
            FaLog.info(TAG, "network is unavailable, apply for network white list");
            mThirdPartyCacheList.clear();
            mThirdPartyCacheList.addAll(dbCacheList);
            PowerKitManager.getInstance().applyForThirdPartyUnfreeze(dbCacheList);
        }
    }

    /**
     * 根据主界面背景图片预取当前的主色调
     *
     * @param byteImage 主界面背景图片的Byte数组
     */
    public void prefetchMainColorType(byte[] byteImage) {
        // Null or empty bytes leave mainColorType unchanged.
        if (byteImage != null && byteImage.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
            mainColorType = ResourceUtil.getBitmapMainColorType(bitmap);
        }
    }

    /**
     * 异步查询小艺的服务卡片，并为每个服务卡片请求推荐数据
     */
    public void prefetchRecDataFromXiaoYi() {
        // The query and every request run on the shared priority pool with priority 2, so this
        // method returns before any form is handled.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // 使用默认构造函数生成与服务卡片交互的业务流程数据model
                XiaoYiRecommenderPresenter xiaoYiRecommenderPresenter = new XiaoYiRecommenderPresenter();
                // Null forms are filtered out before each one is handled.
                List queryFormsList =
                    xiaoYiRecommenderPresenter.queryAllFormsXiaoYi();
                // No forms means no requests are made; otherwise one presenter instance serves the
                // query and every per-form request below.
                if (CollectionUtil.isEmpty(queryFormsList)) {
                    FaLog.error(TAG, "prefetchRecDataFromXiaoYi: queried formDetailsList from database is empty");
                    return;
                }
                // 遍历数据库中可用的服务卡片，并请求rec服务卡片分发数据
                queryFormsList.stream().filter(Objects::nonNull).forEach(new RecommendRequestConsumer(
                    TorriFenDataManager.this, xiaoYiRecommenderPresenter));
            }
        });
    }

    /**
     * 从数据库预取白名单数据
     */
    public void prefetchWhiteListData() {
        // A non-empty list is reused as is; only an empty one triggers a database read.
        if (CollectionUtil.isNotEmpty(mPrefetchedWhiteList)) {
            FaLog.info(TAG, "mPrefetchedWhiteList is valid, do not need prefetch again");
            return;
        }
        FaLog.info(TAG, "mPrefetchedWhiteList is invalid, start prefetch from database");
        Context packageContext = EnvironmentUtil.getPackageContext();
        long startTime = System.currentTimeMillis();
        FaLog.info("WhiteListFaTable", "queryAll begin");
        CopyOnWriteArrayList<String> whiteResultList = new CopyOnWriteArrayList<>();
        HashSet<String> whiteItems = new HashSet<>();
        // A null context, like an empty cursor below, still replaces the field with a new empty
        // list, so the next call tries again.
        if (packageContext == null) {
            FaLog.error("WhiteListFaTable", "context is null,query failed");
            mPrefetchedWhiteList = whiteResultList;
            return;
        }
        Cursor cursor = null;
        try {
            cursor = packageContext.getContentResolver().query(TorriFenProvider.whiteListFaUri,
                null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                FaLog.error("WhiteListFaTable", "queryAllByFaSubscribe cursor is null, whiteList size is 0");
                mPrefetchedWhiteList = whiteResultList;
                return;
            }
            // Empty keys are skipped and duplicates collapse in the HashSet, so rows a, empty, a,
            // b give a list of size 2 whose order follows the set, not the cursor.
            while (cursor.moveToNext()) {
                String whiteItem = WhiteListFaTable.readKey(cursor);
                if (TextUtils.isEmpty(whiteItem)) {
                    FaLog.info("WhiteListFaTable", "whiteItem is null");
                    continue;
                }
                whiteItems.add(whiteItem);
            }
        } catch (SQLiteException e) {
            // On SQLiteException the keys read before the failure are still published below.
            FaLog.error("WhiteListFaTable", "queryAllByFaSubscribe SQLiteException");
        } finally {
            // finally closes the cursor on every exit from the try, including the early return for
            // an empty cursor.
            WhiteListFaTable.closeCursor(cursor);
        }
        whiteResultList.addAll(whiteItems);
        long endTime = System.currentTimeMillis();
        FaLog.info("WhiteListFaTable", "queryAll cost time is: " + (endTime - startTime)
            + " ms, whiteResultList size is " + whiteResultList.size());
        // The field gets a new list object rather than filling the old one in place.
        mPrefetchedWhiteList = whiteResultList;
    }

    /**
     * 推荐布局视图信息放入内存中
     *
     * @param formId 服务卡片Id
     * @param recommendComposedInputInfo 服务卡片分发数据
     */
    public void putRecDataIntoCache(long formId, RecommendComposedInputInfo recommendComposedInputInfo) {
        // ConcurrentHashMap rejects null values, so null data is dropped here; an existing entry
        // for formId is overwritten.
        if (recommendComposedInputInfo == null) {
            FaLog.error(TAG, "putRecDataIntoCache: recommendComposedInputInfo is null");
            return;
        }
        // 将服务卡片分发数据缓存
        if (mComposedInputInfoCache == null) {
            FaLog.error(TAG, "putRecDataIntoCache: mComposedInputInfoCache is invalid");
            return;
        }
        mComposedInputInfoCache.put(formId, recommendComposedInputInfo);
    }

    /**
     * putXiaoYiRecommenderView
     *
     * @param formId formId
     * @param view 响应视图view
     */
    public void putXiaoYiRecommenderView(long formId, View view) {
        // A null view is ignored; a later view for the same formId replaces the earlier one.
        if (view == null) {
            FaLog.error(TAG, "putXiaoYiRecommenderView: view is null");
            return;
        }
        if (mXiaoYiRecommenderViewCache == null) {
            FaLog.error(TAG, "putXiaoYiRecommenderView: mXiaoYiRecommenderViewCache is invalid");
            return;
        }
        mXiaoYiRecommenderViewCache.put(formId, view);
    }

    /**
     * refreshXiaoYiRecommenderViewBg
     *
     * @param color 背景颜色
     */
    public void refreshXiaoYiRecommenderViewBg(int color) {
        FaLog.info(TAG, "exec refrashXiaoYiRecommenderViewBg");
        if (mXiaoYiRecommenderViewCache == null) {
            FaLog.error(TAG, "refrashXiaoYiRecommenderViewBg: mXiaoYiRecommenderViewCache is invalid");
            return;
        }
        // The key view of a ConcurrentHashMap is weakly consistent, so entries added or removed
        // meanwhile may or may not be visited; a key removed before get yields null, which fails
        // the instanceof check.
        for (long formId : mXiaoYiRecommenderViewCache.keySet()) {
            View view = mXiaoYiRecommenderViewCache.get(formId);
            // Only GridLayoutView entries are recolored; setBackgroundColor touches the view, so
            // this must run on the thread that owns those views.
            if (view instanceof GridLayoutView) {
                ((GridLayoutView) view).setBackgroundColor(color);
            }
        }
    }

    /**
     * Setter of mainColorType
     *
     * @param mainColorType 要设置的背景颜色类型
     */
    public void setMainColorType(int mainColorType) {
        this.mainColorType = mainColorType;
    }

    /**
     * Setter of mThirdPartyCacheList
     *
     * @param list 需要更新的list
     */
    public void setThirdPartyCacheList(List<FaDetails> list) {
        if (mThirdPartyCacheList == null) {
            FaLog.error(TAG, "mThirdPartyCacheList is null, error");
            return;
        }
        // Replaces contents in place, so holders of getThirdPartyCacheList see the change; list
        // must be non-null, since addAll of null throws NullPointerException.
        mThirdPartyCacheList.clear();
        mThirdPartyCacheList.addAll(list);
    }

    /**
     * return recommendComposedInputInfo data from cache
     *
     * @param formId formId
     * @return recommendComposedInputInfo Optional
     */
    public Optional<RecommendComposedInputInfo> getRecDataFromCache(long formId) {
        if (mComposedInputInfoCache == null) {
            FaLog.error(TAG, "getRecDataFromCache: mComposedInputInfoCache is invalid");
            return Optional.empty();
        }
        // Empty Optional when formId has no entry.
        return Optional.ofNullable(mComposedInputInfoCache.get(formId));
    }
}
