/*
 * Pairs a return code with a list of discover page data. Both are fixed by the constructor because
 * there are no setters, and the getter returns the same list instance it was given.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;

import java.util.ArrayList;

public class CloudSideResponseEvent {
    private ArrayList<DiscoverPageData> discoverPageData;

    private int retCode;

    public CloudSideResponseEvent(int retCode, ArrayList<DiscoverPageData> discoverPageData) {
        this.retCode = retCode;
        this.discoverPageData = discoverPageData;
    }

    public ArrayList<DiscoverPageData> getDiscoverPageData() {
        return discoverPageData;
    }

    public int getRetCode() {
        return retCode;
    }
}
