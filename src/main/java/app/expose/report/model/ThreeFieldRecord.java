package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class ThreeFieldRecord extends BaseRecord {
    public String value;
    public String name;
    public String extra;

    /**
     * ThreeFieldRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ThreeFieldRecord(Builder builder) {
        // The builder must not be null; all three strings are copied as set.
        super(builder);
        value = builder.value;
        name = builder.name;
        extra = builder.extra;
        // A task that gives no page as value gives it as url or secondText, or none (the message
        // bubble), the type as title or firstText, the session id as sessionId, pageUaId or name, the
        // page stay id as businessPageUaid or label and the event id as poketSortId.
        if (value == null) {
            value = firstSet(builder.url, builder.secondText);
            name = firstSet(builder.title, builder.firstText);
            sessionId = firstSet(builder.sessionId, builder.pageUaId, builder.name);
            title = sessionId;
            extra = firstSet(extra, builder.businessPageUaid, builder.label);
        }
        if (eventId == 0) {
            eventId = builder.poketSortId;
        }
        sortIndex = eventId;
    }

    /**
     * builder 类，用于创建ThreeFieldRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        public String value;
        public String name;
        public String extra;

        /**
         * The type, page, session id, page stay id and event id under the names some tasks set
         * them by
         */
        public String firstText;
        public String url;
        public String secondText;
        public String pageUaId;
        public String businessPageUaid;
        public String label;
        public int poketSortId;
    }
}
