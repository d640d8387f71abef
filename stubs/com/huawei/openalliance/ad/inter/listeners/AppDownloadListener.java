/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.inter.listeners.AppDownloadListener (obfuscated
 * method names): a download's status, its progress, and an app opened by key.
 */
package com.huawei.openalliance.ad.inter.listeners;

import app.ad.download.manager.DownloadInfo;

import com.huawei.openalliance.ad.inter.data.AppInfo;

public interface AppDownloadListener {
    void Code(DownloadInfo downloadInfo, AppInfo appInfo);

    void Code(AppInfo appInfo, int progress);

    void Code(String key);
}
