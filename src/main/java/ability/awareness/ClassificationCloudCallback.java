/*
 * Compares category data fetched from the cloud with the locally held copy for the same column.
 * The presenter is simply asked to query the next column in three cases: the request did not
 * return 200, the cloud category name is null, or the local and cloud lists match. Otherwise the
 * cloud data is handed to the presenter, written to the local cache on the thread pool, and the
 * view is told that local handling has finished.
 */
package ability.awareness;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.Optional;

/**
 * 获取云侧数据后的回调
 * 
 */
public final class ClassificationCloudCallback implements ResultCallback {
    public final ClassificationSecondaryPresenter presenter;
    /**
     * The local copy this cloud result is compared against; getCategoryName is called on it
     * without a null check.
     */
    public final ServiceCategoryData localData;

    public ClassificationCloudCallback(ClassificationSecondaryPresenter classificationSecondaryPresenter,
        ServiceCategoryData serviceCategoryData) {
        this.presenter = classificationSecondaryPresenter;
        this.localData = serviceCategoryData;
    }

    @Override
    public final void onResult(Object result, int retCode) {
        // Starts true, so a null local category name or a null list on either side counts as
        // unchanged and leads straight to the next column.
        boolean isSameData = true;
        ServiceCategoryData serviceCategoryData = (ServiceCategoryData) result;
        
        FaLog.info("ClassificationSecondaryPresenter", "dealDataFromLocal, get data queryDataFromCloud");
        if (retCode != 200) {
            FaLog.warn("ClassificationSecondaryPresenter", "dealDataFromLocal, get data queryDataFromCloud retCode is wrong");
            presenter.queryNextColumnDataFromCloud();
            return;
        }
        
        String categoryName = serviceCategoryData.getCategoryName();
        if (categoryName == null) {
            FaLog.error("ClassificationSecondaryPresenter", "dealDataFromLocal, getCategoryName is null");
            presenter.queryNextColumnDataFromCloud();
            return;
        }
        
        FaLog.info("ClassificationSecondaryPresenter",
            "dealDataFromLocal, ServiceCategoryData.getCategoryName() is " + categoryName);
        String lcsCategoryName = localData.getCategoryName();
        if (lcsCategoryName != null) {
            ArrayList<FaDetails> localList = localData.getFaDetailsArrayList();
            ArrayList<FaDetails> cloudList = serviceCategoryData.getFaDetailsArrayList();
            if (localList != null && cloudList != null) {
                // Equal-length lists are compared pairwise in order with FaDetails.equals. For
                // example, local [A, B] against cloud [B, A] differs at index 0 and counts as
                // changed.
                if (localList.size() == cloudList.size()) {
                    for (int index = 0; index < localList.size(); index++) {
                        if (!localList.get(index).equals(cloudList.get(index))) {
                            FaLog.info("ClassificationSecondaryPresenter", "dealDataFromLocal ,data on the cloud and on-premises are different.");
                            isSameData = false;
                            break;
                        }
                    }
                } else {
                    FaLog.info("ClassificationSecondaryPresenter", "dealDataFromLocal ,data size on the cloud and loca different.");
                    isSameData = false;
                }
            }
        } 
        if (isSameData) {
            presenter.queryNextColumnDataFromCloud();
        } else {
            FaLog.info("ClassificationSecondaryPresenter", "Data on the cloud and on-premises are different");
            presenter.loadingInProgress = true;
            presenter.nextActionAfterGetData(serviceCategoryData, presenter.hasMoreData, "cloud");
            FaLog.info("ClassificationSecondaryPresenter", "saveDataFromCloudToLocal");
            // The cache write runs on the thread pool after nextActionAfterGetData has already
            // been given the cloud data, so handing data to the presenter does not wait on
            // storage.
            PriorityThreadPoolUtil.executor(new CacheSaveTask(presenter, 2, serviceCategoryData));
            // The view may be null, and Optional then skips the finish notification.
            Optional.ofNullable(presenter.view).ifPresent(LocalFinishConsumer.INSTANCE);
        }
    }
    
}
