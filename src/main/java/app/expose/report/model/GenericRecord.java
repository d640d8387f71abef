package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class GenericRecord extends BaseRecord {
    public String key;
    public String value;
    public String label;

    /**
     * GenericRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public GenericRecord(Builder builder) {
        // The builder must not be null; key, value and label are copied as set.
        super(builder);
        key = builder.key;
        value = builder.value;
        label = builder.label;
        // A task that sets none of them gives the column name, page name and page stay id.
        key = firstSet(key, builder.columnName);
        value = firstSet(value, builder.pageName);
        label = firstSet(label, builder.pageStayId);
    }

    /**
     * builder 类，用于创建GenericRecord对象。
     */
    public static class Builder extends BaseRecord.Builder {
        public String key;

        public String value;

        public String label;

        public String pageName;

        public String columnName;

        public String pageStayId;
    }
}
