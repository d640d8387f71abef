/*
 * Copies the builder's fields into report members that keep the builder's names with a suffix.
 * pageName and sectionName stand in when imageUrl and actionUrl are unset, and the values are
 * fixed at construction.
 */
package app.expose.report.model;

/**
 * 卡片详情埋点数据项: a status-bar tap that scrolls a page back to its top.
 */
public class CardDetail extends BaseRecord {
    /**
     * 会话ID, sent as session_id
     */
    public String title4;

    /**
     * 页面停留ID, sent as page_stay_id
     */
    public String subtitle4;

    /**
     * 页面名称, sent as page_name
     */
    public String imageUrl;

    /**
     * 栏目名称, sent as column_name
     */
    public String actionUrl;

    /**
     * 滚动结果, sent as result
     */
    public int priority;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public CardDetail(CardDetailBuilder builder) {
        super(builder);
        title4 = builder.title;
        // builder.subtitle is not declared in CardDetailBuilder, so this reads the field inherited
        // from BaseRecord.Builder.
        subtitle4 = builder.subtitle;
        // This is a plain null check, so an empty imageUrl still wins over pageName. With imageUrl
        // null and pageName Home, the result is Home.
        imageUrl = builder.imageUrl != null ? builder.imageUrl : builder.pageName;
        actionUrl = builder.actionUrl != null ? builder.actionUrl : builder.sectionName;
        priority = builder.priority;
    }

    /**
     * builder 类，用于创建CardDetail对象。The page fills imageUrl (page name) and actionUrl
     * (column name); the scroll manager fills title (session id), subtitle (page uuid) and
     * priority (scroll state) when it reports.
     */
    public static class CardDetailBuilder extends BaseRecord.Builder {
        /**
         * 会话ID
         */
        public String title;

        /**
         * 页面名称
         */
        public String imageUrl;

        /**
         * 栏目名称
         */
        public String actionUrl;

        /**
         * 滚动结果
         */
        public int priority;

        /**
         * The page and column names under the names some pages set them by
         */
        public String pageName;

        public String sectionName;

        /**
         * pageName and actionUrl return the builder for chaining. The other fields, including
         * priority, have no setter and are assigned directly.
         */
        public CardDetailBuilder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public CardDetailBuilder actionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }
    }
}
