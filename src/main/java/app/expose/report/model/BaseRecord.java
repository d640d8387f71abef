package app.expose.report.model;

import android.text.TextUtils;

/**
 * 埋点数据项基类
 */
public class BaseRecord {
    /**
     * 事件ID
     */
    public int eventId;

    /**
     * 会话ID
     */
    public String sessionId;

    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 分类
     */
    public String category;

    /**
     * 内容ID
     */
    public String contentId;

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
            this.eventId = builder.eventId;
            this.sessionId = builder.sessionId;
            this.subtitle = builder.subtitle;
            this.category = builder.category;
            this.contentId = builder.contentId;
            // With a builder, source takes the builder's value, which starts null, in place of
            // "cloud".
            this.source = builder.source;
            this.detailText = builder.detailText;
        }
    }

    /**
     * 获取contentId，为空时返回NA
     *
     * @return contentId或NA
     */
    public String getContentId() {
        // Null and empty ids both give "NA".
        return TextUtils.isEmpty(contentId) ? "NA" : contentId;
    }

    /**
     *  builder 类，用于创建BaseRecord对象。
     */
    public static class Builder {
        /**
         * 事件ID
         */
        public int eventId;

        /**
         * 会话ID
         */
        public String sessionId;

        /**
         * 副标题
         */
        public String subtitle;

        /**
         * 分类
         */
        public String category;

        /**
         * 内容ID
         */
        public String contentId;

        /**
         * 数据来源
         */
        public String source;

        /**
         * 详情文本
         */
        public String detailText;

        public Builder sortIndex(int sortIndex) {
            this.eventId = sortIndex;
            return this;
        }

        public Builder title(String title) {
            this.sessionId = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder displayName(String displayName) {
            this.contentId = displayName;
            return this;
        }

        /**
         * 设置数据来源. The builder comes back as the type its caller takes, so a chain may end in a
         * record's constructor.
         *
         * @param source 数据来源
         * @return 当前Builder
         */
        @SuppressWarnings("unchecked")
        public <T extends Builder> T source(String source) {
            this.source = source;
            return (T) this;
        }
    }
}
