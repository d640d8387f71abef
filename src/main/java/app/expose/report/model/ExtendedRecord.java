package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ExtendedRecord extends ReportRecord {
    public String extraKey;
    public String extraValue;

    /**
     * ExtendedRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ExtendedRecord(Builder builder) {
        // The builder must not be null past the ReportRecord step, since its fields are read
        // directly.
        super(builder);
        extraKey = builder.extraKey;
        extraValue = builder.extraValue;
    }

    /**
     * builder 类，用于创建ExtendedRecord对象。
     */
    public static class Builder extends ReportRecord.Builder {
        public String extraKey;
        public String extraValue;

        /**
         * Overridden so build returns an ExtendedRecord carrying extraKey and extraValue.
         */
        @Override
        public ReportRecord build() {
            return new ExtendedRecord(this);
        }
    }
}
