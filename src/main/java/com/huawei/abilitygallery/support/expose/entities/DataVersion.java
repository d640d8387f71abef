package com.huawei.abilitygallery.support.expose.entities;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Pairs a data id with its version string; both may be null, as neither the constructor nor the
 * setters check them.
 */
public class DataVersion {
    /**
     * for dataId, just mean the data id, for exam: for main tab, it means tab id; for main tab child
     * page, it means page id.
     */
    private String dataId;
    private String dataVersion; // for update check

    public DataVersion(String dataId, String dataVersion) {
        this.dataId = dataId;
        this.dataVersion = dataVersion;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public JSONObject getJSONObject() {
        // The map is filled in a fixed order, dataId then dataVersion, and a new JSONObject is
        // built on every call.
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put("dataId", dataId);
        m.put("dataVersion", dataVersion);
        return new JSONObject(m);
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }
}
