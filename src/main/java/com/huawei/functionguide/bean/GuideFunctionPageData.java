package com.huawei.functionguide.bean;

import android.text.SpannableString;

/**
 * 每一页的详细数据信息
 */

public class GuideFunctionPageData {
    /**
     * 描述信息
     */
    private int desc;

    /**
     * 图片id信息
     */
    private int sourceId;

    /**
     * 文件路径
     */
    private String sourcePath;

    /**
     * 字符串信息
     */
    private SpannableString spannableString;

    /**
     * 标题信息
     */
    private int title;

    /**
     * 描述信息
     *
     * @return 返回描述信息
     */
    public int getDesc() {
        // desc and title hold int values, not text, and are 0 until set.
        return desc;
    }

    /**
     * 获取图片的资源id
     *
     * @return 返回图片的资源id
     */
    public int getSourceId() {
        return sourceId;
    }

    /**
     * 获取图片的路径信息
     *
     * @return 返回图片的路径信息
     */
    public String getSourcePath() {
        // Null until setSourcePath is called; sourceId is 0 until its setter is called.
        return sourcePath;
    }

    /**
     * 返回字符串信息
     *
     * @return 返回封装好的字符串相关信息
     */
    public SpannableString getSpannableString() {
        // Nothing in this class assigns this field, so it stays null unless set elsewhere.
        return spannableString;
    }

    /**
     * 获取标题信息
     *
     * @return 返回标题数据
     */
    public int getTitle() {
        return title;
    }

    /**
     * 设置描述信息
     *
     * @param desc 设置描述信息
     */
    public void setDesc(int desc) {
        this.desc = desc;
    }

    /**
     * 设置当前内容图片的图片信息
     *
     * @param sourceId 当前的图片id数据
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 设置当前内容图片的路径信息
     *
     * @param sourcePath 当前的图片路径数据
     */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * 设置当前的标题信息
     *
     * @param title 当前的标题信息
     */
    public void setTitle(int title) {
        this.title = title;
    }
}
