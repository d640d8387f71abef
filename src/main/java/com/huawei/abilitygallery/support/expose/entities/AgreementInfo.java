package com.huawei.abilitygallery.support.expose.entities;

/**
 * The type Agreement info.
 *
 */
public class AgreementInfo extends BaseAgreementInfo {
    private static final String REGION_VALUE = "CN";

    /**
     * Instantiates a new Agreement info.
     */
    public AgreementInfo() {
        // Every new instance starts out with the CN region.
        setRegion(REGION_VALUE);
    }
}
