/*
 * Adds a list of RecommendContent items and a strategy id to RspBean's return code and
 * description. Both new fields stay null until set, so a missing list differs from an empty one.
 */
package com.huawei.ohos.melnenix.search.model.server;

import java.util.List;

public class HotServiceRsp extends RspBean {
    private List<RecommendContent> forYouRecommendServices;
    private String strategyId;

    public List<RecommendContent> getForYouRecommendServices() {
        return forYouRecommendServices;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setForYouRecommendServices(List<RecommendContent> forYouRecommendServices) {
        this.forYouRecommendServices = forYouRecommendServices;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
