/*
 * The constructor maps the builder's title to pageName and the subtitle to content, once.
 * CardInfoBuilder declares only title, so subtitle is the field inherited from BaseRecord.Builder.
 */
package app.expose.report.model;

/**
 * 卡片信息埋点数据项: the page a card entry was opened from and the content it led to.
 */
public class CardInfo extends BaseRecord {
    /**
     * 页面名称, sent as page_name
     */
    public String pageName;

    /**
     * 内容, sent as content
     */
    public String content;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量: title is the page name, subtitle the content
     */
    public CardInfo(CardInfoBuilder builder) {
        super(builder);
        pageName = builder.title;
        content = builder.subtitle;
    }

    /**
     * builder 类，用于创建CardInfo对象。
     */
    public static class CardInfoBuilder extends BaseRecord.Builder {
        /**
         * 页面名称
         */
        public String title;
    }
}
