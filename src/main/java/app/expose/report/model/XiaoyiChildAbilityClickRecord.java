/*
 * Records one click on a child FA or app inside a suggestion card as a report record. The
 * constructor copies each builder field straight into a member, renaming several of them. There
 * are no defaults or fallbacks, so any builder field left unset stays null in the record.
 */
package app.expose.report.model;

/**
 * 小艺推荐子服务点击埋点数据项: a click on one FA or app inside a suggestion card.
 */
public class XiaoyiChildAbilityClickRecord extends BaseRecord {
    public String pageName;

    /**
     * "1" when the screen is unlocked, "0" when locked
     */
    public String lock;

    /**
     * "FA" or "APP"
     */
    public String serviceType;

    public String packageName;

    public String moduleName;

    public String abilityName;

    public String itemTitle;

    public String position;

    /**
     * "1" when the card still has to load its content, "0" otherwise
     */
    public String needDownload;

    public String formType;

    public String formName;

    public String versionCode;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public XiaoyiChildAbilityClickRecord(Builder builder) {
        super(builder);
        pageName = builder.pageName;
        // The builder's lockState, itemType, faDesc and needLoading land in lock, serviceType,
        // itemTitle and needDownload. Callers must set the builder names, not the record names.
        lock = builder.lockState;
        serviceType = builder.itemType;
        packageName = builder.packageName;
        moduleName = builder.moduleName;
        abilityName = builder.abilityName;
        itemTitle = builder.faDesc;
        // position is a String here, so callers pass it already formatted.
        position = builder.position;
        needDownload = builder.needLoading;
        formType = builder.formType;
        formName = builder.formName;
        versionCode = builder.versionCode;
    }

    /**
     * builder 类，用于创建XiaoyiChildAbilityClickRecord对象。
     */
    public static class Builder extends BaseRecord.Builder {
        public String pageName;

        public String lockState;

        public String itemType;

        public String packageName;

        public String moduleName;

        public String abilityName;

        public String faDesc;

        public String position;

        public String needLoading;

        public String formType;

        public String formName;

        public String versionCode;
    }
}
