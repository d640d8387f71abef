/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.download.app.AppDownloadTask (obfuscated accessors):
 * the download of an app, A() its app info, G() the ad content id.
 */
package com.huawei.openalliance.ad.download.app;

import com.huawei.openalliance.ad.download.DownloadTask;
import com.huawei.openalliance.ad.inter.data.AppInfo;

public class AppDownloadTask extends DownloadTask {
    private final AppInfo appInfo;
    private final String contentId;

    public AppDownloadTask(AppInfo appInfo, String contentId) {
        this.appInfo = appInfo;
        this.contentId = contentId;
    }

    public AppInfo A() {
        return appInfo;
    }

    public String G() {
        return contentId;
    }
}
