/*
 * Process-wide presenter for the recently used list, backed by the remote recently used service.
 * Each public operation wraps its work in a priority 2 task on the shared priority pool, so
 * callers return at once and results arrive through callbacks. A page fetch converts the service's
 * shuttle objects to FaDetails, drops invalid preset entries, and reports the call's timing and
 * result. A use-record update converts the other way and sends a one-item list.
 */
package app.presenter;

import android.os.RemoteException;

import app.cache.service.RecentlyUseServiceManager;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;
import com.huawei.ohos.melnenix.support.IRecentlyUsed;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RecentlyUsePresenter {
    private static final String TAG = "RecentlyUsePresenter";

    /**
     * Taken once when the presenter is built; a new presenter made after clearInstance fetches it
     * again.
     */
    public RecentlyUseServiceManager recentUseService = RecentlyUseServiceManager.getInstance();

    /**
     * volatile so that the unlocked read in getInstance sees a fully built presenter.
     */
    public static volatile RecentlyUsePresenter instance;

    public static RecentlyUsePresenter getInstance() {
        // The first, unlocked check skips the lock once an instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (RecentlyUsePresenter.class) {
                if (instance == null) {
                    instance = new RecentlyUsePresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh presenter. Called when the
     * recently used view leaves the window.
     */
    public static void clearInstance() {
        synchronized (RecentlyUsePresenter.class) {
            instance = null;
        }
    }

    /**
     * Hands the promoted services from the cloud to the recently used service on the priority pool,
     * at priority 2. The service merges them into the list and the callback gets the new list with
     * code 1.
     *
     * @param isSuccess whether the cloud query succeeded
     * @param promotionalList promoted services (FaPromotional), null when there are none
     * @param callback receives the merged recently used list
     */
    public void insertPromotionalToDb(boolean isSuccess, List promotionalList, ResultCallback callback) {
        FaLog.info(TAG, "insertPromotionalToDb " + isSuccess);
        PriorityThreadPoolUtil.executor(new PromotionalListInsertTask(this, 2, isSuccess, promotionalList, callback));
    }

    /**
     * Asks the service for one page of limit entries starting at offset. In every path shown the
     * callback gets code 2: the filtered list on success, or null when the service returns null,
     * the conversion yields nothing, or the call throws.
     */
    public void getRecentUseFaByPage(int limit, int offset, boolean requestIcon, boolean requestLabel,
            final ResultCallback<List<FaDetails>> callback) {
        FaLog.info(TAG, "getRecentUseFaByPage");
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                ReportEventData.ApiCallInfo apiCallInfo = new ReportEventData.ApiCallInfo();
                // startTime is stamped before the remote call; reportUsageRecord stamps endTime
                // once the result arrives.
                long startTime = System.currentTimeMillis();
                apiCallInfo.serviceAPI = "asyncFaUsageRecordByPage";
                apiCallInfo.startTime = startTime;
                try {
                    recentUseService.getRecentlyUsedByPage(limit,
                            offset, requestIcon, requestLabel, new IFetchDetailsCallback.Stub() {
                                @Override
                                public void onResult(List<FaDetailsShuttle> shuttle) throws RemoteException {
                                    // A null list from the service is reported with result "105"
                                    // and passed on as null.
                                    if (shuttle == null) {
                                        FaLog.error(TAG, "shuttle list is null");
                                        apiCallInfo.result = "105";
                                        reportUsageRecord(RecentlyUsePresenter.this, apiCallInfo);
                                        callback.onResult(null, 2);
                                        return;
                                    }
                                    List<FaDetails> faDetails = DataConvertUtil
                                            .convertShuttleListToFaDetailsList(shuttle).orElse(null);
                                    FaLog.info(TAG, "getRecentUseFaByPage onResult");
                                    // Filtering edits the list in place, so the callback sees it
                                    // without the invalid entries.
                                    filterInvalidFa(RecentlyUsePresenter.this, faDetails);
                                    callback.onResult(faDetails, 2);
                                    apiCallInfo.result = "0";
                                    reportUsageRecord(RecentlyUsePresenter.this, apiCallInfo);
                                }
                            });
                } catch (RemoteException e) {
                    // Here the call itself failed, so the callback gets null and the event is
                    // reported directly with result "108" instead of through reportUsageRecord.
                    FaLog.error(TAG, "asyncFaUsageRecordByPage RemoteException");
                    callback.onResult(null, 2);
                    apiCallInfo.endTime = System.currentTimeMillis();
                    apiCallInfo.result = "108";
                    MaintenanceReportStrategy.getInstance().reportEvent(790004,
                            1,
                            new ReportEventData(apiCallInfo));
                }
            }
        });
    }

    /**
     * Records one use of faDetails with the remote service. A null faDetails or a missing service
     * ends the task without a remote call, and remote or security errors are only logged.
     */
    public void updateFaUseRecord(FaDetails faDetails) {
        FaLog.info(TAG, "update fa use record");
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Capacity 1 because the list carries exactly this one entry.
                ArrayList<FaDetailsShuttle> shuttleList = new ArrayList<>(1);
                // convert the fa details into the shuttle form used by the remote service
                FaLog.info("DataConvertUtil", "FaDetailsTofaDetailsShuttle");
                Optional<FaDetailsShuttle> shuttleOptional;
                if (faDetails == null) {
                    FaLog.error("DataConvertUtil", "faDetails is null");
                    shuttleOptional = Optional.empty();
                } else {
                    FaDetailsShuttle converted = new FaDetailsShuttle();
                    converted.setClickMonitorLink(faDetails.getClickMonitorLink());
                    converted.setExposureMonitorLink(faDetails.getExposureMonitorLink());
                    converted.setMonitorType(faDetails.getMonitorType());
                    converted.setPackageName(faDetails.getPackageName());
                    converted.setModuleName(faDetails.getModuleName());
                    converted.setAbilityName(faDetails.getAbilityName());
                    converted.setFaLabel(faDetails.getFaLabel());
                    converted.setFaBrief(faDetails.getFaBrief());
                    converted.setFaDescription(faDetails.getFaDescription());
                    converted.setFaSnapshotImages(faDetails.getFaSnapshotImages());
                    converted.setSnapshotFormName(faDetails.getSnapshotFormName());
                    converted.setSnapshotFormDimension(faDetails.getSnapshotFormDimension());
                    converted.setAppName(faDetails.getAppName());
                    converted.setSupportDevices(faDetails.getSupportDevices());
                    // The boolean visible flag is stored as 1 for true and 0 for false.
                    converted.setVisible(faDetails.isVisible() ? 1 : 0);
                    converted.setDeviceCapability(faDetails.getDeviceCapability());
                    converted.setVersionCode(faDetails.getVersionCode());
                    converted.setVersionName(faDetails.getVersionName());
                    converted.setPrivacyFlag(faDetails.getPrivacyFlag());
                    converted.setFormState(faDetails.getFormState());
                    converted.setFormName(faDetails.getFormName());
                    converted.setFormId((int) faDetails.getFormId());
                    converted.setAppType(faDetails.getAppType());
                    converted.setPreset(faDetails.getPreset());
                    converted.setLogoUrl(faDetails.getLogoUrl());
                    converted.setPrivacyUrl(faDetails.getPrivacyUrl());
                    converted.setCpName(faDetails.getCpName());
                    converted.setNeedReceipt(faDetails.isNeedReceipt());
                    converted.setActivityId(faDetails.getActivityId());
                    converted.setPromotionTraceId(faDetails.getPromotionTraceId());
                    converted.setPromotionalFa(faDetails.isPromotionalFa());
                    shuttleOptional = Optional.of(converted);
                }
                // Null only when faDetails was null, since the other branch always wraps a new
                // shuttle.
                FaDetailsShuttle faDetailsShuttle = shuttleOptional.orElse(null);
                if (faDetailsShuttle == null) {
                    FaLog.error(TAG, "updateRecentUseItem faDetailsShuttle is null");
                    return;
                }
                shuttleList.add(faDetailsShuttle);
                FaLog.info("RecentlyUseServiceManager", "updateRecentUseItem");
                IRecentlyUsed recentlyUsed = (IRecentlyUsed) recentUseService.getService();
                if (recentlyUsed != null) {
                    try {
                        recentlyUsed.updateRecentUseItem(shuttleList);
                    } catch (RemoteException e) {
                        FaLog.error("RecentlyUseServiceManager", "update recent usage record remote exception");
                    } catch (SecurityException e) {
                        FaLog.error("RecentlyUseServiceManager", "update recent usage record security exception");
                    }
                }
            }
        });
    }

    /**
     * Scans every page and keeps the last one whose page type is "MY", so when several match the
     * later one wins; returns null when none matches.
     */
    public final DiscoverPageData findMyPageData(ArrayList<DiscoverPageData> pageDataList) {
        DiscoverPageData myPageData = null;
        if (CollectionUtil.isNotEmpty(pageDataList)) {
            for (DiscoverPageData pageData : pageDataList) {
                if ("MY".equals(pageData.getPageType())) {
                    myPageData = pageData;
                }
            }
        }
        return myPageData;
    }

    /**
     * Removes the entries that FaValidCheckUtil marks as invalid presets, editing faList in place,
     * so the list must be mutable. Walking from the end keeps the indexes of unvisited items
     * stable: for [A, B, C] with B invalid, i=2 keeps C, i=1 removes B and i=0 keeps A, leaving
     * [A, C].
     */
    public static void filterInvalidFa(RecentlyUsePresenter presenter, List<FaDetails> faList) {
        FaLog.info(TAG, "filterInvalidFa");
        if (CollectionUtil.isEmpty(faList)) {
            FaLog.warn(TAG, "fa list is null or empty, no need to filter");
            return;
        }
        int len = faList.size();
        for (int i = len - 1; i >= 0; i--) {
            FaDetails details = faList.get(i);
            FaLog.info(TAG, details.getFaLabel() + " position is " + i);
            if (FaValidCheckUtil.isRecentlyPresetFaInvalid(details)) {
                FaLog.debug(TAG, "filterInvalidFa: " + details.getFaLabel() + " need remove");
                faList.remove(i);
            }
        }
    }

    /**
     * Stamps endTime at report time and sends the info as event 790004; a null info is only
     * logged.
     */
    public static void reportUsageRecord(RecentlyUsePresenter presenter, ReportEventData.ApiCallInfo apiCallInfo) {
        if (apiCallInfo == null) {
            FaLog.error(TAG, "faUsageRecordDot builder is null");
        } else {
            apiCallInfo.endTime = System.currentTimeMillis();
            MaintenanceReportStrategy.getInstance().reportEvent(790004,
                    1,
                    new ReportEventData(apiCallInfo));
        }
    }
}
