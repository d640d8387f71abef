/*
 * Holds the id, type and version of one page as a mutable bean, with a toString that prints all
 * three fields for logging.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * the class for fa page version.
 */
public class FaPageVersionData {
    private String pageId;

    private String pageType;

    private String pageVersion;

    public String getPageId() {
        return this.pageId;
    }

    public String getPageType() {
        return this.pageType;
    }

    public String getPageVersion() {
        return this.pageVersion;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    @Override
    public String toString() {
        // Prints the type first, then the id and version, each in single quotes. A null field
        // prints as null, for example FaPageVersionData{pageType='null', pageId='p1',
        // pageVersion='3'}.
        final StringBuilder sb = new StringBuilder("FaPageVersionData{");
        sb.append("pageType='").append(pageType).append('\'');
        sb.append(", pageId='").append(pageId).append('\'');
        sb.append(", pageVersion='").append(pageVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
