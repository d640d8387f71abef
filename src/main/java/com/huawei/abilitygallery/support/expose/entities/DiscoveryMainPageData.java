/*
 * Describes one column of the discovery main page (its order, type, style, index, name and
 * content) and decides whether the column should be shown. isVisible chooses which ContentData
 * visibility check to ask based on the column type. compareTo lets a list of columns be sorted by
 * order.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.text.TextUtils;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;

public class DiscoveryMainPageData implements Comparable<DiscoveryMainPageData> {
    private static final String TAG = "DiscoveryMainPageData";

    private String columnIndex; // column id

    private String columnName; // column name

    /**
     * Set to a new, empty ContentData in the constructor. There is no setter, so it can only be
     * changed through the object that getContent returns.
     */
    private ContentData content;

    private String deeplinkSource;

    // column order
    private int order;

    private String style; // column style

    private String type; // column type

    public DiscoveryMainPageData(int order, String type, String columnIndex, String style, String columnName) {
        this.order = order;
        this.type = type;
        this.columnIndex = columnIndex;
        this.style = style;
        this.columnName = columnName;
        this.content = new ContentData();
    }

    public String getColumnIndex() {
        return columnIndex;
    }

    public String getColumnName() {
        return columnName;
    }

    public ContentData getContent() {
        return content;
    }

    public String getDeeplinkSource() {
        return deeplinkSource;
    }

    public int getOrder() {
        return order;
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns false when content is null or type is null or empty. Otherwise it asks the
     * ContentData check that belongs to the type, and returns true for any type the switch does
     * not list.
     */
    public boolean isVisible() {
        if (content == null || TextUtils.isEmpty(type)) {
            FaLog.error(TAG, "content is null or type is empty");
            return false;
        }

        LogHelper.appendAndLog(LogHelper.newBuilder("type is "), type, TAG);
        String type = this.type;
        boolean isContentVisible = true;

        // The string switched on is never null here, because the check above has already returned
        // for null. For example, type "ABILITY_TEST" falls through to the same service-category
        // check as "NEARBY" and "FEATURETAG".
        switch (type) {
            case "RECOMMEND_V2":
                isContentVisible = content.isRecommendVisible();
                break;
            case "BANNER":
                isContentVisible = content.isBannerColumnVisible();
                break;
            case "PROMOTION":
                isContentVisible = content.isPpsColumnVisible();
                break;
            case "ABILITY_SPACE":
                isContentVisible = content.isAbilitySpaceVisible();
                break;
            case "NEARBY":
            case "ABILITY_TEST":
            case "FEATURETAG":
                isContentVisible = content.isServiceCategoryVisible();
                break;
            case "PRODUCTTAG":
                isContentVisible = content.isProductTagVisible();
                break;
            // Unknown types keep isContentVisible at true, so a column of a new type is shown
            // unless a case is added for it.
            default:
                break;
        }
        return isContentVisible;
    }

    public void setColumnIndex(String columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDeeplinkSource(String deeplinkSource) {
        this.deeplinkSource = deeplinkSource;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(DiscoveryMainPageData discoveryMainPageData) {
        // Sorts columns by ascending order value. For example, a column with order 2 compared to
        // one with order 5 gives -3, so it sorts first.
        return order - discoveryMainPageData.order;
    }
}
