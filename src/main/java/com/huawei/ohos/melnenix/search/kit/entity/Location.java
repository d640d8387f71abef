/*
 * Holds one geographic position as three strings, latitude, longitude and a location-system label,
 * with no parsing, range checking or conversion; each starts null, and the getters return exactly
 * what the setters stored.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

public class Location {

    private String latitude;

    private String locationSystem;

    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLocationSystem() {
        return locationSystem;
    }

    public String getLongitude() {
        return longitude;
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
}
