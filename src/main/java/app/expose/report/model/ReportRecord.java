package app.expose.report.model;

/**
 * 上报记录
 */
public class ReportRecord extends BaseRecord {
    /**
     * 模块或卡片等id
     */
    public String abilityId;

    /**
     * FA卡片的名字
     */
    public String abilityName;

    /**
     * APP包名
     */
    public String bundleName;

    /**
     * 当前APP名字
     */
    public String appName;

    /**
     * cardId 卡片id
     */
    public String cardId;

    /**
     * cardName 卡片名称
     */
    public String cardName;

    /**
     * cardType 卡片形式
     */
    public String cardType;

    /**
     * owner
     */
    public String owner;

    /**
     * 子类型
     */
    public String subType;

    /**
     * 记录类型
     */
    public String recordType;

    /**
     * 来源名称
     */
    public String sourceName;

    /**
     * 扩展信息
     */
    public String extraInfo;

    /**
     * 当前页面Id
     */
    public String pageId;

    /**
     * 当前页面名称
     */
    public String pageName;

    /**
     * 标签
     */
    public String label;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ReportRecord(Builder builder) {
        // With a null builder, the BaseRecord initial values are kept and every field declared
        // here stays null.
        super(builder);
        if (builder != null) {
            abilityId = builder.abilityId;
            abilityName = builder.abilityName;
            bundleName = builder.bundleName;
            appName = builder.appName;
            cardId = builder.cardId;
            cardName = builder.cardName;
            cardType = builder.cardType;
            owner = builder.owner;
            subType = builder.recordType;
            sourceName = builder.sourceName;
            extraInfo = builder.extraInfo;
            pageName = builder.pageId;
            pageId = builder.label;
            recordType = builder.pageName;
            label = builder.placeholder;
        }
    }

    /**
     * SubReportRecord overrides this to return its own subtype field instead.
     */
    public String getRecordType() {
        return recordType;
    }

    /**
     *  builder 类，用于创建ReportRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 模块或卡片等id
         */
        public String abilityId;

        /**
         * FA卡片的名字
         */
        public String abilityName;

        /**
         * APP包名
         */
        public String bundleName;

        /**
         * 当前APP名字
         */
        public String appName;

        /**
         * cardId 卡片id
         */
        public String cardId;

        /**
         * cardName 卡片名称
         */
        public String cardName;

        /**
         * cardType 卡片形式
         */
        public String cardType;

        /**
         * owner
         */
        public String owner;

        /**
         * 预留字段
         */
        public String reserved;

        /**
         * 记录类型
         */
        public String recordType;

        /**
         * 来源名称
         */
        public String sourceName;

        /**
         * 扩展信息
         */
        public String extraInfo;

        /**
         * 页面名称
         */
        public String pageName;

        /**
         * 页面Id
         */
        public String pageId = "-1";

        /**
         * 标签
         */
        public String label;

        /**
         * 占位值
         */
        public String placeholder = "NA";

        /**
         * 设置owner
         *
         * @param owner owner
         * @return ReportRecord.Builder 当前Builder
         */
        public ReportRecord.Builder setOwner(String owner) {
            // Returns this builder so setters can be chained before build.
            this.owner = owner;
            return this;
        }

        /**
         * build
         *
         * @return ReportRecord
         */
        public ReportRecord build() {
            // Subclass builders override this to return their own record type, so callers should
            // use build rather than the constructor.
            return new ReportRecord(this);
        }
    }
}
