package app.expose.report.model;

/**
 * 添加到我的服务等卡片操作埋点数据项: a card added, shown, exposed or opened from the card manager,
 * the lock screen or a popup menu.
 */
public class AddToMyExposeEvent extends BaseRecord {
    /**
     * 页面名称
     */
    public String pageName;

    /**
     * 栏目名称
     */
    public String columnName;

    /**
     * 卡片位置, 1-based; -1 when unknown
     */
    public int position;

    /**
     * 卡片规格
     */
    public String formType;

    /**
     * 操作结果
     */
    public String result;

    public String abInfo;

    /**
     * 隐私显示模式
     */
    public String showMode;

    /**
     * 卡片序号文本, "NA" when unknown
     */
    public String faIndex;

    public String packageName;

    public String moduleName;

    public String abilityName;

    public String appType;

    public String title;

    /**
     * 入口来源, sent as source
     */
    public String sourceName;

    public String formDescription;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public AddToMyExposeEvent(AddToMyExposeEventBuilder builder) {
        super(builder);
        pageName = builder.pageName;
        columnName = builder.columnName;
        position = builder.position;
        formType = builder.formType;
        result = builder.result;
        abInfo = builder.abInfo;
        showMode = builder.showMode;
        faIndex = builder.faIndex;
        packageName = builder.packageName;
        moduleName = builder.moduleName;
        abilityName = builder.abilityName;
        appType = builder.appType;
        title = builder.title;
        sourceName = builder.sourceName;
        formDescription = builder.formDescription;
    }

    /**
     * builder 类，用于创建AddToMyExposeEvent对象。
     */
    public static class AddToMyExposeEventBuilder extends BaseRecord.Builder {
        public String pageName;

        public String columnName;

        public int position;

        public String formType;

        public String result;

        public String abInfo;

        public String showMode;

        public String faIndex;

        public String packageName;

        public String moduleName;

        public String abilityName;

        public String appType;

        public String title;

        public String sourceName;

        public String formDescription;
    }
}
