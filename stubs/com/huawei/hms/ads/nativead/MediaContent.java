/*
 * Stand-in for the ads SDK's media content of a native ad (image or video), shown by MediaView.
 */
package com.huawei.hms.ads.nativead;

public interface MediaContent {
    boolean hasVideo();
}
