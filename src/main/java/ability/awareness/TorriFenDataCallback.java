/*
 * Handles the cloud answer to a TorriFen page query: it checks the response code and the first
 * page's type and content, adds the page's remaining entries to the presenter's remainingData,
 * takes the item list from LOCK_SCREEN main entries and passes the page to handlePageData. A
 * non-200 code and an unusable page each stop early with a different consumer applied to the view,
 * which may be null. discoveryPageData, remainingData, canLoadMore and faDetailsList on the
 * presenter are all written here before handlePageData runs.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ContentData;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import ability.form.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * torriFen data callback
 */
public final class TorriFenDataCallback implements ResultCallback {
    public final TorriFenSectionPresenter presenter;

    public final BannerData bannerData;

    public TorriFenDataCallback(TorriFenSectionPresenter presenter, BannerData bannerData) {
        this.presenter = presenter;
        this.bannerData = bannerData;
    }

    @Override
    public final void onResult(Object value, int retCode) {
        // torriFen Result
        TorriFenSectionPresenter torriFenSectionPresenter = presenter;
        BannerData torriFenBanner = bannerData;
        ArrayList<DiscoverPageData> pageDataCallback = (ArrayList) value;

        // The banner is marked before the code check, so the mark is set even when the request
        // failed.
        torriFenBanner.setDataSource("noCache");
        if (200 != retCode) {
            FaLog.warn("TorriFenSectionPresenter", "pageQueryDataFromCloud retCode is wrong");
            Optional.ofNullable(torriFenSectionPresenter.view).ifPresent(PoorNetworkConsumer.INSTANCE);
            return;
        }

        boolean isCanLoadData = true;
        // Only the first page in the list is used; a null list, an empty list or a null first
        // element all count as no data.
        if (pageDataCallback != null && !pageDataCallback.isEmpty() && pageDataCallback.get(0) != null) {
            // discoveryPageData is stored before validation, so a page with the wrong type or no
            // main data still replaces the previous one.
            torriFenSectionPresenter.discoveryPageData = pageDataCallback.get(0);
            if (!"LOCK_SCREEN_SECTION".equals(torriFenSectionPresenter.discoveryPageData.getPageType())) {
                FaLog.info("TorriFenSectionPresenter", "pageQueryDataFromCloud page type wrong");
                isCanLoadData = false;
            } else {
                if (CollectionUtil.isEmpty(torriFenSectionPresenter.discoveryPageData.getMainPageData())) {
                    FaLog.info("TorriFenSectionPresenter", "pageQueryDataFromCloud main page data is empty");
                    isCanLoadData = false;
                }
            }
        } else {
            FaLog.info("TorriFenSectionPresenter", "pageQueryDataFromCloud page data is empty");
            isCanLoadData = false;
        }
        if (!isCanLoadData) {
            Optional.ofNullable(torriFenSectionPresenter.view).ifPresent(NoDataNetworkOnBadPageConsumer.INSTANCE);
            return;
        }

        // add cards progressively
        DiscoverPageData pageData = torriFenSectionPresenter.discoveryPageData;
        // Remaining entries are appended, not replaced, so they add to whatever earlier results
        // left in remainingData.
        ArrayList<String> remains = pageData.getRemainData();
        if (!CollectionUtil.isEmpty(remains)) {
            torriFenSectionPresenter.remainingData.addAll(remains);
        }

        List<DiscoveryMainPageData> mainPageDataList = pageData.getMainPageData();
        // canLoadMore is only cleared here; when entries remain it keeps its earlier value.
        if (CollectionUtil.isEmpty(torriFenSectionPresenter.remainingData)) {
            torriFenSectionPresenter.canLoadMore = false;
        }

        // Entries that are not LOCK_SCREEN or lack content or category data are skipped; each
        // qualifying entry replaces faDetailsList, so with two LOCK_SCREEN entries the second
        // one's list is kept.
        for (DiscoveryMainPageData mainPageData : mainPageDataList) {
            if (!"LOCK_SCREEN".equals(mainPageData.getType())) {
                FaLog.info("TorriFenSectionPresenter", "mainPageData type is empty");
                continue;
            }
            ContentData contentData = mainPageData.getContent();
            if (contentData == null) {
                FaLog.info("TorriFenSectionPresenter", "mainPageData data is empty");
                continue;
            }
            ServiceCategoryData serviceCategoryData = contentData.getServiceCategoryData();
            if (serviceCategoryData == null) {
                FaLog.info("TorriFenSectionPresenter", "mainPageData data is empty");
                continue;
            }
            torriFenSectionPresenter.faDetailsList = serviceCategoryData.getFaDetailsArrayList();
        }

        // handlePageData sees the remainingData, canLoadMore and faDetailsList values set above.
        torriFenSectionPresenter.handlePageData(pageData);
    }
}
