/*
 * Plain bean for one shading word entry: the word, a content id, a mark id and two exposure time
 * values, each with its own getter and setter.
 */
package com.huawei.ohos.melnenix.search.model.server;

public class ShadingWordContent {
    private String shadingWord;

    private String contentId;

    private String shadingMarkId;

    /**
     * The start time and the duration are stored separately; nothing here derives one from the
     * other or checks their units.
     */
    private long exposeStartTime;

    private long exposeTime;

    public String getContentId() {
        return contentId;
    }

    public long getExposeStartTime() {
        return exposeStartTime;
    }

    public long getExposeTime() {
        return exposeTime;
    }

    public String getShadingMarkId() {
        return shadingMarkId;
    }

    public String getShadingWord() {
        return shadingWord;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setExposeStartTime(long exposeStartTime) {
        this.exposeStartTime = exposeStartTime;
    }

    public void setExposeTime(long exposeTime) {
        this.exposeTime = exposeTime;
    }

    public void setShadingMarkId(String shadingMarkId) {
        this.shadingMarkId = shadingMarkId;
    }

    public void setShadingWord(String shadingWord) {
        this.shadingWord = shadingWord;
    }
}
