/*
 * Turns discovery page data into view updates and stored settings. dealDiscoverData walks the
 * entries in order. MAINPAGE entries record their strategy and bucket ids through AbTestUtils,
 * save their version on the priority thread pool and go to the listener. CONFIGURATION entries
 * store the feedback type, retain duration, dislike duration, preset message, page order and FA
 * blacklist. getMainPageData, getBannerList and getRecommendV2List pick parts out of the same
 * list, and DiskDataCallback uses them before calling dealDiscoverData. reportLoadDataSource
 * reports the dataSource field, and requestData asks the cloud again until pageNum passes
 * MAX_ASK_TIMES.
 */
package ability.awareness;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import ability.form.presenter.BlackListPresenter;

import app.common.data.FaTableHelper;
import app.presenter.MainPagePresenter;
import app.util.LogHelper;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.BlackListData;
import com.huawei.abilitygallery.support.expose.entities.DataVersion;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ServiceDiscoveryPresenter {
    static final String TAG = "ServiceDiscoveryPresenter";

    /**
     * Highest pageNum that may still ask. With 3, asks run for pageNum 1, 2 and 3.
     */
    private static final int MAX_ASK_TIMES = 3;

    /**
     * Gets each MAINPAGE entry through DiscoverPageViewConsumer, which casts it to
     * ServiceDiscoveryView. When it is null, that step is skipped.
     */
    public Listener listener;
    public CloudSideResponseEvent cloudSideResponseEvent;

    /**
     * volatile, so a write on one thread is seen by readers on other threads without locking.
     */
    public volatile int loadState = 1;

    public volatile boolean isLoading = false;

    /**
     * Set by DiskDataCallback: true after a non-empty disk list was handled, false for a null or
     * empty one.
     */
    public boolean isDataLoaded = false;

    public boolean isRequestPending = false;

    /**
     * Where the loaded data came from: -1 until DiskDataCallback sets 0 for disk data.
     * reportLoadDataSource reports nothing for -1.
     */
    public int dataSource = -1;

    /**
     * When null, dealDiscoverData skips the feedback type, retain duration and preset message
     * writes.
     */
    public Context context;

    /**
     * The number of the main page ask that a poor network answer is reported for; each retry from
     * the discovery page counts one up.
     */
    public int pageNum = 1;

    /**
     * The data versions sent with a retried ask; null asks without versions.
     */
    public ArrayList<DataVersion> requestParam;

    public ServiceDiscoveryPresenter(Context context, Listener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * responseSource is stored on each MAINPAGE entry and otherwise only logged. An empty list
     * does nothing beyond logging.
     */
    public final void dealDiscoverData(ArrayList<DiscoverPageData> dataList, String responseSource) {
        FaLog.info(TAG, "deal" + responseSource + "Data size is " + dataList.size());
        LogHelper.logListSize(dataList, new StringBuilder("dealCloudData size is "), TAG);
        for (int pos = 0; pos < dataList.size(); pos++) {
            DiscoverPageData discoverPageData = dataList.get(pos);
            // A null entry ends the whole call, so entries after it are not handled. An empty
            // blacklist only skips its own entry.
            if (discoverPageData == null) {
                FaLog.error(TAG, "discover PageData is null");
                return;
            }
            if ("MAINPAGE".equals(discoverPageData.getPageType())) {
                FaLog.info(TAG, "has main page data");
                AbTestUtils.put(
                        "MAINPAGE",
                        discoverPageData.getStrategyId(),
                        discoverPageData.getBucketId());
                discoverPageData.setDataSource(responseSource);
                // The version save runs on the priority thread pool, so it may finish before or
                // after the listener gets the page.
                PriorityThreadPoolUtil.executor(new FaPageVersionSaveTask(this, discoverPageData));
                Optional.ofNullable(listener).ifPresent(new DiscoverPageViewConsumer(discoverPageData));
            } else if ("CONFIGURATION".equals(discoverPageData.getPageType())) {
                FaLog.info(TAG, "has blackList data");

                FaLog.info(TAG, "store FeedBack Type Data");
                if (context == null) {
                    FaLog.error(TAG, "discoverPageData is null");
                } else {
                    String feedBackCategoryType = discoverPageData.getFeedBackCategoryType();
                    FaLog.info(TAG, "storeFeedBackTypeData = " + feedBackCategoryType);
                    // An empty type keeps whatever was stored. Otherwise a stored value equal to
                    // "" leads to an insert, and any other value to an update.
                    if (TextUtils.isEmpty(feedBackCategoryType)) {
                        FaLog.error(TAG, "feedBackCategoryType is null");
                    } else if ("".equals(FaTableHelper.queryKvValue(context, "FEEDBACK_DEFAULT_TYPE"))) {
                        FaLog.info(TAG, "insert feedback default value");
                        FaTableHelper.insertKvValue(context, "FEEDBACK_DEFAULT_TYPE", feedBackCategoryType);
                    } else {
                        FaLog.info(TAG, "update feedback default value");
                        FaTableHelper.updateKvValue(context, "FEEDBACK_DEFAULT_TYPE", feedBackCategoryType);
                    }
                }

                FaLog.info(TAG, "store Page Retain Duration Data");
                if (context == null) {
                    FaLog.error(TAG, "discoverPageData is null");
                } else {
                    // days to milliseconds
                    long retainDuration = discoverPageData.getPageRetainDuration() * 86400000L;
                    SharedPrefsUtil.storePreferenceLong(context, "LAST_PAGE_RETAIN_DURATION", retainDuration);
                }

                FaLog.info(TAG, "storeAbilityDislikeDurationData");
                // The dislike duration is saved on the thread pool, while the writes around it run
                // on the calling thread.
                PriorityThreadPoolUtil.executor(new SaveDislikeDurationTask(this, discoverPageData));

                FaLog.info(TAG, "store preset message Data");
                if (context == null) {
                    FaLog.error(TAG, "discoverPageData is null");
                } else {
                    SharedPrefsUtil.storePreferenceStr(
                            context, "SERVICE_NOTIFY_GUIDE_COVER", discoverPageData.getPresetMessageCover());
                    SharedPrefsUtil.storePreferenceStr(
                            context, "SERVICE_NOTIFY_GUIDE_LINK", discoverPageData.getPresetMessageLink());
                }

                // MAINPAGE stores 1 and MY stores 0 under page_order. Any other value leaves the
                // stored order as it was.
                if ("MAINPAGE".equals(discoverPageData.getPageDisplayOrder())) {
                    FaLog.info(TAG, "dealDiscoveryData storing MAINPAGE or 1 in SP");
                    SharedPrefsUtil.storePreferenceInt(context, "page_order", 1);
                } else if ("MY".equals(discoverPageData.getPageDisplayOrder())) {
                    FaLog.info(TAG, "dealDiscoveryData storing MY or 0 in SP");
                    SharedPrefsUtil.storePreferenceInt(context, "page_order", 0);
                } else {
                    FaLog.info(TAG, "pageOrder undefined value");
                }

                // A missing or empty blacklist skips the rest of this entry. The existing blacklist
                // rows and their update time stay untouched, and later entries are still handled.
                if (discoverPageData.getBlackListData() == null
                        || CollectionUtil.isEmpty(
                                discoverPageData.getBlackListData().getFaBlackList())) {
                    FaLog.error(TAG, "faBlacklist is null");
                    continue;
                } else {
                    FaLog.info(
                            TAG,
                            "faBlacklist size is:"
                                    + discoverPageData.getBlackListData().getFaBlackList().size());
                }
                // Creates the shared BlackListPresenter at most once, checking again inside the
                // class lock in case another thread created it first.
                if (BlackListPresenter.instance == null) {
                    synchronized (BlackListPresenter.class) {
                        if (BlackListPresenter.instance == null) {
                            BlackListPresenter.instance = new BlackListPresenter();
                        }
                    }
                }
                BlackListData blackListData = discoverPageData.getBlackListData();
                FaLog.info("BlackListPresenter", "refreshBlackList");
                if (blackListData == null) {
                    FaLog.warn("BlackListPresenter", "no get black list data");
                } else {
                    // Becomes false when the list is empty or the insert counts 0 rows, and then
                    // the update time is not written.
                    boolean isRefreshed = true;
                    ArrayList<FaDetails> faBlackList = blackListData.getFaBlackList();
                    if (faBlackList != null && faBlackList.size() != 0) {
                        if (context == null) {
                            FaLog.error("BlackListFATable", "delete failed, context is null");
                        } else {
                            try {
                                // Every blacklist row is deleted first, with no selection, so
                                // after the insert the table holds only this entry's items. A
                                // failed or throwing delete is only logged, and the insert still
                                // runs.
                                int deleted = context.getContentResolver()
                                        .delete(AbilityCenterProvider.BLACKLIST_FA_URI, null, null);
                                if (deleted <= 0) {
                                    FaLog.error("BlackListFATable", "blacklist fa delete failed");
                                } else {
                                    LogHelper.logCount(
                                            "delete all blackItem, deleted row size is ", deleted, "BlackListFATable");
                                }
                            } catch (SQLiteException e) {
                                FaLog.info("BlackListFATable", "blacklist fa delete sql error");
                            }
                        }
                        if (faBlackList.isEmpty()) {
                            FaLog.info("BlackListFATable", "faDetailsList is null");
                            isRefreshed = false;
                        } else {
                            FaLog.info("BlackListFATable", "insert all faDetail list,size is " + faBlackList.size());
                            ArrayList<ContentValues> valuesList = new ArrayList<>();
                            for (FaDetails faDetails : faBlackList) {
                                // A row needs a context and a non-empty package name. Items
                                // failing this are skipped, and the rest still go in. For example,
                                // three items with one empty package name give two rows.
                                boolean isPrimaryKeyValid;
                                if (context == null) {
                                    FaLog.error("BlackListFATable", "context is null");
                                    isPrimaryKeyValid = false;
                                } else if (faDetails == null) {
                                    FaLog.error("BlackListFATable", "isPrimaryKeyValid faSubscribe is null");
                                    isPrimaryKeyValid = false;
                                } else if (!TextUtils.isEmpty(faDetails.getPackageName())) {
                                    isPrimaryKeyValid = true;
                                } else {
                                    FaLog.error("BlackListFATable",
                                            "isPrimaryKeyValid faSubscribe.getPackageName() is null or empty");
                                    isPrimaryKeyValid = false;
                                }
                                if (!isPrimaryKeyValid) {
                                    FaLog.error("BlackListFATable", "insertAll primaryKey is failed, continue");
                                    continue;
                                }
                                Optional<ContentValues> contentValuesOpt;
                                if (faDetails == null) {
                                    contentValuesOpt = Optional.empty();
                                } else {
                                    ContentValues values = new ContentValues();
                                    // Each row holds only the package, module and ability names.
                                    values.put("packageName", faDetails.getPackageName());
                                    values.put("moduleName", faDetails.getModuleName());
                                    values.put("abilityName", faDetails.getAbilityName());
                                    contentValuesOpt = Optional.of(values);
                                }
                                if (!contentValuesOpt.isPresent()) {
                                    FaLog.error("BlackListFATable", "insertAll contentValuesOpt is null");
                                    continue;
                                }
                                valuesList.add(contentValuesOpt.get());
                            }
                            // All rows go in one bulkInsert. An SQLiteException there counts as 0
                            // inserted.
                            ContentValues[] valuesArray = valuesList.toArray(new ContentValues[0]);
                            int insertedCount;
                            try {
                                insertedCount = context.getContentResolver()
                                        .bulkInsert(AbilityCenterProvider.BLACKLIST_FA_URI, valuesArray);
                            } catch (SQLiteException e) {
                                FaLog.error("BlackListFATable", "blacklist bulkinsert SQLiteException");
                                insertedCount = 0;
                            }
                            if (insertedCount == 0) {
                                FaLog.error("BlackListFATable", "blacklist bulkinsert failed");
                                isRefreshed = false;
                            }
                        }
                    } else {
                        FaLog.warn("BlackListPresenter", "no black list Data");
                        isRefreshed = false;
                    }
                    // Stores the current time in milliseconds as a string under
                    // FABlackListUpdateTime. It inserts when the stored value is "" and updates
                    // otherwise.
                    if (isRefreshed) {
                        FaLog.info("BlackListPresenter", "refreshTimeInDataBase");
                        Long updateTime = System.currentTimeMillis();
                        if ("".equals(FaTableHelper.queryKvValue(context, "FABlackListUpdateTime"))) {
                            FaLog.info("BlackListPresenter", "no time value before");
                            FaTableHelper.insertKvValue(context, "FABlackListUpdateTime", updateTime.toString());
                        } else {
                            FaTableHelper.updateKvValue(context, "FABlackListUpdateTime", updateTime.toString());
                        }
                    } else {
                        FaLog.info("BlackListPresenter", "refreshBlackListInDataBase false");
                    }
                }
            } else {
                // Entries of any other page type are logged and skipped.
                FaLog.info(TAG, "no right pageType :" + discoverPageData.getPageType());
            }
        }
    }

    /**
     * Returns the banner list of the last BANNER item in the main page data. It returns null when
     * there is no such item, and each BANNER item must have non-null content.
     */
    public final ArrayList<BannerData> getBannerList(ArrayList<DiscoverPageData> disPageDataList) {
        ArrayList<BannerData> bannerDataList = null;
        List<DiscoveryMainPageData> discoveryMainList = getMainPageData(disPageDataList);
        if (CollectionUtil.isNotEmpty(discoveryMainList)) {
            for (DiscoveryMainPageData mainPageData : discoveryMainList) {
                if ("BANNER".equals(mainPageData.getType())) {
                    bannerDataList = mainPageData.getContent().getBannerDataList();
                }
            }
        }
        return bannerDataList;
    }

    /**
     * Returns the main page data of the last MAINPAGE entry. It returns null for a null or empty
     * list or when there is no MAINPAGE entry. Unlike dealDiscoverData, a null entry here throws
     * NullPointerException.
     */
    public final List<DiscoveryMainPageData> getMainPageData(ArrayList<DiscoverPageData> disPage) {
        List<DiscoveryMainPageData> discoveryMainList = null;
        if (CollectionUtil.isNotEmpty(disPage)) {
            for (DiscoverPageData disPageData : disPage) {
                if ("MAINPAGE".equals(disPageData.getPageType())) {
                    discoveryMainList = disPageData.getMainPageData();
                }
            }
        }
        return discoveryMainList;
    }

    /**
     * Same search as getBannerList, for the last RECOMMEND_V2 item, returning its recommend list
     * or null.
     */
    public final ArrayList<RecommendV2Data> getRecommendV2List(ArrayList<DiscoverPageData> disPageDataList) {
        ArrayList<RecommendV2Data> recommendV2List = null;
        List<DiscoveryMainPageData> discoveryMainList = getMainPageData(disPageDataList);
        if (CollectionUtil.isNotEmpty(discoveryMainList)) {
            for (DiscoveryMainPageData mainPageData : discoveryMainList) {
                if ("RECOMMEND_V2".equals(mainPageData.getType())) {
                    recommendV2List = mainPageData.getContent().getRecommendV2DataList();
                }
            }
        }
        return recommendV2List;
    }

    /**
     * For -1 nothing is reported. Any other value goes into a PageInfo titled with TAG and is
     * reported with 790014 and 1 on the priority thread pool.
     */
    public final void reportLoadDataSource(int dataSource) {
        if (dataSource == -1) {
            FaLog.info(TAG, "not load data");
            return;
        }
        FaLog.info(TAG, "reportLoadDataSource dataSource is " + dataSource);
        ReportEventData.PageInfo pageInfo = new ReportEventData.PageInfo();
        pageInfo.pageTitle = TAG;
        pageInfo.dataSource = dataSource;
        PriorityThreadPoolUtil.executor(
                new PriorityRunnable() {
                    @Override
                    public void run() {
                        MaintenanceReportStrategy.getInstance()
                                .reportEvent(
                                        790014,
                                        1,
                                        new ReportEventData(pageInfo));
                    }
                });
    }

    /**
     * Asks the cloud for the main pages again after a poor network answer, while fewer than
     * MAX_ASK_TIMES asks were made, so a network that stays poor is not asked without end.
     *
     * @param dataVersions the data versions to send, or null
     */
    public void requestData(ArrayList<DataVersion> dataVersions) {
        // For example, pageNum 3 still asks, while pageNum 4 logs "requestData stops after ask 3"
        // and returns. This method does not change pageNum.
        if (pageNum > MAX_ASK_TIMES) {
            FaLog.info(TAG, "requestData stops after ask " + (pageNum - 1));
            return;
        }
        // The versions list is passed on as given, null included.
        MainPagePresenter.getInstance().askMainPageFromCloud(dataVersions);
    }

    /**
     * Carries no methods. DiscoverPageViewConsumer casts the listener to ServiceDiscoveryView
     * instead.
     */
    public interface Listener {
    }
}
