package com.huawei.abilitygallery.support.expose.entities;

/**
 * The type Aware banner data bean.
 *
 */
public class AwareBannerDataBean {
    private static final String TAG = "AwareBannerDataBean";
    /**
     * Links banner data to the page, section and position where it appeared. Position is 0 until
     * set, so 0 and unset look the same.
     */
    private BannerData mBannerData;
    private String pageName;
    private String sectionName;
    private int position;

    /**
     * Gets banner data.
     *
     * @return the banner data
     */
    public BannerData getBannerData() {
        return mBannerData;
    }

    /**
     * Gets page name.
     *
     * @return the page name
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * Gets position.
     *
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets section name.
     *
     * @return the section name
     */
    public String getSectionName() {
        return sectionName;
    }

    /**
     * Sets banner data.
     *
     * @param mBannerData the banner data
     */
    public void setBannerData(BannerData mBannerData) {
        this.mBannerData = mBannerData;
    }

    /**
     * Sets page name.
     *
     * @param pageName the page name
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Sets position.
     *
     * @param position the position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets section name.
     *
     * @param sectionName the section name
     */
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public String toString() {
        // Only the banner data is printed; page, section and position are left out. Log lines
        // carry the label AwareFaBannerDataBean, not this class name.
        return "AwareFaBannerDataBean{" +
                "mBannerData=" + mBannerData +
                '}';
    }
}
