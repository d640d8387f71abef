/*
 * Adds a start and an end time to the BaseRecord fields, copied as set from a
 * TimestampRecord.Builder with no fallback or check.
 */
package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class TimestampRecord extends BaseRecord {
    public long startTime;
    public long endTime;

    /**
     * TimestampRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public TimestampRecord(Builder builder) {
        // The base id merge runs first.
        super(builder);
        startTime = builder.startTime;
        endTime = builder.endTime;
    }

    /**
     * builder 类，用于创建TimestampRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        public long startTime;
        public long endTime;
    }
}
