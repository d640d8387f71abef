/*
 * Turns the FaDetailsShuttle list returned for services from apps into one ServiceFromAppItem per
 * installed app, grouping each app's abilities under it. dealResult drives the flow: it reports
 * the call outcome as a maintenance event and queues a database insert and search indexing on the
 * priority pool. It then builds the items on the calling thread and passes them to the callback.
 * getLinkUrl checks a native app link against the installed package version, and
 * isServiceFromAppSupported reads a meta-data switch.
 */
package app.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import ability.form.callback.ResultCallback;

import app.util.LogHelper;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MetaDataUtil;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presenter of ServiceFromApp.
 *
 */
public class ServiceFromAppPresenter {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile ServiceFromAppPresenter instance;

    public CopyOnWriteArrayList<ServiceFromAppItem> serviceItems = new CopyOnWriteArrayList<>();

    /**
     * get instance
     *
     * @return instance
     */
    public static ServiceFromAppPresenter getInstance() {
        if (instance == null) {
            synchronized (ServiceFromAppPresenter.class) {
                if (instance == null) {
                    instance = new ServiceFromAppPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Copies package, module, label, ability name, deep link, app name, icon URL and app type into
     * new FaDetails; unlike buildServiceItems, it sets no abilityId or dataSource. Null entries
     * are skipped, and null or empty input yields an empty list, never null.
     */
    public final ArrayList<FaDetails> convertShuttles(List<FaDetailsShuttle> faDetailsShuttleList) {
        ArrayList<FaDetails> faDetailsArrayList = new ArrayList<>();
        if (CollectionUtil.isEmpty(faDetailsShuttleList)) {
            FaLog.error("ServiceFromAppPresenter", "getAllCacheList faDetailsShuttleList is empty, return");
            return faDetailsArrayList;
        }
        FaDetails faDetails;
        for (FaDetailsShuttle faDetailsShuttle : faDetailsShuttleList) {
            if (faDetailsShuttle == null) {
                FaLog.error("ServiceFromAppPresenter", "faDetailsShuttleList shuttle is null");
                continue;
            }
            faDetails = new FaDetails();
            faDetails.setModuleName(faDetailsShuttle.getModuleName());
            faDetails.setFaLabel(faDetailsShuttle.getFaLabel());
            faDetails.setPackageName(faDetailsShuttle.getPackageName());
            faDetails.setAbilityName(faDetailsShuttle.getAbilityName());
            faDetails.setDeepLink(faDetailsShuttle.getDeepLink());
            faDetails.setAppName(faDetailsShuttle.getAppName());
            faDetails.setAppIconUrl(faDetailsShuttle.getAppIconUrl());
            faDetails.setAppType(faDetailsShuttle.getAppType());
            faDetailsArrayList.add(faDetails);
        }
        return faDetailsArrayList;
    }

    /**
     * Marks the call as failed with result "108", stamps endTime and sends the event. The callback
     * gets a null list with state 0, the same shape dealResult uses for an empty result.
     */
    public final void reportError(String errorMsg, ResultCallback<List<ServiceFromAppItem>> callback,
        ReportEventData.ApiCallInfo apiCallInfo) {
        apiCallInfo.endTime = System.currentTimeMillis();
        apiCallInfo.result = "108";
        FaLog.error("ServiceFromAppPresenter", errorMsg);
        if (callback != null) {
            callback.onResult(null, 0);
        }
        reportEvent(apiCallInfo);
    }

    /**
     * Static helper called with the shuttle list the service returned. Empty or null input answers
     * null with state 0, reports result "105" and queues a DeferredTask at priority 2. Otherwise
     * it reports "0" first, then queues storage and search work, and finally answers with the
     * built items and state 1.
     */
    public static void dealResult(ServiceFromAppPresenter presenter, List faDetailsShuttleList,
        ResultCallback serviceFromAppCallback, ReportEventData.ApiCallInfo apiCallInfo, Context context) {
        if (CollectionUtil.isEmpty(faDetailsShuttleList)) {
            FaLog.error("ServiceFromAppPresenter", "dealResult onResult shuttleList is null");
            if (serviceFromAppCallback != null) {
                serviceFromAppCallback.onResult(null, 0);
            }
            apiCallInfo.endTime = System.currentTimeMillis();
            apiCallInfo.result = "105";
            presenter.reportEvent(apiCallInfo);
            PriorityThreadPoolUtil.executor(new DeferredTask(presenter, 2));

        } else {
            apiCallInfo.endTime = System.currentTimeMillis();
            apiCallInfo.result = "0";
            presenter.reportEvent(apiCallInfo);
            FaLog.info("ServiceFromAppPresenter", "shuttleList size: " + faDetailsShuttleList.size());
            // Insert and indexing are only queued, so they run apart from the callback below;
            // convertShuttles, however, runs here on the calling thread.
            PriorityThreadPoolUtil
                .executor(new BulkInsertFaDetailsTask(presenter, 2, faDetailsShuttleList));
            // The search module indexes the services from apps, as on a refresh (FilterResultCallback).
            PriorityThreadPoolUtil.executor(new SetSearchDataTask(PresenterSingleton.getInstance(),
                presenter.convertShuttles(faDetailsShuttleList)));

            // Built synchronously, including the icon fetch for OHOS_SERVICE entries, so the
            // callback fires only after that work is done.
            List<ServiceFromAppItem> serviceFromAppItems =
                presenter.buildServiceItems(faDetailsShuttleList, context);
            StringBuilder builder = LogHelper.newBuilder("serviceFromAppItems size: ");
            LogHelper.logList(serviceFromAppItems, builder, "ServiceFromAppPresenter");
            if (serviceFromAppCallback != null) {
                serviceFromAppCallback.onResult(serviceFromAppItems, 1);
            }
        }
    }

    /**
     * Puts shuttles with ruleType "1" first, in input order, followed by the rest sorted by
     * InstallTimeComparator, and groups them by package in first-seen order. For example, [A
     * ruleType 0, B ruleType 1, A ruleType 1] orders as B, A(1), A(0), giving items B then A, with
     * A's ruleType 1 entry first. Packages that are not installed are dropped.
     */
    public final List<ServiceFromAppItem> buildServiceItems(List<FaDetailsShuttle> shuttleList,
        Context context) {
        ArrayList<FaDetailsShuttle> sortedDescribe = new ArrayList<FaDetailsShuttle>();
        ArrayList<FaDetailsShuttle> appService = new ArrayList<FaDetailsShuttle>(); // appservice
        ArrayList<FaDetailsShuttle> commonService = new ArrayList<FaDetailsShuttle>(); // commonService
        FaDetailsShuttle faDetailsShuttle;
        for (int index = 0; index < shuttleList.size(); index++) {
            faDetailsShuttle = shuttleList.get(index);
            // Null entries and entries without a package name are removed before sorting, so the
            // comparator never receives them.
            if (faDetailsShuttle == null || TextUtils.isEmpty(faDetailsShuttle.getPackageName())) {
                FaLog.error("ServiceFromAppPresenter", "sortShuttleList faDetailsShuttle is null");
                continue;
            }
            if (TextUtils.equals("1", faDetailsShuttle.getRuleType())) {
                appService.add(faDetailsShuttle);
            } else {
                commonService.add(faDetailsShuttle);
            }
        }
        // Only the other entries are sorted; the ruleType "1" group keeps its input order.
        Collections
            .sort(commonService, new InstallTimeComparator(context));
        sortedDescribe.addAll(appService);
        sortedDescribe.addAll(commonService);
        LinkedHashMap<String, ArrayList<FaDetails>> serviceFromAppItemsMap =
            new LinkedHashMap<>(); // bundle name -> FaDetails of that bundle
        String bundleName;
        ArrayList<FaDetails> faDetailsList;
        FaDetails faDetail;
        for (FaDetailsShuttle shuttle : sortedDescribe) {
            if (shuttle == null) {
                FaLog.error("ServiceFromAppPresenter", "dealServiceFromAppData shuttle is null");
                continue;
            }
            bundleName = shuttle.getPackageName();
            if (TextUtils.isEmpty(bundleName)) {
                FaLog.error("ServiceFromAppPresenter", "dealServiceFromAppData bundleName is empty");
                continue;
            }
            FaLog.info("ServiceFromAppPresenter", LogHelper
                .buildString("shuttle: ", bundleName, "_").append(shuttle.getModuleName()).toString());
            // A new package starts a fresh list, which the put below stores. For a known package,
            // the put rewrites the same list without moving the key, because LinkedHashMap keeps
            // first-insertion order on re-insertion.
            faDetailsList = serviceFromAppItemsMap.getOrDefault(bundleName, new ArrayList<>());
            if (faDetailsList == null) {
                FaLog.error("ServiceFromAppPresenter", "dealServiceFromAppData faDetailsList is null");
                continue;
            }
            faDetail = new FaDetails();
            faDetail.setModuleName(shuttle.getModuleName());
            faDetail.setFaLabel(shuttle.getFaLabel());
            faDetail.setPackageName(bundleName);
            faDetail.setAbilityName(shuttle.getAbilityName());
            faDetail.setAbilityId(shuttle.getAbilityId());
            faDetail.setDeepLink(shuttle.getDeepLink());
            faDetail.setAppName(shuttle.getAppName());
            faDetail.setAppIconUrl(shuttle.getAppIconUrl());
            faDetail.setAppType(shuttle.getAppType());
            faDetail.setDataSource("noCache");
            faDetailsList.add(faDetail);
            serviceFromAppItemsMap.put(bundleName, faDetailsList);
        }
        ArrayList<ServiceFromAppItem> serviceFromAppItems = new ArrayList<>();
        ServiceFromAppItem serviceFromAppItem;
        for (Map.Entry<String, ArrayList<FaDetails>> entry : serviceFromAppItemsMap
            .entrySet()) {
            bundleName = entry.getKey();
            serviceFromAppItem = null;
            // Installation is checked per package on the device; the item takes the installed
            // app's name, or "" if none is found, and its icon, or null if none is available.
            if (!TextUtils.isEmpty(bundleName) && PackageUtil.isPkgInstalled(context, bundleName)) {
                serviceFromAppItem = new ServiceFromAppItem(bundleName, PackageUtil
                    .getAppName(context, bundleName).orElse(""),
                    PackageUtil.getDrawable(context, bundleName)
                        .orElse(null));
                faDetailsList = entry.getValue();
                serviceFromAppItem.setFaDetailList(faDetailsList);
                if (!CollectionUtil.isEmpty(faDetailsList)) {
                    for (FaDetails faDetails : faDetailsList) {
                        // abilityId is overwritten on each pass, so it ends as the first
                        // OHOS_SERVICE entry's id, or the last entry's id if there is none.
                        // appType takes the first non-empty value seen.
                        serviceFromAppItem.setAbilityId(faDetails.getAbilityId());
                        if (TextUtils.isEmpty(serviceFromAppItem.getAppType())
                            && !TextUtils.isEmpty(faDetails.getAppType())) {
                            serviceFromAppItem.setAppType(faDetails.getAppType());
                        }

                        // The first OHOS_SERVICE entry ends the scan; its icon URL is fetched
                        // through CloudPresenter and, when a bitmap comes back, handed to
                        // AppIconConsumer along with the item.
                        if ("OHOS_SERVICE".equals(faDetails.getAppType())) {
                            FaLog.info("ServiceFromAppPresenter", "it is OHOS_SERVICE");
                            CloudPresenter.getInstance().getBitmapSync(faDetails.getAppIconUrl())
                                .ifPresent(new AppIconConsumer(serviceFromAppItem, context));
                            break;
                        }
                    }
                }
            } else {
                FaLog.error("ServiceFromAppPresenter", "the app is not installed");
            }
            if (serviceFromAppItem != null) {
                serviceFromAppItems.add(serviceFromAppItem);
            }
        }
        return serviceFromAppItems;
    }

    /**
     * Only serviceAPI is set here; dealResult and reportError fill in endTime and result before
     * sending.
     */
    public final ReportEventData.ApiCallInfo newReportData(String serviceAPI) {
        ReportEventData.ApiCallInfo apiCallInfo = new ReportEventData.ApiCallInfo();
        apiCallInfo.serviceAPI = serviceAPI;
        return apiCallInfo;
    }

    /**
     * Every outcome goes out under the same fixed event id, with 1 as the second argument and
     * apiCallInfo wrapped in ReportEventData.
     */
    public final void reportEvent(ReportEventData.ApiCallInfo apiCallInfo) {
        MaintenanceReportStrategy.getInstance()
            .reportEvent(790004, 1, new ReportEventData(apiCallInfo));
    }

    /**
     * get link url
     *
     * @param linkAction linkAction
     * @return the optionl uri
     */
    public Optional<String> getLinkUrl(String linkAction) {
        // Gson throws JsonParseException, or a subclass such as JsonSyntaxException, on malformed
        // JSON, which is caught below as an empty result. A null or empty string parses to null
        // and is handled by the next check.
        try {
            ServiceLink.NativeAppLinkInteraction nativeAppLinkInteraction =
                    new Gson().fromJson(linkAction, ServiceLink.NativeAppLinkInteraction.class);
            if (nativeAppLinkInteraction == null) {
                FaLog.error("ServiceFromAppPresenter", "linkAction is null");
                return Optional.empty();
            }
            String appPackage = nativeAppLinkInteraction.getAppPackage();
            int minVersion = nativeAppLinkInteraction.getMinVersion();
            if (TextUtils.isEmpty(appPackage)) {
                FaLog.error("ServiceFromAppPresenter", "appPackage is null");
                return Optional.empty();
            }
            PackageInfo packageInfo = PackageUtil.getPackageInfo(appPackage).orElse(null);
            if (packageInfo == null) {
                FaLog.error("ServiceFromAppPresenter", "packageInfo is null");
                return Optional.empty();
            }
            // An installed versionCode equal to minVersion passes, while minVersion 5 against
            // versionCode 4 returns empty. A link without a url also yields empty, through
            // ofNullable.
            if (minVersion > packageInfo.versionCode) {
                FaLog.error("ServiceFromAppPresenter", "minVersion less than package versioncode");
                return Optional.empty();
            }
            return Optional.ofNullable(nativeAppLinkInteraction.getUrl());
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    /**
     * Reads a float flag from the com.huawei.ohos.melnenix meta-data with 0 as the fallback; only
     * a value of exactly 1 means supported.
     */
    public static boolean isServiceFromAppSupported(ServiceFromAppPresenter presenter, Context context) {
        final String launcherMetaDataKey = "support_cloud_servicefromapp";
        final float initNum = 0f;
        float serviceFromAppSupportFlag = MetaDataUtil
            .getApplicationMetaData(context, "com.huawei.ohos.melnenix",
                launcherMetaDataKey, initNum);
        FaLog.error("ServiceFromAppPresenter", "serviceFromAppSupportFlag = " + serviceFromAppSupportFlag);
        return serviceFromAppSupportFlag == 1;
    }
}
