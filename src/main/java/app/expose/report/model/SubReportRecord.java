package app.expose.report.model;

/**
 * 带子类型的上报记录
 */
public class SubReportRecord extends ReportRecord {
    public String subType2;

    /**
     * 页面停留ID
     */
    public String pageStayId;

    /**
     * 栏目名称
     */
    public String columnName;

    /**
     * 卡片描述
     */
    public String formDescription;

    public String abInfo;

    /**
     * 数据来源
     */
    public String dataSource;

    /**
     * 位置
     */
    public String position;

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
            // The exposure reports of a page give the positions under names of their own; each
            // report reads the values under the names of this record.
            subType2 = firstSet(builder.positionList, builder.positions, builder.position, subType2);
            pageStayId = cardType;
            columnName = abilityName;
            formDescription = subtitle;
            abInfo = owner;
            dataSource = source;
            position = subType2;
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
         * 位置列表
         */
        public String positionList;

        public String positions;

        /**
         * 生成记录
         *
         * @return SubReportRecord
         */
        public SubReportRecord buildEvent() {
            return createSubRecord();
        }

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
