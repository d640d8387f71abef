/*
 * Mutable holder for three int resource ids (icon, background and card background), set together
 * by the constructor and changeable one at a time.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class SkyModel {

    private int skyIconResId;

    private int skyBgResId;

    private int skyCardBgResId;

    /**
     * Arguments are taken in the order icon, background, card background, with no check on their
     * values.
     */
    public SkyModel(int skyIconResId, int skyBgResId, int skyCardBgResId) {
        this.skyIconResId = skyIconResId;
        this.skyBgResId = skyBgResId;
        this.skyCardBgResId = skyCardBgResId;
    }

    public int getSkyBgResId() {
        return skyBgResId;
    }

    public int getSkyCardBgResId() {
        return skyCardBgResId;
    }

    public int getSkyIconResId() {
        return skyIconResId;
    }

    public void setSkyBgResId(int skyBgResId) {
        this.skyBgResId = skyBgResId;
    }

    public void setSkyCardBgResId(int skyCardBgResId) {
        this.skyCardBgResId = skyCardBgResId;
    }

    public void setSkyIconResId(int skyIconResId) {
        this.skyIconResId = skyIconResId;
    }
}
