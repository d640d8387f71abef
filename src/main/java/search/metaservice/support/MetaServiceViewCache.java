/*
 * Keeps up to ten meta service views keyed by item id in a least-recently-used map, where each
 * lookup by id refreshes that entry's recency; a separate recentIds list is kept beside it.
 */
package search.metaservice.support;

import android.text.TextUtils;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * meta service view cache.
 *
 */
public class MetaServiceViewCache {
    private static final int CACHE_CAPACITY = 10;
    private static final int CACHE_MAX_SIZE = 10;
    public Map<String, View> viewCache;
    public List<Long> recentIds;

    public MetaServiceViewCache() {
        // ceil(10 / 0.75) + 1 gives 15, so the map holds ten entries plus the one briefly added
        // before eviction without resizing.
        int defaultCacheSize = (int) Math.ceil(CACHE_CAPACITY / 0.75F) + 1;
        this.recentIds = new CopyOnWriteArrayList<>();
        this.viewCache = new LruViewMap(defaultCacheSize, 0.75F, true);
    }

    public View getCachedView(String itemId) {
        if (this.viewCache == null || TextUtils.isEmpty(itemId)) {
            return null;
        }
        return this.viewCache.get(itemId);
    }

    /**
     * Access-ordered map that drops its eldest entry once it holds more than the maximum size.
     *
     */
    public static class LruViewMap extends LinkedHashMap<String, View> {
        private static final long serialVersionUID = -2989178523368635507L;

        public LruViewMap(int defaultCacheSize, float loadFactor, boolean accessOrder) {
            super(defaultCacheSize, loadFactor, accessOrder);
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<String, View> eldest) {
            // Runs after each insert; with access order, the eleventh distinct key drops whichever
            // entry was read or written longest ago.
            return size() > CACHE_MAX_SIZE;
        }
    }
}
