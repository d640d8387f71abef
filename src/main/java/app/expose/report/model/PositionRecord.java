/*
 * Adds an integer position to the BaseRecord fields, copied from a PositionRecord.Builder; an
 * unset position is zero.
 */
package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class PositionRecord extends BaseRecord {
    /**
     * 位置
     */
    public int position;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public PositionRecord(Builder builder) {
        super(builder);
        // No fallback name is read, unlike the position chain in ReportRecord.
        position = builder.position;
    }

    /**
     * builder 类，用于创建PositionRecord对象。
     */
    public static class Builder extends BaseRecord.Builder {
        /**
         * 位置
         */
        public int position;
    }
}
