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
            // The exposure reports of a page fill the builder members of their own names, other
            // reports the inherited ones; each report reads its own, so a value set under either
            // name is kept under both.
            subType2 = valueOrElse(builder.positionList, subType2);
            pageStayId = valueOrElse(builder.pageStayId, cardType);
            columnName = valueOrElse(builder.columnName, abilityName);
            formDescription = valueOrElse(builder.formDescription, subtitle);
            abInfo = valueOrElse(builder.abInfo, owner);
            dataSource = valueOrElse(builder.dataSource, source);
            position = subType2;
            abilityId = valueOrElse(abilityId, builder.pageName);
            cardType = pageStayId;
            abilityName = columnName;
            subtitle = formDescription;
            owner = abInfo;
            source = dataSource;
            pageId = valueOrElse(builder.location, pageId);
            pageName = valueOrElse(builder.appNameList, pageName);
            contentId = valueOrElse(builder.contentIdList, contentId);
            extraInfo = valueOrElse(builder.receiptFlagList, extraInfo);
        }
    }

    private static String valueOrElse(String value, String other) {
        return value != null ? value : other;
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
         * 页面停留ID
         */
        public String pageStayId;

        /**
         * 栏目名称
         */
        public String columnName;

        /**
         * 位置列表
         */
        public String positionList;

        public String abInfo;

        /**
         * 位置信息
         */
        public String location;

        /**
         * 距离列表
         */
        public String appNameList;

        /**
         * 内容ID列表
         */
        public String contentIdList;

        /**
         * 数据来源
         */
        public String dataSource;

        /**
         * 回执标记列表
         */
        public String receiptFlagList;

        /**
         * 卡片描述
         */
        public String formDescription;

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
