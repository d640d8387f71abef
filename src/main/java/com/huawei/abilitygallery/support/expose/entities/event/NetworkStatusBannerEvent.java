/*
 * Holds one network status string, which is set at construction and returned unchanged by
 * getNetWorkStatus. A null value is accepted as is.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

/**
 * Network status banner info event.
 */
public class NetworkStatusBannerEvent {
    private String netWorkStatus;

    public NetworkStatusBannerEvent(String netWorkStatus) {
        this.netWorkStatus = netWorkStatus;
    }

    public String getNetWorkStatus() {
        return netWorkStatus;
    }
}
