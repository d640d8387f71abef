package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

/**
 * privacy mask view event
 *
 */
public class XiaoyiPrivacyMaskViewEvent {
    private static final String TAG = "XiaoyiPrivacyMaskViewEvent";
    private FaDetails faDetails;

    /**
     * xiao yi privacy mask view event constructor
     *
     * @param details faDetails cache
     */
    public XiaoyiPrivacyMaskViewEvent(FaDetails details) {
        faDetails = details;
    }

    /**
     * Leaves faDetails null. XiaoyiPrivacyMaskView reacts to any instance, so this form alone
     * signals a screen unlock.
     */
    public XiaoyiPrivacyMaskViewEvent() {
        FaLog.info(TAG, "user unlock screen");
    }

    public FaDetails getFaDetails() {
        return faDetails;
    }

    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
    }
}
