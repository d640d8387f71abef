/*
 * Predicate for streams of main page entries. An entry passes only when it is non-null and its
 * type string is in a fixed set, so every other type is dropped.
 */
package ability.form.common;

import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Keeps the main page columns of a type that the discovery page or the quick-center section can
 * show.
 */
public final class TypedPageFilter implements Predicate<DiscoveryMainPageData> {
    public static final TypedPageFilter INSTANCE = new TypedPageFilter();

    /**
     * Matching is exact and case-sensitive. The set is built once and only read afterwards.
     */
    private static final Set<String> SUPPORTED_TYPES = new HashSet<>(Arrays.asList("PLACEHOLDER_APP", "BANNER",
            "RECOMMEND_V2", "ABILITY_SPACE", "PRODUCTTAG", "PROMOTION", "FEATURETAG", "ABILITY_TEST", "NEARBY",
            "LOCK_SCREEN"));

    @Override
    public final boolean test(DiscoveryMainPageData mainPageData) {
        return mainPageData != null && mainPageData.getType() != null
                && SUPPORTED_TYPES.contains(mainPageData.getType());
    }
}
