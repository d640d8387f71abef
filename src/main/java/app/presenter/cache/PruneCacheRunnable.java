/*
 * Task that shrinks AddedDataCache to the forms named in keepList. Each cached entry whose
 * FaDetails.getFormDetails() value is not in the list is removed, and its form is released through
 * FormPresenter. Entries with null data or null FaDetails are logged and left in the cache. Sizes
 * are logged before and after the pass.
 */
package app.presenter.cache;

import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PruneCacheRunnable
 *
 */
public class PruneCacheRunnable extends PriorityRunnable {
    public final AddedDataCache cacheManager;

    public final List keepList;

    public PruneCacheRunnable(
            AddedDataCache cacheManager, int priority, List keepList) {
        super(priority);
        this.cacheManager = cacheManager;
        this.keepList = keepList;
    }

    @Override
    public void run() {
        //裁剪缓存
        FaLog.info("AddedDataCacheManager", "mCacheMap size is " + cacheManager.cacheMap.size());
        AddedDataCache cache = this.cacheManager;
        List detailsList = this.keepList;
        // Removing through this entry-set iterator deletes from cacheMap itself without breaking
        // the walk.
        Iterator cacheIterator = cache.cacheMap.entrySet().iterator();
        while (cacheIterator.hasNext()) {
            AbilityFormData formData = (AbilityFormData) ((Map.Entry) cacheIterator.next()).getValue();
            if (formData == null) {
                FaLog.error("AddedDataCacheManager", "abilityFormData is empty");
            } else {
                FaDetails faDetails = formData.getFaDetails();
                if (faDetails == null) {
                    FaLog.error("AddedDataCacheManager", "faDetails is empty");
                } else if (!detailsList.contains(faDetails.getFormDetails())) {
                    FaLog.info("AddedDataCacheManager", "need remove cache");
                    // The entry leaves the map before releaseForm is called for it.
                    cacheIterator.remove();
                    FormPresenter.getInstance().releaseForm(faDetails.getFormId());
                }
            }
        }
        FaLog.info("AddedDataCacheManager", "need save mCacheMap size is " + cache.cacheMap.size());
    }
}
