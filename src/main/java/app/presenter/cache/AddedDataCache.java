/*
 * Process-wide cache of loaded forms keyed by form id, holding AbilityFormData whose FaDetails
 * carries the id used to release or delete the form through FormPresenter. Entries leave the cache
 * one at a time through removeCache, all at once through releaseAll, or through
 * PruneCacheRunnable, which keeps only listed forms. The cache is a ConcurrentHashMap, so
 * iterating it while it changes does not throw ConcurrentModificationException. The size limit is
 * chosen by device type when the singleton is created.
 */
package app.presenter.cache;

import app.presenter.FormPresenter;
import app.cache.service.FormInstanceManager;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AddedDataCacheManager
 *
 */
public class AddedDataCache {
    /**
     * 内存缓存最大限制
     */
    public int maxCacheSize;

    /**
     * 缓存卡片的map (formId,AbilityFormData)
     */
    public Map<String, AbilityFormData> cacheMap = new ConcurrentHashMap<>();

    /**
     * 单例
     */
    public static volatile AddedDataCache instance;

    /**
     * Tablets get 20 entries; phones and every other device type get 15.
     */
    public AddedDataCache() {
        if (DeviceManagerUtil.isCellPhone()) {
            maxCacheSize = 15;
        } else if (DeviceManagerUtil.isTablet()) {
            maxCacheSize = 20;
        } else {
            maxCacheSize = 15;
        }
    }

    /**
     * 单例
     *
     * @return 返回实例
     */
    public static AddedDataCache getInstance() {
        // Double-checked locking on the volatile instance; the lock object is
        // FormInstanceManager.class, so creation here also waits on any code that holds that
        // class's lock.
        if (instance == null) {
            synchronized (FormInstanceManager.class) {
                if (instance == null) {
                    instance = new AddedDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * 释放卡片，清空缓存
     */
    public void releaseAll() {
        // The form of each entry with data and FaDetails is released before the map is cleared;
        // entries with a null value or null FaDetails are only logged, yet the clear below still
        // drops them.
        for (Map.Entry<String, AbilityFormData> cacheItem : cacheMap.entrySet()) {
            AbilityFormData formData = cacheItem.getValue();
            if (formData == null) {
                FaLog.error("AddedDataCacheManager", "abilityFormData is null");
            } else {
                FaDetails faDetails = formData.getFaDetails();
                if (faDetails == null) {
                    FaLog.error("AddedDataCacheManager", "faDetails is empty");
                } else {
                    FormPresenter.getInstance().releaseForm(faDetails.getFormId());
                }
            }
        }
        cacheMap.clear();
    }

    /**
     * 移除卡片
     *
     * @param formId       卡片id
     * @param releaseOnly 是否只释放卡片
     */
    public void removeCache(String formId, boolean releaseOnly) {
        // Removal comes first, so the entry leaves the cache even when its data or FaDetails is
        // null and nothing is released or deleted.
        AbilityFormData formData = cacheMap.remove(formId);
        if (formData == null) {
            FaLog.error("AddedDataCacheManager", "abilityFormData is null");
            return;
        }
        FaDetails faDetails = formData.getFaDetails();
        if (faDetails == null) {
            FaLog.error("AddedDataCacheManager", "faDetails is null");
            return;
        }
        // The id passed on comes from FaDetails, not from the formId key used to find the entry.
        long detailsFormId = faDetails.getFormId();
        // releaseOnly true only releases the form; false deletes it through
        // FormPresenter.deleteForm.
        if (releaseOnly) {
            FormPresenter.getInstance().releaseForm(detailsFormId);
            FaLog.info("AddedDataCacheManager", "need release form id: " + detailsFormId);
        } else {
            FaLog.info("AddedDataCacheManager", "need delete form id: " + detailsFormId);
            FormPresenter.getInstance().deleteForm(detailsFormId);
        }
    }
}
