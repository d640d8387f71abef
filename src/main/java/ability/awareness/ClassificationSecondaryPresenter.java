/*
 * Drives a secondary classification page: it takes query keys from an Intent or a deep link, loads
 * page data from the local cache or the cloud, filters items into the shared faDetailsList and
 * pages through further column content. After an entry point fills queryType, pageId and pageType,
 * CacheQueryTask either passes cached JSON to getDiscoverLocalData, which shows it and then asks
 * for an update through dealDataFromLocal, or calls firstQueryDataFromCloud. Each result goes
 * through nextActionAfterGetData, which rebuilds the list and, through createNextQueryParams, sets
 * the paging state that fetchCloudData uses for later columns.
 */
package ability.awareness;

import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.text.TextUtils;

import app.util.LogHelper;
import app.presenter.ClassificationSecondaryCallback;
import app.presenter.CloudPresenter;
import app.presenter.ColumnQueryTask;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.ColumnQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.PageQueryConditionParams;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Optional;

/**
 * ClassificationSecondaryPresenter
 *
 */
public class ClassificationSecondaryPresenter {
    /**
     * last page's column data
     */
    public ArrayList<FaDetails> faDetailsList;

    public String source;

    public String pageId;

    public String pageType;

    public String layoutShape;

    public String queryType;

    public String callerPkgName;

    /**
     * Starts true so the first fetch goes ahead; nextActionAfterGetData overwrites it from
     * isHasColumnContent and createNextQueryParams may then clear it.
     */
    public boolean hasMoreData = true;

    /**
     * Null until createNextQueryParams has built params from a response; fetchCloudData passes
     * whatever it holds at call time to ColumnQueryTask.
     */
    public ColumnQueryConditionParams nextQueryParams;

    /**
     * the request flag
     */
    public volatile boolean loadingInProgress = true;

    /**
     * May be null; every call into it here goes through Optional.ofNullable.
     */
    public ClassificationView view;

    public String sourceIntent;

    public String callerPackage;

    public String[] allowedTypes = new String[]{"BALI"};
    public int enterType;
    public String columnType;

    /**
     * The list is kept by reference, not copied, so the caller sees the clear-and-refill done in
     * nextActionAfterGetData.
     */
    public ClassificationSecondaryPresenter(ArrayList<FaDetails> faDetails, ClassificationView view) {
        faDetailsList = faDetails;
        this.view = view;
    }

    /**
     * 设置进入classi意图
     *
     * @param intentEnter 意图
     */
    public final void setIntentEnter(Intent intentEnter) {
        // If reading an extra throws BadParcelableException, fields already read keep their new
        // values, the rest keep their old ones, and the fixed query keys below are still applied.
        try {
            sourceIntent = intentEnter.getStringExtra("source_intent_param");
            callerPackage = intentEnter.getStringExtra("callerpkgname_intent_param");
            columnType = intentEnter.getStringExtra("columntype_intent_param");
        } catch (BadParcelableException e) {
            FaLog.error("ClassificationSecondaryPresenter", "BadParcelableException when get extra from intent");
        }
        // An Intent entry always queries by page type with the fixed type CALENDAR and leaves
        // pageId untouched, so lookups use pageType unless pageId was set earlier.
        queryType = "BY_PAGE_TYPE";
        pageType = "CALENDAR";
        // callerPackage is null when the extra is absent, and keeps its earlier value if the read
        // threw before reaching it.
        callerPkgName = callerPackage;
    }

    /**
     * 设置深链接进入参数
     *
     * @param dl 深链接
     */
    public final void setCommonDeepLinkEnter(Uri dl) {
        // getQueryParameter returns null for a missing parameter, so absent ones overwrite earlier
        // values with null; for a non-hierarchical URI it throws UnsupportedOperationException on
        // the first call, leaving every field unchanged.
        try {
            pageId = dl.getQueryParameter("pageId");
            pageType = dl.getQueryParameter("pageType");
            layoutShape = dl.getQueryParameter("layoutShape");
            source = dl.getQueryParameter("source");
            queryType = dl.getQueryParameter("queryType");
            // the app's own category links write callerPkgName, the deep-link router callerpkgname
            callerPkgName = dl.getQueryParameter("callerPkgName");
            if (callerPkgName == null) {
                callerPkgName = dl.getQueryParameter("callerpkgname");
            }
        } catch (UnsupportedOperationException e) {
            FaLog.error("ClassificationSecondaryPresenter", "setCommonDeepLinkEnter UnsupportedOperationException");
        }
    }

