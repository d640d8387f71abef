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
     * 事件ID, 会话ID and 内容ID under the names the HiView reports read; sortIndex, title and
     * displayName carry the same values
     */
    public int eventId;

    public String sessionId;

    public String contentId;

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
            // A task gives the event id, session id and content id as sortIndex, title and
            // displayName or as eventId, sessionId and contentId; the first one set counts, under
            // both names. A task that gives sessionId may give a title as title: the records that
            // read one take it from the builder.
            eventId = builder.eventId != 0 ? builder.eventId : sortIndex;
            sessionId = builder.sessionId != null ? builder.sessionId : title;
            contentId = builder.contentId != null ? builder.contentId : displayName;
            sortIndex = eventId;
            title = sessionId;
            displayName = contentId;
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

        /**
         * 事件ID, 会话ID and 内容ID, as some tasks name them
         */
        public int eventId;

        public String sessionId;

        public String contentId;

        public Builder sortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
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
            this.displayName = displayName;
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
