/*
 * On construction, passes the static default issue country "CN" to the inherited grsBaseInfo
 * through setIssueCountry.
 */
package com.huawei.abilitygallery.support.expose.entities;

public class GrsInfo extends BaseGrsInfo {
    /**
     * Default issue country code.
     */
    private static String issueCountry = "CN";

    public GrsInfo() {
        grsBaseInfo.setIssueCountry(issueCountry);
    }

}
