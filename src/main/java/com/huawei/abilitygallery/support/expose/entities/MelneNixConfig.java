/*
 * Carries configuration values as a plain mutable bean: an authorization string, a base-mode flag,
 * two URL strings, a location given as latitude, longitude and location-system strings, a list of
 * FaDetails, and a uid. No field has an initializer, and no setter checks or copies its argument,
 * so every object field reads as null until it is set.
 */
package com.huawei.abilitygallery.support.expose.entities;

import java.util.List;

public class MelneNixConfig {
    private String authorization;

    /**
     * False until setBaseMode(true) is called.
     */
    private boolean baseMode;

    private String grsUrl;

    private String hiAnalyticsGrsUrl;

    /**
     * Coordinates are kept as strings exactly as set. This class does not parse or range-check
     * them.
     */
    private String latitude;

    private String locationSystem;

    private String longitude;

    /**
     * Stored by reference, so getServiceFromAppList returns the same list the caller passed in.
     */
    private List<FaDetails> serviceFromAppList;

    private String uid;

    public String getAuthorization() {
        return authorization;
    }

    public String getGrsUrl() {
        return grsUrl;
    }

    public String getHiAnalyticsGrsUrl() {
        return hiAnalyticsGrsUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationSystem() {
        return locationSystem;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<FaDetails> getServiceFromAppList() {
        return serviceFromAppList;
    }

    public String getUid() {
        return uid;
    }

    public boolean isBaseMode() {
        return baseMode;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setBaseMode(boolean baseMode) {
        this.baseMode = baseMode;
    }

    public void setGrsUrl(String grsUrl) {
        this.grsUrl = grsUrl;
    }

    public void setHiAnalyticsGrsUrl(String hiAnalyticsGrsUrl) {
        this.hiAnalyticsGrsUrl = hiAnalyticsGrsUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationSystem(String locationSystem) {
        this.locationSystem = locationSystem;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setServiceFromAppList(List<FaDetails> serviceFromAppList) {
        this.serviceFromAppList = serviceFromAppList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
