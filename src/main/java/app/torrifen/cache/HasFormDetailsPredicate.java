package app.torrifen.cache;

import java.util.function.Predicate;

/**
 * Tests whether the cache holds form data with details for the given key
 */
public final class HasFormDetailsPredicate implements Predicate {
    public final TorriFenDataCacheManager owner;

    public HasFormDetailsPredicate(TorriFenDataCacheManager owner) {
        this.owner = owner;
    }

    /**
     * True only when the key maps to an entry whose details are non-null, so
     * RemoveCachedFormConsumer can dereference both.
     */
    @Override
    public final boolean test(Object object) {
        TorriFenDataCacheManager manager = this.owner;
        String key = (String) object;
        return manager.cacheMap.get(key) != null && manager.cacheMap.get(key).getFaDetails() != null;
    }
}
