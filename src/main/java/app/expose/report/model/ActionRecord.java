package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ActionRecord extends BaseRecord {
    /**
     * 图标名称
     */
    public String abilityName;

    /**
     * abilityId
     */
    public String abilityId;

    /**
     * APP包名
     */
    public String bundleName;

    /**
     * 版本code
     */
    public int versionCode;

    /**
     * 卡片个数
     */
    public int count;

    /**
     * serviceId
     */
    public String serviceId;

    /**
     * 标志位
     */
    public int flag;

    /**
     * 来源
     */
    public String source3;

    /**
     * 类型
     */
    public String type;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ActionRecord(Builder builder) {
        // The builder must not be null. Builder defaults carry through: count is 1 and source3 is
        // "cloud" unless changed, while versionCode and flag stay 0.
        super(builder);
        abilityId = builder.abilityId;
        abilityName = builder.abilityName;
        bundleName = builder.bundleName;
        versionCode = builder.versionCode;
        count = builder.count;
        serviceId = builder.serviceId;
        flag = builder.flag;
        source3 = builder.source3;
        // type has no default, so it stays null unless the builder sets it.
        type = builder.type;
        // The banner's click and exposure name no ability type as abilityId: they give it as type,
        // the service name as serviceName, the AB info as abInfo, the index as index and the format
        // as format.
        if (abilityId == null) {
            abilityId = builder.type;
            type = builder.serviceName;
        }
        abilityName = abilityName != null ? abilityName : builder.abInfo;
        versionCode = versionCode != 0 ? versionCode : builder.index;
        serviceId = serviceId != null ? serviceId : builder.format;
    }

    /**
     * builder 类，用于创建ActionRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 图标名称
         */
        public String abilityName;

        /**
         * abilityId
         */
        public String abilityId;

        /**
         * APP包名
         */
        public String bundleName;

        /**
         * 版本code
         */
        public int versionCode;

        /**
         * 卡片个数
         */
        public int count = 1;

        /**
         * serviceId
         */
        public String serviceId;

        /**
         * 标志位
         */
        public int flag;

        /**
         * 来源
         */
        public String source3 = "cloud";

        /**
         * 类型
         */
        public String type;

        /**
         * The service name, AB info, index and format under the names the banner sets them by
         */
        public String serviceName;

        public String abInfo;

        public int index;

        public String format;
    }
}