    /**
     * 从云侧请求数据
     */
    public void fetchCloudData() {
        // only the first request starts at offset 0
        loadingInProgress = false;
        // Once an earlier response has cleared hasMoreData, no request is made and the view is
        // only told that loading has finished.
        if (!hasMoreData) {
            FaLog.info("ClassificationSecondaryPresenter", "no more data");
            Optional.ofNullable(view).ifPresent(ClassificationView::dealDataFromLocalFinish);
            return;
        }
        Optional.ofNullable(view).ifPresent(LoadingMoreStartConsumer.INSTANCE);
        FaLog.info("ClassificationSecondaryPresenter", "fetch data from cloud");
        // Kept in a one-element array that is passed to ColumnQueryTask; it is true only when
        // pageType is BALI.
        boolean[] isScreenStyle = {"BALI".equals(pageType)};
        "BALI".equals(pageType);
        CloudPresenter cloudPresenter = CloudPresenter.getInstance();
        // Uses the params built from the previous response; before any response has been handled
        // this is still null.
        ColumnQueryConditionParams queryParams = nextQueryParams;
        // Results reach this presenter through ClassificationDataCallback wrapped in the
        // app.presenter class of the same simple name, which is why the outer one is fully
        // qualified.
        ClassificationDataCallback dataCallback = new ClassificationDataCallback(this);
        app.presenter.ClassificationDataCallback columnCallback = new app.presenter.ClassificationDataCallback(dataCallback);
        // With no network the callback is invoked at once, on the calling thread, with null data
        // and code -400, so offline and cloud replies share one result path.
        if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
            columnCallback.onResult(null, -400);
            FaLog.info("CloudPresenter", "fetchColumnDataFromCloud no network");
        } else {
            // The random id links this log line to the request handed to ColumnQueryTask.
            String randomId = StringUtil.getRandomId();
            FaLog.info("CloudPresenter",
                "fetchDiscoverPageDataFromCloud ask getPagesDataFromCloud" + randomId
                    + "askTimes is discoverySecondaryColumnAsk");
            // The report record is filled before the task is queued and travels with it.
            ReportEventData.ServiceTypeInfo reportEventData = new ReportEventData.ServiceTypeInfo();
            reportEventData.startTime = System.currentTimeMillis();
            reportEventData.askTimes = "discoverySecondaryColumnAsk";
            reportEventData.serviceType = "/column/query";
            reportEventData.internetType = LogHelper.getRequestInfo();
            // The request runs on the priority pool at priority 2 rather than on the caller's
            // thread.
            PriorityThreadPoolUtil.executor(new ColumnQueryTask(cloudPresenter, 2, queryParams, randomId,
                columnCallback, reportEventData, isScreenStyle));
        }
    }

    /**
     * 根据返回数据是否包含next判断是否还有更多数据
     *
     * @param data 分类数据
     */
    public final void createNextQueryParams(ServiceCategoryData data) {
        // A null response ends paging outright, whatever loadingInProgress says.
        if (data == null) {
            FaLog.info("ClassificationSecondaryPresenter", "no more data in cloud");
            hasMoreData = false;
            return;
        }

        // loadingInProgress stays true until fetchCloudData first runs, so page loads before any
        // column fetch keep paging open; after that, a missing next cursor or a jsCard type ends
        // it.
        if (!loadingInProgress && (data.getNext() == null || "jsCard".equals(data.getType()))) {
            FaLog.info("ClassificationSecondaryPresenter", "createNextQueryParams no more data in cloud");
            hasMoreData = false;
            return;
        }
        String startStr;
        // For example, the first page load yields start "0" whatever next holds, while a column
        // reply with next "30" yields start "30" with limit 30.
        if (loadingInProgress) {
            startStr = "0";
        } else {
            startStr = data.getNext();
        }
        String queryPageId;
        // The presenter's own pageId wins; the response's page id fills in when the page was
        // entered by page type only, as an Intent entry does.
        if (TextUtils.isEmpty(pageId)) {
            queryPageId = data.getPageId();
        } else {
            queryPageId = pageId;
        }
        nextQueryParams = new ColumnQueryConditionParams.ColumnQueryConditionBuilder().setPageId(queryPageId)
            .setQueryType("COLUMN_EXTEND_CONTENT")
            .setColumnId(data.getColumnId())
            .setLimit(30)
            .setStart(startStr)
            .build();
    }

    /**
     * Called after cached data has been shown; it asks the cloud for the same page keys and gives
     * ClassificationCloudCallback the cached serviceCategoryData along with the fresh result.
     */
    public final void dealDataFromLocal(ServiceCategoryData serviceCategoryData) {
        FaLog.info("ClassificationSecondaryPresenter", "dealDataFromLocal");
        // 做增量更新
        ClassificationCloudCallback cloudCallback = new ClassificationCloudCallback(this, serviceCategoryData);
        // 进行增量更新的请求
        FaLog.info("ClassificationSecondaryPresenter", "queryDataFromCloud");
        ArrayList<PageQueryConditionParams> secondQueryParams = new ArrayList<>();
        PageQueryConditionParams secondQuery = new PageQueryConditionParams.PageQueryConditionBuilder()
            .setQueryType(queryType)
            .setPageId(pageId)
            .setPageType(pageType)
            .build();
        secondQueryParams.add(secondQuery);
        // The ask tag and the empty list are the same ones firstQueryDataFromCloud passes to
        // fetchDiscoverPages.
        CloudPresenter.getInstance()
            .fetchDiscoverPages(secondQueryParams, "discoverySecondaryAsk1", new ArrayList<>(),
                new ClassificationSecondaryCallback(cloudCallback));
    }

    /**
     * 向服务器请求第一页数据
     */
    public void firstQueryDataFromCloud() {
        // 创建访问参数
        ArrayList<PageQueryConditionParams> firstQueryParams =
            LogHelper.logAndCreateList("ClassificationSecondaryPresenter", "firstQueryDataFromCloud");
        // Builds the same three-key query as dealDataFromLocal, but the result goes to
        // ClassificationFirstCloudCallback with no cached data attached.
        PageQueryConditionParams firstQuery = new PageQueryConditionParams.PageQueryConditionBuilder()
            .setQueryType(queryType)
            .setPageId(pageId)
            .setPageType(pageType)
            .build();
        firstQueryParams.add(firstQuery);
        // 第一次数据直接进行调用
        CloudPresenter.getInstance()
            .fetchDiscoverPages(firstQueryParams, "discoverySecondaryAsk1", new ArrayList<>(),
                new ClassificationSecondaryCallback(new ClassificationFirstCloudCallback(this)));
    }

    /**
     * Applies one page result from any source: it refreshes faDetailsList, updates the paging
     * state and finally notifies the view; dataSource is stamped on every kept item, for example
     * "local" from getDiscoverLocalData.
     */
    public final void nextActionAfterGetData(ServiceCategoryData serviceCategoryData, boolean isFirstStart,
                                        String dataSource) {
        FaLog.info("ClassificationSecondaryPresenter", "nextActionAfterGetData");
        // A null result still reaches createNextQueryParams, which then clears hasMoreData, and
        // the view still gets a DataConsumer holding null.
        if (serviceCategoryData == null) {
            FaLog.error("ClassificationSecondaryPresenter", "input data is null");
        } else {
            // 是否有更多数据true，无更多数据false
            hasMoreData = serviceCategoryData.isHasColumnContent();
            String categoryName = serviceCategoryData.getCategoryName();
            // Without a category name the list is left untouched, although hasMoreData has already
            // been updated.
            if (categoryName == null) {
                FaLog.error("ClassificationSecondaryPresenter", "getCategoryName is null");
            } else {
                FaLog.info("ClassificationSecondaryPresenter", "ServiceCategoryData.getCategoryName() is " + categoryName);
                ArrayList<FaDetails> list = serviceCategoryData.getFaDetailsArrayList();
                // An empty or null item list also leaves faDetailsList as it was instead of
                // clearing it.
                if (list == null || list.isEmpty()) {
                    FaLog.error("ClassificationSecondaryPresenter", "fa data List is null or empty");
                } else {
                    LogHelper.logListSize(list, LogHelper.newBuilder("fa data list size is "),
                        "ClassificationSecondaryPresenter");
                    // The list is cleared only once a non-empty result arrives, then refilled in
                    // order; for example 5 incoming items with 2 flagged by
                    // isClassificationFaNeedRemove leave 3.
                    faDetailsList.clear();
                    for (FaDetails faDetails : list) {
                        if (FaValidCheckUtil.isClassificationFaNeedRemove(faDetails)) {
                            LogHelper.logWithSuffix(faDetails, LogHelper.newBuilder("refreshFaData: "), " need remove",
                                "ClassificationSecondaryPresenter");
                            continue;
                        }
                        // Each kept item is changed in place to form id 0 and form type 2 before
                        // it is added.
                        faDetails.setFormId(0L);
                        faDetails.setFormType(2);
                        faDetails.setDataSource(dataSource);
                        faDetailsList.add(faDetails);
                    }
                }
            }
        }
        // Runs after hasMoreData was set from isHasColumnContent, so createNextQueryParams may
        // clear it again but never sets it back to true.
        createNextQueryParams(serviceCategoryData);
        Optional.ofNullable(view).ifPresent(new DataConsumer(serviceCategoryData, isFirstStart));
    }

    public final void getDiscoverLocalData(String serviceCategoryDataStr) {
        Gson gson = new Gson();
        try {
            // Cached data is shown first with isFirstStart false, then dealDataFromLocal asks the
            // cloud for an update; a JSON parse error skips both and falls back to a first cloud
            // load, the same as a cache miss.
            ServiceCategoryData categoryDataLocal = gson.fromJson(serviceCategoryDataStr, ServiceCategoryData.class);
            nextActionAfterGetData(categoryDataLocal, false, "local");
            dealDataFromLocal(categoryDataLocal);
        } catch (JsonSyntaxException e) {
            FaLog.error("ClassificationSecondaryPresenter", "getDiscoverLocalData JsonSyntaxException");
            firstQueryDataFromCloud();
            Optional.ofNullable(view).ifPresent(ClassificationView::dealDataFromLocalFinish);
        }

    }

    /**
     * request the next column data from cloud while fewer than 24 items are loaded
     */
    public final void queryNextColumnDataFromCloud() {
        FaLog.info("ClassificationSecondaryPresenter", "queryNextColumnDataFromCloud");
        // With, say, 20 items and hasMoreData true another column page is fetched; at 24 or more
        // items, or with no more data, the view is only told that loading has finished.
        if (faDetailsList.size() < 24 && hasMoreData) {
            fetchCloudData();
        } else {
            Optional.ofNullable(view).ifPresent(ClassificationView::dealDataFromLocalFinish);
        }
    }

    /**
     * Implemented by the page that shows results; the presenter reaches it only through the
     * nullable view field.
     */
    public interface ClassificationView {
        void dealDataFromCloud(ServiceCategoryData categoryDataService, boolean isPageScreen);

        void notifyItemRangeInserted(int from, int to);

        void dealDataFromLocalFinish();

        void noInternetFullView(ServiceCategoryData categoryDataService, boolean isPageScreen);

        void setLoadingMore(boolean loadingMore);

        void finishEvent();
    }
}
