/*
 * Collects the settings a search session needs as a plain mutable holder with no validation: two
 * GRS URLs, authorization and uid strings, a location system name, a base-mode switch and a
 * coordinate pair.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class MelneNixConfig {
	private String grsUrl;
    private  String hiAnalyticsGrsUrl;
    private String authorization;
    private String uid;
    private String locationSystem;
    /**
     * Defaults to false until setBaseMode is called.
     */
    private boolean baseMode;
    /**
     * Latitude and longitude are kept as strings, so callers parse them before doing any
     * arithmetic, and both are null until set.
     */
    private String latitude;
    private String longitude;
    
    public String getGrsUrl() {
        return grsUrl;
    }

    public String getHiAnalyticsGrsUrl() {
        return hiAnalyticsGrsUrl;
    }
    
    public String getAuthorization() {
    	return authorization;
    }
    
    public String getUid() {
    	return uid;
    }
    
    public String getLocationSystem() {
    	return locationSystem;
    }
    
    public boolean isBaseMode() {
    	return baseMode;
    }
    
    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setGrsUrl(String grsUrl) {
        this.grsUrl = grsUrl;
    }

    public void setHiAnalyticsGrsUrl(String hiAnalyticsGrsUrl) {
        this.hiAnalyticsGrsUrl = hiAnalyticsGrsUrl;
    }
    
    public void setAuthorization(String authorization) {
    	this.authorization = authorization;
    }
    
    public void setUid(String uid) {
    	this.uid = uid;
    }
    
    public void setLocationSystem(String locationSystem) {
    	this.locationSystem = locationSystem;
    }
    
    public void setBaseMode(boolean baseMode) {
    	this.baseMode = baseMode;
    }
    
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
