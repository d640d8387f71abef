/*
 * Holds an ad id and a flag for whether a commercial image is shown; both are set and read only
 * through plain accessors, with the flag false and the id null by default.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class PpsData {
    private boolean displayCommercialImage;
    private String adId;

    public String getAdId() {
        return adId;
    }

    public boolean isDisplayCommercialImage() {
        return displayCommercialImage;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDisplayCommercialImage(boolean displayCommercialImage) {
        this.displayCommercialImage = displayCommercialImage;
    }
}
