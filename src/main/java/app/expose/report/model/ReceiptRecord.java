package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 埋点统计数据项
 */
public class ReceiptRecord extends BaseRecord {
    /**
     * 模块名称
     */
    public String name;

    /**
     * 模块类型
     */
    public String type;

    /**
     * 跳转地址
     */
    public String url;

    /**
     * icon的地址
     */
    public String iconUrl;

    /**
     * 状态
     */
    public String state;

    /**
     * 点击按钮名称
     */
    public String label;

    /**
     *  扩展字段
     */
    public String extra;

    /**
     * owner
     */
    public String owner;

    /**
     * status 状态
     */
    public String status;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ReceiptRecord(Builder builder) {
        // The builder must not be null. Unset builder strings stay null.
        super(builder);
        name = builder.name;
        type = builder.type;
        url = builder.url;
        iconUrl = builder.iconUrl;
        label = builder.label;
        extra = builder.extra;
        state = builder.state;
        owner = builder.owner;
        // state and status are separate fields, each copied only from its builder counterpart.
        status = builder.status;
        // The device list's use report gives the values under names of their own.
        type = firstSet(type, builder.pageName);
        name = firstSet(name, builder.pageStayId);
        url = firstSet(url, builder.devicesTypeList);
        iconUrl = firstSet(iconUrl, builder.targetDeviceType);
        label = firstSet(label, builder.abilityName);
        state = firstSet(state, builder.moduleName);
        extra = firstSet(extra, builder.packageName);
        owner = firstSet(owner, builder.formName);
        status = firstSet(status, builder.abilityVersionCode);
    }

    /**
     * builder 类，用于创建ReceiptRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 模块名称
         */
        public String name;

        /**
         * 模块类型
         */
        public String type;

        /**
         * 跳转地址
         */
        public String url;

        /**
         * icon地址
         */
        public String iconUrl;

        /**
         * 按钮名称
         */
        public String label;

        /**
         * 状态
         */
        public String state;

        /**
         *  扩展字段
         */
        public String extra;

        /**
         * owner
         */
        public String owner;

        /**
         * status 状态
         */
        public String status;

        /**
         * The page, page stay id, device types, target device type, ability, module, package, form
         * and version code under the names the device list sets them by
         */
        public String pageName;

        public String pageStayId;

        public String devicesTypeList;

        public String targetDeviceType;

        public String abilityName;

        public String moduleName;

        public String packageName;

        public String formName;

        public String abilityVersionCode;
    }
}
