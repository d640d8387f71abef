package app.torrifen.cache;

import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * faDetails\faData cache
 */
public class TorriFenDataCacheManager {
    private static final String TAG = "TorriFenDataCacheManager";

    public Map<String, AbilityFormData> cacheMap = new ConcurrentHashMap<>();

    private TorriFenDataCacheManager() {
    }

    /**
     * Holder class: the instance is created on first access to SingletonHolder.
     */
    public static class SingletonHolder {
        public static TorriFenDataCacheManager INSTANCE = new TorriFenDataCacheManager();
    }

    /**
     * Remove a Form data from the data cache and release or delete the Form
     * based on the parameters.
     *
     * @param cacheKey The received value
     * @param isRelease true:release
     */
    public void removeForm(String cacheKey, boolean isRelease) {
        // The entry leaves the cache even when it or its details are missing; only the form call
        // is skipped.
        AbilityFormData abilityFormData = cacheMap.remove(cacheKey);
        if (abilityFormData == null) {
            FaLog.error(TAG, "abilityFormData is empty");
            return;
        }

        FaDetails faDetails = abilityFormData.getFaDetails();
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is empty");
            return;
        }

        long formId = faDetails.getFormId();
        if (isRelease) {
            FormPresenter.getInstance().releaseForm(formId);
        } else {
            FormPresenter.getInstance().deleteForm(formId);
        }
    }

    /**
     * Releases every cached form that has details and clears the cache
     */
    public void clearAll() {
        if (cacheMap.isEmpty()) {
            return;
        }
        // Cached forms are released here, not deleted; entries without details are skipped.
        cacheMap.keySet().stream().filter(new HasFormDetailsPredicate(this)).forEach(
                new RemoveCachedFormConsumer(this));
        // Cleared only after the stream, because the consumer reads each entry from the map.
        cacheMap.clear();
        FaLog.info("TorriFenDataCacheManager", "clear all cache");
    }
}
