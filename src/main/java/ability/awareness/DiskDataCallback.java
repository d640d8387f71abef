/*
 * Handles page data read back from disk for a ServiceDiscoveryPresenter. A non-empty list has its
 * banner and RECOMMEND_V2 items flagged as local cache data. It then sets the presenter's
 * dataSource to 0 and goes through dealDiscoverData with the source "local", after which
 * isDataLoaded is set true. A null or empty list only sets isDataLoaded to false.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.Iterator;

import ability.form.callback.ResultCallback;

public final class DiskDataCallback implements ResultCallback {
    public final ServiceDiscoveryPresenter presenter;

    public DiskDataCallback(ServiceDiscoveryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Object result, int retCode) {
        // result must be an ArrayList of DiscoverPageData. A null or empty list only clears
        // isDataLoaded.
        ArrayList pageDataList = (ArrayList) result;
        if (CollectionUtil.isEmpty(pageDataList)) {
            presenter.isDataLoaded = false;
            return;
        }
        FaLog.info(ServiceDiscoveryPresenter.TAG, "dealDataFormDisk");
        if (CollectionUtil.isEmpty(pageDataList)) {
            FaLog.error(ServiceDiscoveryPresenter.TAG, "get data from disk is null");
        } else {
            // Both lists come from the last MAINPAGE entry and the last matching item in it, and
            // either may be null; the isNotEmpty checks skip the flagging then.
            ArrayList bannerList = presenter.getBannerList(pageDataList);
            if (CollectionUtil.isNotEmpty(bannerList)) {
                Iterator it = bannerList.iterator();
                while (it.hasNext()) {
                    ((BannerData) it.next()).setLocalCacheData(true);
                }
            }
            ArrayList recommendV2List = presenter.getRecommendV2List(pageDataList);
            if (CollectionUtil.isNotEmpty(recommendV2List)) {
                Iterator it = recommendV2List.iterator();
                while (it.hasNext()) {
                    ((RecommendV2Data) it.next()).setLocalCacheData(true);
                }
            }
            // 0 marks disk data. reportLoadDataSource reports any value but the default -1.
            presenter.dataSource = 0;
            presenter.dealDiscoverData(pageDataList, "local");
        }
        presenter.isDataLoaded = true;
    }
}
