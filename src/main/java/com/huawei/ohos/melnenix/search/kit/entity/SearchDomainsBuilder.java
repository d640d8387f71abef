package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * used for searching FAs by adding FA domain.
 */
public class SearchDomainsBuilder {
    public static final String FINANCE = "3";
    public static final String VIDEO = "1";
    public static final String WEATHER = "0";
    public static final String ABILITY_COMPOSITION = "4";

    private static final int DEFAULT_CAPACITY = 4;

    public static final String DELIMITER = ",";

    /**
     * A set, so asking for the same domain twice adds its code only once. The capacity matches the
     * four domain codes.
     */
    private final Set<String> mSearchDomains = new HashSet<>(DEFAULT_CAPACITY);

    /**
     * build the domains string.
     *
     * @return domains string
     */
    public String build() {
        // Joins in HashSet iteration order, not call order, so callers must not depend on the
        // sequence. With no domain added the result is an empty string. Adding weather twice and
        // video once gives two codes separated by one comma.
        return String.join(DELIMITER, mSearchDomains);
    }

    /**
     * Add the ability composition domain.
     *
     * @return this builder
     */
    public SearchDomainsBuilder searchAbilityComposition() {
        mSearchDomains.add(ABILITY_COMPOSITION);
        return this;
    }

    /**
     * Add the finance domain.
     *
     * @return this builder
     */
    public SearchDomainsBuilder searchFinance() {
        mSearchDomains.add(FINANCE);
        return this;
    }

    /**
     * Add the video domain.
     *
     * @return this builder
     */
    public SearchDomainsBuilder searchVideo() {
        mSearchDomains.add(VIDEO);
        return this;
    }

    /**
     * Add the weather domain.
     *
     * @return this builder
     */
    public SearchDomainsBuilder searchWeather() {
        mSearchDomains.add(WEATHER);
        return this;
    }
}
