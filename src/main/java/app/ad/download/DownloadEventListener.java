/*
 * Declares callbacks for a download task finishing or being cancelled, and for a package starting,
 * finishing or being cancelled.
 */
package app.ad.download;

import com.huawei.openalliance.ad.download.app.AppDownloadTask;

public interface DownloadEventListener {
    void onTaskCancel(AppDownloadTask appDownloadTask);

    void onPackageStart(String packageName);

    void onPackageCancel(String packageName);

    void onTaskFinish(AppDownloadTask appDownloadTask);

    void onPackageFinish(String packageName);
}
