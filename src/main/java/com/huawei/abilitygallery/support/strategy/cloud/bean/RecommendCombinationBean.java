/*
 * Serializable wrapper around a single list of RecommendV2Data items.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Recommended combination entity class
 *
 */
public class RecommendCombinationBean implements Serializable {
    private static final long serialVersionUID = 888172214400306866L;
    /**
     * Null until set; the setter stores and the getter returns the same list object, with no copy.
     */
    private ArrayList<RecommendV2Data> recommendV2Data;

    public ArrayList<RecommendV2Data> getRecommendV2Data() {
        return recommendV2Data;
    }

    public void setRecommendV2Data(ArrayList<RecommendV2Data> recommendV2Data) {
        this.recommendV2Data = recommendV2Data;
    }
}
