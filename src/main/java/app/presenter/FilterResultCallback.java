/*
 * Binder callback that receives fetched app service shuttles, records the call result on the
 * ApiCallInfo and decides whether the local cache must be rewritten. An empty fetch reports result
 * "105", calls back with code 0 and schedules a CleanupTask. A fetch that matches the cached rows
 * calls back with code 2 and no data. Any difference stores the shuttles, refreshes the search
 * index and calls back with the built items and code 1.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.report.event.ReportEventData.ApiCallInfo;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import ability.form.callback.ResultCallback;

/**
 * 根据条件过滤APP FA数据
 */
public class FilterResultCallback extends IFetchDetailsCallback.Stub {
    private final ResultCallback callback;

    private final ApiCallInfo statusHolder;

    private final ServiceFromAppPresenter presenter;

    private final Context context;

    public FilterResultCallback(ServiceFromAppPresenter presenter, ResultCallback callback,
        ApiCallInfo statusHolder, Context context) {
        this.callback = callback;
        this.statusHolder = statusHolder;
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> shuttleList) {
        Objects.requireNonNull(presenter);
        // Without a callback nothing is reported and the status holder gets no end time.
        if (callback == null) {
            FaLog.error("ServiceFromAppPresenter", "dealFilterResult callback is null");
        } else if (CollectionUtil.isEmpty(shuttleList)) {
            FaLog.error("ServiceFromAppPresenter", "dealResult onResult shuttleList is null");
            // The caller hears of the empty fetch with code 0 before the status is reported.
            callback.onResult(null, 0);
            statusHolder.endTime = System.currentTimeMillis();
            statusHolder.result = "105";
            presenter.reportEvent(statusHolder);
            PriorityThreadPoolUtil.executor(new CleanupTask(presenter, 2));
        } else {
            statusHolder.endTime = System.currentTimeMillis();
            statusHolder.result = "0";
            presenter.reportEvent(statusHolder);
            FaLog.info("ServiceFromAppPresenter", "shuttleList size: " + shuttleList.size());
            // A null cache, which comes from an empty Optional, is handled like an empty one.
            List<FaDetailsShuttle> cacheShuttleList = FaTableHelper.queryAllAppServiceDetails().orElse(null);
            boolean needRefresh = false;
            // Leaves needRefresh false only when the cache matches the fetched shuttles
            cacheCheck:
            {
                // An empty cache always needs a refresh.
                if (CollectionUtil.isEmpty(cacheShuttleList)) {
                    FaLog.info("ServiceFromAppPresenter", "cacheShuttleList is empty, need refresh");
                } else {
                    int filterSize = shuttleList.size();
                    int cacheSize = cacheShuttleList.size();
                    // The sizes must match before any versions are compared; for example 3 cached
                    // rows against 4 fetched ones refreshes at once.
                    if (cacheSize == filterSize) {
                        // Maps package name to fetched version code; if a package is fetched
                        // twice, the last version wins.
                        HashMap versionMap = new HashMap<>(cacheSize + filterSize);
                        for (FaDetailsShuttle shuttle : shuttleList) {
                            versionMap.put(shuttle.getPackageName(), shuttle.getVersionCode());
                        }
                        Iterator<FaDetailsShuttle> iterator = cacheShuttleList.iterator();
                        FaDetailsShuttle cacheShuttle;
                        Integer versionCode;
                        // Each cached shuttle must have a package name present in the map with the
                        // same version. A null or nameless row, a missing package or a differing
                        // version leaves the loop and reaches needRefresh = true. Only running out
                        // of cached rows breaks out of the labeled block past it. Example: cache
                        // {a:1, b:2} against fetched {a:1, b:3} refreshes.
                        do {
                            if (!iterator.hasNext()) {
                                break cacheCheck;
                            }
                            cacheShuttle = iterator.next();
                            if (cacheShuttle == null || TextUtils.isEmpty(cacheShuttle.getPackageName())) {
                                break;
                            }
                            versionCode = (Integer) versionMap.get(cacheShuttle.getPackageName());
                        } while (versionCode != null && versionCode.intValue() == cacheShuttle.getVersionCode());
                    } else {
                        FaLog.info("ServiceFromAppPresenter",
                                "isCacheDataHasChanged cacheSize = " + cacheSize + " filterSize = " + filterSize);
                    }
                }
                // Every path that did not break out of cacheCheck ends here.
                needRefresh = true;
            }
            if (!needRefresh) {
                FaLog.info("ServiceFromAppPresenter", "isCacheDataHasChanged non refresh");
                callback.onResult(null, 2);
            } else {
                // The new shuttles are written by a background task; the callback below gets the
                // items without waiting for that write.
                PriorityThreadPoolUtil.executor(new BulkInsertFaDetailsTask(presenter, 2, shuttleList));
                // The search module indexes the new services from apps.
                PriorityThreadPoolUtil.executor(new SetSearchDataTask(PresenterSingleton.getInstance(),
                        ServiceFromAppPresenter.getInstance().convertShuttles(shuttleList)));
                List<ServiceFromAppItem> appItems = presenter.buildServiceItems(shuttleList, context);
                FaLog.info("ServiceFromAppPresenter",
                        LogHelper.newBuilder("serviceFromAppItems size: ").append(appItems.size())
                                .toString());
                callback.onResult(appItems, 1);
            }
        }
    }
}
