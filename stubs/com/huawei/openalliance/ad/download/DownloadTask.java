/*
 * Stand-in for the ads SDK's com.huawei.openalliance.ad.download.DownloadTask, the base of its downloads
 * (only a type bound in the tree).
 */
package com.huawei.openalliance.ad.download;

public class DownloadTask {
}
