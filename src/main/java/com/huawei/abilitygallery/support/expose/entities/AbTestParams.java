/*
 * Holds a strategy id and a bucket id as a mutable pair of strings. The constructor sets both, and
 * each setter replaces one value with no validation or null check.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * This is AbTest base info class.
 *
 */
public class AbTestParams {
    private String arrBucketId;
    private String arrStrategyId;

    /**
     * AbTestParams construction.
     *
     * @param arrStrategyId arrStrategyId.
     * @param arrBucketId arrBucketId.
     */
    public AbTestParams(String arrStrategyId, String arrBucketId) {
        // The constructor takes the strategy id first and the bucket id second, which is the
        // reverse of the field order, so callers must not swap them.
        this.arrStrategyId = arrStrategyId;
        this.arrBucketId = arrBucketId;
    }

    public String getBucketId() {
        return arrBucketId;
    }

    public String getStrategyId() {
        return arrStrategyId;
    }

    public void setBucketId(String arrBucketId) {
        this.arrBucketId = arrBucketId;
    }

    public void setStrategyId(String arrStrategyId) {
        this.arrStrategyId = arrStrategyId;
    }
}
