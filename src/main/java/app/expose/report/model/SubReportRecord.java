package app.expose.report.model;

/**
 * 带子类型的上报记录
 */
public class SubReportRecord extends ReportRecord {
    public String subType2;

    /**
     * SubReportRecord.
     *
     * @param builder builder
     */
    public SubReportRecord(Builder builder) {
        super(builder);
        // Null check matches ReportRecord, so a null builder leaves subType2 null.
        if (builder != null) {
            subType2 = builder.subType3;
        }
    }

    /**
     * 获取记录类型
     * 
     * @return 记录类型
     */
    @Override
    public String getRecordType() {
        // Returns subType2 rather than the inherited recordType field.
        return subType2;
    }

    /**
     * builder 类，用于创建SubReportRecord对象。
     */
    public static class Builder extends ReportRecord.Builder {
        /**
         * 子类型
         */
        public String subType3;

        /**
         * build.
         * 
         * @return ReportRecord
         */
        @Override
        public ReportRecord build() {
            // Delegates to createSubRecord, so a subclass that overrides only that method still
            // gets its own type from build.
            return createSubRecord();
        }

        /**
         * createSubRecord.
         * 
         * @return SubReportRecord
         */
        public SubReportRecord createSubRecord() {
            return new SubReportRecord(this);
        }
    }
}
