/*
 * Stand-in for the mobile-services route SDK's com.huawei.hms.framework.network.grs.GrsBaseInfo: who asks
 * for a route (app name, issue country).
 */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String appName;
    private String issueCountry;

    public GrsBaseInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }
}
