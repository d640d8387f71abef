/*
 * Bridges an IPC fetch callback to the column merge logic. The shuttle list goes to a
 * FaDetailsMergeCallback built around the cloud presenter and the column's contents. That merge
 * reports back through setCategoryData, which wraps the merged list in a new ServiceCategoryData
 * and stores it on the main page entry's content.
 */
package ability.form.common;

import app.presenter.CloudPresenter;
import app.presenter.FaDetailsMergeCallback;

import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the services of the installed apps for a LOCK_SCREEN column: the column's contents are
 * merged with them (as FaDetailsMergeCallback merges a lock-screen column query) and the merged
 * list becomes the category data of the column's main page entry.
 */
public final class PageDataCallback extends IFetchDetailsCallback.Stub {
    public final ArrayList<PagesQueryBean.Page.Column.Content> contents;

    public final DiscoveryMainPageData homeMainPage;

    public PageDataCallback(ArrayList<PagesQueryBean.Page.Column.Content> contents,
            DiscoveryMainPageData homeMainPage) {
        this.contents = contents;
        this.homeMainPage = homeMainPage;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> shuttleList) {
        // A new merge object is built for every answer, and its result lands in setCategoryData
        // rather than in a presenter callback.
        new FaDetailsMergeCallback(CloudPresenter.getInstance(), contents, 0, this::setCategoryData)
                .onResult(shuttleList);
    }

    /**
     * The code argument is ignored, and mergedList must be a List of FaDetails. It is copied into
     * a new ArrayList, so later changes to the merge output's list do not reach the stored
     * category data.
     */
    private void setCategoryData(Object mergedList, int code) {
        ServiceCategoryData serviceCategoryData = new ServiceCategoryData();
        serviceCategoryData.setFaDetailsArrayList(new ArrayList<>((List<FaDetails>) mergedList));
        // Replaces any category data already set on this entry. getContent must return a non-null
        // object.
        homeMainPage.getContent().setServiceCategoryData(serviceCategoryData);
    }
}
