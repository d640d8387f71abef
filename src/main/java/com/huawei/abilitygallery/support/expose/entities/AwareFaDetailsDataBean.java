package com.huawei.abilitygallery.support.expose.entities;

/**
 * The type Aware fa details data bean.
 *
 */
public class AwareFaDetailsDataBean {
    private static final String TAG = "AwareFaDetailsDataBean";
    /**
     * Links FA details to the page, section and position where they appeared. Position is 0 until
     * set, so an unset position reads as the first slot.
     */
    private FaDetails faDetails;
    private String pageName;
    private String sectionName;
    private int position;

    /**
     * Gets fa details.
     *
     * @return the fa details
     */
    public FaDetails getFaDetails() {
        return faDetails;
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
     * Sets fa details.
     *
     * @param faDetails the fa details
     */
    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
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
        // All four fields are printed. The details use their own toString, and null fields print
        // as "null".
        return "AwareFaDetailsDataBean{" +
                "faDetails=" + faDetails +
                ", pageName='" + pageName + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", position=" + position +
                '}';
    }
}
