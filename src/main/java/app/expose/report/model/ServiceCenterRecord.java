package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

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
        // The builder's centerType starts null, so unless it or pageTime is set the "service center"
        // initial value is put back below.
        centerType = builder.centerType;
        // The no-network pages of the feedback and the quick-center editor give the page as
        // subPageName or featureName, the page stay id as subPageId or uuid and the mode as
        // pageTime.
        address = firstSet(address, builder.subPageName, builder.featureName);
        name = firstSet(name, builder.subPageId, builder.uuid);
        centerType = firstSet(centerType, builder.pageTime, "service center");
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

        /**
         * The page, page stay id and mode under the names some pages set them by
         */
        public String subPageName;

        public String featureName;

        public String subPageId;

        public String uuid;

        public String pageTime;
    }
}
