package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class LabelRecord extends BaseRecord {
     public String option;
     public String pageName;
     public String iconUrl;
     public String url;
     public String label;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public LabelRecord(Builder builder) {
        // The builder must not be null. These fields are separate from the inherited title and
        // subtitle.
        super(builder);
        option = builder.option;
        pageName = builder.pageName;
        iconUrl = builder.iconUrl;
        url = builder.url;
        label = builder.label;
        // The tasks give the option as title, or as name or tapType with the session id as title;
        // the page as subtitle, subTitle or columnName; the page stay id as pageId; the session id
        // as sessionId, pageUaId or module, or as subtitle (the message bubble's close, which gives
        // no page); the event id as poketSortId.
        String page = subtitle;
        option = firstSet(option, builder.name, builder.tapType);
        if (option == null) {
            option = builder.title;
            sessionId = firstSet(builder.sessionId, builder.pageUaId, builder.module);
            if (sessionId == null) {
                sessionId = page;
                page = null;
            }
            title = sessionId;
        }
        pageName = firstSet(pageName, builder.subTitle, builder.columnName, page);
        iconUrl = firstSet(iconUrl, builder.pageId);
        if (eventId == 0) {
            eventId = builder.poketSortId;
        }
        sortIndex = eventId;
    }

    /**
     * builder 类，用于创建LabelRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
         public String option;
         public String pageName;
         public String iconUrl;
         public String url;
         public String label;

         /**
          * The option, page, page stay id, session id and event id under the names some tasks set
          * them by
          */
         public String name;
         public String tapType;
         public String subTitle;
         public String columnName;
         public String pageId;
         public String pageUaId;
         public String module;
         public int poketSortId;
    }
}
