/*
 * Holds the settings gathered for an agreement step: a Context, an account, consent strings for
 * recommend, advertisement and experience improvement, an agreed flag, a key, two version strings,
 * a preload int and a from-OOBE flag. OobeAgreementBuilder collects these with chained setters,
 * and build() copies them into a new object through the private constructor. Afterwards only
 * recommend, advertisement, experienceImprovement, userVersion and preload have public setters.
 * The context, account, key, version and both flags can be set only through the builder.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.content.Context;

import com.huawei.hms.support.account.result.AuthAccount;

public class OobeAgreementParams {
    /**
     * Holds a reference to the Context given to the builder, so an object kept for a long time
     * keeps that Context reachable.
     */
    private Context context;
    private String recommend;
    private String advertisement;
    /**
     * False unless the builder's setIsAgreed(true) was called.
     */
    private boolean isAgreed;
    private String key;
    private String experienceImprovement;
    private String userVersion;
    private String version;
    /**
     * Int with no range check; 0 when never set.
     */
    private int preload;
    /**
     * The account object is stored as passed, not copied; null if setAccount was never called.
     */
    private AuthAccount account;
    private boolean isFromOobe;

    /**
     * Get UserAccount
     *
     * @return
     */
    public AuthAccount getAccount() {
        return account;
    }

    /***
     * Get advertisement
     */
    public String getAdvertisement() {
        return advertisement;
    }

    /**
     * Get context
     *
     * @return
     */
    public Context getContext() {
        return context;
    }

    /***
     * Get experienceImprovement
     */
    public String getExperienceImprovement() {
        return experienceImprovement;
    }

    /**
     * Get isAgreed
     *
     * @return
     */
    public boolean isAgreed() {
        return isAgreed;
    }

    /**
     * Get isFromOobe
     *
     * @return
     */
    public boolean isFromOobe() {
        return isFromOobe;
    }

    /**
     * Get key
     *
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * Get preload
     *
     * @return
     */
    public int getPreload() {
        return preload;
    }

    /**
     * Get recommend
     *
     * @return
     */
    public String getRecommend() {
        return recommend;
    }

    /**
     * Get userVersion
     *
     * @return
     */
    public String getUserVersion() {
        return userVersion;
    }

    /**
     * Get version
     *
     * @return
     */
    public String getVersion() {
        return version;
    }

    /***
     * Set advertisement
     */
    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    /***
     * Set experienceImprovement
     */
    public void setExperienceImprovement(String experienceImprovement) {
        this.experienceImprovement = experienceImprovement;
    }

    /***
     * Set preload
     */
    public void setPreload(int preload) {
        this.preload = preload;
    }

    /***
     * Set recommend
     */
    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /***
     * Set userVersion
     */
    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }

    /**
     * Private, so instances are made only by build(). It copies each of the eleven builder fields
     * one to one.
     */
    private OobeAgreementParams(OobeAgreementBuilder builder) {
        recommend = builder.recommend;
        advertisement = builder.advertisement;
        experienceImprovement = builder.experienceImprovement;
        isAgreed = builder.isAgreed;
        context = builder.context;
        key = builder.key;
        version = builder.version;
        preload = builder.preload;
        userVersion = builder.userVersion;
        account = builder.account;
        isFromOobe = builder.isFromOobe;
    }

    /**
     * Setters return the same builder for chaining and may be called in any order or more than
     * once, with the last value winning. Unset fields keep Java defaults.
     */
    public static class OobeAgreementBuilder {
        private Context context;
        private String recommend;
        private String advertisement;
        private boolean isAgreed;
        private String key;
        private String experienceImprovement;
        private String userVersion;
        private String version;
        private int preload;
        private AuthAccount account;
        private boolean isFromOobe;

        public OobeAgreementBuilder setAccount(AuthAccount account) {
            this.account = account;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setContext(Context context) {
            this.context = context;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setExperienceImprovement(String experienceImprovement) {
            this.experienceImprovement = experienceImprovement;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setIsAgreed(boolean isAgreed) {
            this.isAgreed = isAgreed;
            return OobeAgreementBuilder.this;
        }

        /**
         * Only way to set isFromOobe; the built object exposes it through isFromOobe() but has no
         * setter for it.
         */
        public OobeAgreementBuilder setIsFromOobe(boolean isFromOobe) {
            this.isFromOobe = isFromOobe;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setKey(String key) {
            this.key = key;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setPreload(int preload) {
            this.preload = preload;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setRecommend(String recommend) {
            this.recommend = recommend;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setUserVersion(String userVersion) {
            this.userVersion = userVersion;
            return OobeAgreementBuilder.this;
        }

        public OobeAgreementBuilder setVersion(String version) {
            this.version = version;
            return OobeAgreementBuilder.this;
        }

        /**
         * Does no checks on required values: a null context or account passes straight through.
         */
        public OobeAgreementParams build() {
            return new OobeAgreementParams(OobeAgreementBuilder.this);
        }
    }
}
