package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.Iterator;

import ability.form.callback.ResultCallback;

/**
 * Feeds discovery data read from disk into the presenter, marked as local data.
 */
public final class DiskDataCallback implements ResultCallback {
    public final ServiceDiscoveryPresenter presenter;

    public DiskDataCallback(ServiceDiscoveryPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override // ability.form.callback.ResultCallback
    public final void onResult(Object obj, int i) {
        ServiceDiscoveryPresenter presenter2 = this.presenter;
        // obj must be an ArrayList of DiscoverPageData. A null or empty list only clears
        // isDataLoaded.
        ArrayList arrayList = (ArrayList) obj;
        if (CollectionUtil.isEmpty(arrayList)) {
            presenter2.isDataLoaded = false;
            return;
        }
        FaLog.info(ServiceDiscoveryPresenter.TAG, "dealDataFormDisk");
        if (CollectionUtil.isEmpty(arrayList)) {
            FaLog.error(ServiceDiscoveryPresenter.TAG, "get data from disk is null");
        } else {
            // Banner and recommendation items are flagged as local cache data before
            // dealDiscoverData runs, so they carry the flag when handed on.
            ArrayList bannerList = presenter2.getBannerList(arrayList);
            if (CollectionUtil.isNotEmpty(bannerList)) {
                Iterator it = bannerList.iterator();
                while (it.hasNext()) {
                    ((BannerData) it.next()).setLocalCacheData(true);
                }
            }
            ArrayList recommendV2List = presenter2.getRecommendV2List(arrayList);
            if (CollectionUtil.isNotEmpty(recommendV2List)) {
                Iterator it2 = recommendV2List.iterator();
                while (it2.hasNext()) {
                    ((RecommendV2Data) it2.next()).setLocalCacheData(true);
                }
            }
            // 0 records a disk load for reportLoadDataSource.
            presenter2.dataSource = 0;
            presenter2.dealDiscoverData(arrayList, "local");
        }
        presenter2.isDataLoaded = true;
    }
}
