/*
 * Groups the ways to reach an item: a NativeAppLinkInteraction, a FaLinkInteraction, a
 * QuickAppLinkInteraction and a web URL string. IndexableObject.serviceLink holds one of these,
 * and nothing here picks a link or requires that only one is set.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import com.huawei.ohos.melnenix.search.kit.entity.ServiceLink.FaLinkInteraction;

public class Interaction {
    private NativeAppLinkInteraction deepLink;

    /**
     * FaLinkInteraction is the type nested in ServiceLink and imported from there, not a top-level
     * class.
     */
    private FaLinkInteraction faLink;

    private QuickAppLinkInteraction quickApp;

    private String webURL;

    public NativeAppLinkInteraction getDeepLink() {
        return deepLink;
    }

    public FaLinkInteraction getFaLink() {
        return faLink;
    }

    public QuickAppLinkInteraction getQuickApp() {
        return quickApp;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setDeepLink(NativeAppLinkInteraction deepLink) {
        this.deepLink = deepLink;
    }

    public void setFaLink(FaLinkInteraction faLink) {
        this.faLink = faLink;
    }

    public void setQuickApp(QuickAppLinkInteraction quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
