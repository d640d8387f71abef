package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ServiceCenterRecord extends BaseRecord {
    /**
     * 服务的名称
     */
    public String name;

    /**
     * 服务的地址
     */
    public String address;

    /**
     * 服务类型
     */
    public String centerType = "service center";

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ServiceCenterRecord(Builder builder) {
        super(builder);
        name = builder.name;
        address = builder.address;
        // The builder's centerType starts null, so unless it is set the "service center" initial
        // value is replaced with null.
        centerType = builder.centerType;
    }

    /**
     * builder 类，用于创建ServiceCenterRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 服务的名称
         */
        public String name;

        /**
         * 服务的地址
         */
        public String address;

        /**
         * 服务类型
         */
        public String centerType;
    }
}
