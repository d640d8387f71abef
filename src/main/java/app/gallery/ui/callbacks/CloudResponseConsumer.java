/*
 * Applies a cloud-side discovery response to the ServiceDiscoveryPresenter passed to accept. A
 * non-empty page list is kept as the in-memory cache and written out by a CloudCacheInsertTask on
 * the thread pool. The MAINPAGE entry's update flag then chooses between two paths. One processes
 * the data in full. The other marks the banner and recommend lists as not from local cache,
 * notifies observers and, if nothing is loaded yet, asks the cloud for the main page once. A null
 * or empty list only notifies observers.
 */
package app.gallery.ui.callbacks;

import android.content.Context;

import app.util.LogHelper;
import app.presenter.CloudCacheInsertTask;
import app.presenter.DiscoverCachePresenter;
import app.presenter.MainPagePresenter;
import ability.awareness.ServiceDiscoveryPresenter;
import app.torrifen.startup.FromAppViewObservable;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public final class CloudResponseConsumer implements Consumer {
    public final CloudSideResponseEvent event;

    public CloudResponseConsumer(CloudSideResponseEvent cloudSideResponseEvent) {
        this.event = cloudSideResponseEvent;
    }

    @Override
    public final void accept(Object obj) {
        CloudSideResponseEvent cloudSideResponseEvent = this.event;
        // The argument must be a ServiceDiscoveryPresenter; any other type fails with
        // ClassCastException.
        ServiceDiscoveryPresenter serviceDiscoveryPresenter = (ServiceDiscoveryPresenter) obj;
        serviceDiscoveryPresenter.cloudSideResponseEvent = cloudSideResponseEvent;
        ArrayList<DiscoverPageData> discoverPageData = cloudSideResponseEvent.getDiscoverPageData();
        FaLog.info("ServiceDiscoveryPresenter",
                LogHelper.newBuilder("retCode  ").append(cloudSideResponseEvent.getRetCode()).toString());
        if (discoverPageData != null && discoverPageData.size() > 0) {
            // Cache the cloud data locally before processing it
            DiscoverCachePresenter cachePresenter = DiscoverCachePresenter.getInstance();
            Context packageContext = EnvironmentUtil.getPackageContext();
            if (packageContext == null) {
                FaLog.error("DiscoverCacheDataPresenter", "context is null");
            } else if (CollectionUtil.isEmpty(discoverPageData)) {
                FaLog.error("DiscoverCacheDataPresenter", "discoverPageData is empty");
            } else {
                // The static cache field is set before the insert task is queued, so in-memory
                // readers see the new list before the write completes.
                DiscoverCachePresenter.discoverDataCache = discoverPageData;
                PriorityThreadPoolUtil.executor(
                        new CloudCacheInsertTask(cachePresenter, 2, packageContext, discoverPageData));
            }
            // isLoading is set for every non-empty response, whichever branch follows.
            serviceDiscoveryPresenter.isLoading = true;
            // The main page entry decides whether the data must be processed again
            boolean needUpdate = true;
            // With several MAINPAGE entries the last one wins; with none, needUpdate stays true
            // and the data is processed in full.
            for (int index = 0; index < discoverPageData.size(); index++) {
                DiscoverPageData pageData = discoverPageData.get(index);
                if ("MAINPAGE".equals(pageData.getPageType())) {
                    needUpdate = pageData.isNeedUpdate();
                }
            }
            if (needUpdate) {
                FaLog.info("ServiceDiscoveryPresenter", "need dealDiscoveryData");
                serviceDiscoveryPresenter.dealDiscoverData(discoverPageData, "cloud");
                // Source value 1 is reported after processing with "cloud"; the no-update branch
                // reports 0.
                serviceDiscoveryPresenter.reportLoadDataSource(1);
            } else {
                FaLog.info("ServiceDiscoveryPresenter", "check data updates on the local");
                // Because no update is needed, the banner and recommend lists taken from the
                // response are only flagged setLocalCacheData(false), not reprocessed.
                ArrayList<BannerData> bannerList = serviceDiscoveryPresenter.getBannerList(discoverPageData);
                if (CollectionUtil.isNotEmpty(bannerList)) {
                    Iterator<BannerData> it = bannerList.iterator();
                    while (it.hasNext()) {
                        it.next().setLocalCacheData(false);
                    }
                }
                ArrayList<RecommendV2Data> recommendV2List = serviceDiscoveryPresenter.getRecommendV2List(discoverPageData);
                if (CollectionUtil.isNotEmpty(recommendV2List)) {
                    Iterator<RecommendV2Data> it = recommendV2List.iterator();
                    while (it.hasNext()) {
                        it.next().setLocalCacheData(false);
                    }
                }
                FromAppViewObservable.getInstance().notifyObserversAsync(1);
                FaLog.info("ServiceDiscoveryPresenter", "cloud response empty data list");
                // isRequestPending limits the forced cloud query to one: the first response with
                // no loaded data calls askMainPageFromCloud and sets the flag, and later ones only
                // log.
                if (serviceDiscoveryPresenter.isRequestPending) {
                    FaLog.info("ServiceDiscoveryPresenter", "hasForceQuery one time");
                } else if (!serviceDiscoveryPresenter.isDataLoaded) {
                    FaLog.info("ServiceDiscoveryPresenter", "don't have cache and cloud response empty data list");
                    MainPagePresenter.getInstance().askMainPageFromCloud(null);
                    serviceDiscoveryPresenter.isRequestPending = true;
                } else {
                    serviceDiscoveryPresenter.reportLoadDataSource(0);
                }
                serviceDiscoveryPresenter.reportLoadDataSource(0);
            }
        } else {
            FaLog.info("ServiceDiscoveryPresenter", "get main page data from cloud is null or empty");
            FromAppViewObservable.getInstance().notifyObserversAsync(1);
        }
    }
}
