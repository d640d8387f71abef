/*
 * Holds a coordinate system name plus latitude and longitude, all kept as strings.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

/**
 * Location information
 */
public class LocationInfo {
    private String locationSystem;
    private String latitude;
    private String longitude;
}
