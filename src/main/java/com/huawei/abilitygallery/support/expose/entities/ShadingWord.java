/*
 * A plain mutable holder for one shading word. It stores the word and its mark id, the page,
 * column and content ids it belongs to, a package name, two exposure timestamps and an order. It
 * has only the default constructor, is neither parceled nor serialized, and every field is read
 * and written through plain getters and setters.
 */
package com.huawei.abilitygallery.support.expose.entities;

/**
 * 打底词数据结构对象
 *
 */
public class ShadingWord {
    private String shadingMarkId;
    private String shadingWord;
    private String pageId;
    private String columnId;
    private String contentId;
    private String pkgName;
    /**
     * Like exposeStartTime, a primitive long that reads as 0 until set. The class itself sets no
     * unit and no link between the two.
     */
    private long exposeTime;
    private long exposeStartTime;
    /**
     * A boxed Integer, unlike the long fields, so it stays null until setOrder is called.
     */
    private Integer order;

    public String getShadingMarkId() {
        return shadingMarkId;
    }

    public String getShadingWord() {
        return shadingWord;
    }

    public String getPageId() {
        return pageId;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getExposeTime() {
        return exposeTime;
    }

    public long getExposeStartTime() {
        return exposeStartTime;
    }

    /**
     * Returns null when no order was set, and unboxing that result to int throws
     * NullPointerException.
     */
    public Integer getOrder() {
        return order;
    }

    public void setShadingMarkId(String shadingMarkId) {
        this.shadingMarkId = shadingMarkId;
    }

    public void setShadingWord(String shadingWord) {
        this.shadingWord = shadingWord;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setExposeTime(long exposeTime) {
        this.exposeTime = exposeTime;
    }

    public void setExposeStartTime(long exposeStartTime) {
        this.exposeStartTime = exposeStartTime;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
