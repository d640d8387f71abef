/*
 * Stand-in for the ads SDK's app bean com.huawei.openalliance.ad.inter.data.AppInfo (obfuscated accessors):
 * D/Code and o the package name, I/g the download URL, a the content id.
 */
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
    private String packageName;
    private String downloadUrl;
    private String contentId;

    public AppInfo() {
    }

    public void D(String packageName) {
        this.packageName = packageName;
    }

    public String Code() {
        return packageName;
    }

    public String o() {
        return packageName;
    }

    public void I(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String g() {
        return downloadUrl;
    }

    public void a(String contentId) {
        this.contentId = contentId;
    }
}
