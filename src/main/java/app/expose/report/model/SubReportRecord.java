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
            // With the positions in a list, sourceName (a card's position elsewhere) is the column:
            // the category row's exposure gives it so.
            abilityName = firstSet(abilityName, builder.sourceName);
            sourceName = firstSet(builder.appType, builder.typeCode);
            // The ability spaces' exposure names its page by pageName and gives no distance: its
            // report reads the page as pageName.
            if (pageName == null && builder.pageName != null && builder.pageName.equals(abilityId)) {
                pageName = abilityId;
            }
            // The recommendations' exposure gives the content ids as contentIds and the column as
            // contentId.
            if (builder.contentIds != null) {
                abilityName = firstSet(abilityName, builder.contentId);
            }
            // The recently used exposure gives the page as category and the column as subCategory,
            // and no mode.
            if (builder.subCategory != null) {
                abilityId = firstSet(abilityId, category);
                abilityName = firstSet(abilityName, builder.subCategory);
                category = null;
            }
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
         * 子类型
         */
        public String subType3;

        /**
         * 位置列表
         */
        public String positionList;

        public String positions;

        /**
         * 子分类: the column, given by the recently used exposure
         */
        public String subCategory;

        /**
         * 生成记录
         *
         * @return SubReportRecord
         */
        public SubReportRecord buildEvent() {
            return createSubRecord();
        }

        /**
         * 设置子类型
         *
         * @param subType3 子类型
         * @return ReportRecord.Builder 当前Builder
         */
        @Override
        public ReportRecord.Builder subType3(String subType3) {
            this.subType3 = subType3;
            return this;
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
