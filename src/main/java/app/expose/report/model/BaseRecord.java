package app.expose.report.model;

import android.text.TextUtils;

/**
 * 埋点数据项基类
 */
public class BaseRecord {
    /**
     * 排序位置
     */
    public int sortIndex;

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 分类
     */
    public String category;

    /**
     * 名称
     */
    public String displayName;

    /**
     * 数据来源
     */
    public String source = "cloud";

    /**
     * 详情文本
     */
    public String detailText;

    /**
     * 使用Builder 构造对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public BaseRecord(Builder builder) {
        // A null builder is tolerated, and then every field keeps its initial value, including
        // source "cloud".
        if (builder != null) {
            this.sortIndex = builder.sortIndex;
            this.title = builder.title;
            this.subtitle = builder.subtitle;
            this.category = builder.category;
            this.displayName = builder.displayName;
            // With a builder, source takes the builder's value, which starts null, in place of
            // "cloud".
            this.source = builder.source;
            this.detailText = builder.detailText;
        }
    }

    /**
     * 获取displayName，为空时返回NA
     *
     * @return displayName或NA
     */
    public String getDisplayNameOrNa() {
        // Null and empty names both give "NA".
        return TextUtils.isEmpty(displayName) ? "NA" : displayName;
    }

    /**
     *  builder 类，用于创建BaseRecord对象。
     */
    public static class Builder {
        /**
         * 排序位置
         */
        public int sortIndex;

        /**
         * 标题
         */
        public String title;

        /**
         * 副标题
         */
        public String subtitle;

        /**
         * 分类
         */
        public String category;

        /**
         * 名称
         */
        public String displayName;

        /**
         * 数据来源
         */
        public String source;

        /**
         * 详情文本
         */
        public String detailText;
    }
}
