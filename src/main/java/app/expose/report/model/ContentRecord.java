package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class ContentRecord extends BaseRecord {
    /**
     * 内容id
     */
    public String contentId;

    /**
     * 内容类型
     */
    public int contentType;

    /**
     * 内容名称
     */
    public String contentName;

    /**
     * 内容地址
     */
    public String contentUrl;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ContentRecord(Builder builder) {
        // The builder must not be null, because this constructor reads its fields directly.
        super(builder);
        // Values are copied as set; unset strings stay null and contentType stays 0.
        contentId = builder.contentId;
        contentType = builder.contentType;
        contentName = builder.contentName;
        contentUrl = builder.contentUrl;
        // The tasks give the agree type, page stay id, page name, states and event id under names
        // of their own; the locking card's report gives the page stay id as contentName and the page
        // name as contentTag.
        if (builder.contentTag != null) {
            contentId = builder.contentName;
            contentName = builder.contentTag;
        }
        contentType = contentType != 0 ? contentType : builder.source != 0 ? builder.source
            : builder.value != 0 ? builder.value : builder.currType != 0 ? builder.currType
            : builder.type != 0 ? builder.type : builder.qualityMeasurementQuit;
        contentId = firstSet(contentId, builder.relationId, builder.firstPageName, builder.pageId, builder.pageUuid);
        contentName = firstSet(contentName, builder.serviceId, builder.buttonTitle, builder.name);
        contentUrl = firstSet(contentUrl, builder.switchStatusInfo);
        if (eventId == 0) {
            eventId = builder.eventType != 0 ? builder.eventType : builder.eventCode;
        }
        sortIndex = eventId;
    }

    /**
     *  builder 类，用于创建ContentRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 内容id
         */
        public String contentId;

        /**
         * 内容类型
         */
        public int contentType;

        /**
         * 内容名称
         */
        public String contentName;

        /**
         * 内容路径
         */
        public String contentUrl;

        /**
         * The agree type (the locking card's as source), page stay id, page name, states and event
         * id under the names some tasks set them by
         */
        public int source;
        public int value;
        public int currType;
        public int type;
        public int qualityMeasurementQuit;
        public String relationId;
        public String firstPageName;
        public String pageId;
        public String pageUuid;
        public String contentTag;
        public String serviceId;
        public String buttonTitle;
        public String name;
        public String switchStatusInfo;
        public int eventType;
        public int eventCode;
    }
}
