/*
 * Holds a feature description of three strings: a type, a version and content. getJSONObject turns
 * it into a JSON object. The fields are null until set, and each call to getJSONObject builds a
 * fresh object from their current values.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Support feature object.
 *
 */
public class SupportFeature {
    private String featureType = null;
    private String featureVersion = null;
    private String featureContent = null;

    public String getFeatureContent() {
        return featureContent;
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureContent(String featureContent) {
        this.featureContent = featureContent;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }

    /**
     * Get feature JSONObject.
     *
     * @return json object
     */
    public JSONObject getJSONObject() {
        // LinkedHashMap keeps the keys in the insertion order below when they are handed to
        // JSONObject. The result is a new object, so later setter calls do not change one already
        // returned.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("featureType", featureType);
        map.put("featureVersion", featureVersion);
        map.put("featureContent", featureContent);
        return new JSONObject(map);
    }
}
