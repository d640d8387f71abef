/*
 * Stand-in for the mobile-services route SDK's com.huawei.hms.framework.network.grs.GrsBaseInfo: who asks
 * for a route (app name; the issue country, which nothing reads back, is not kept).
 */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String appName;

    public GrsBaseInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIssueCountry(String issueCountry) {
    }
}
