package app.expose.report.model;

/**
 * 服务消息埋点数据项: a message card click or a change of message subscriptions.
 */
public class UserMessageEvent extends BaseRecord {
    public String packageName;

    public String moduleName;

    public String title;

    public String formDescription;

    public String formName;

    /**
     * 消息类型名称列表, "|" joined
     */
    public String switchList;

    /**
     * 消息类型开关状态列表, "|" joined
     */
    public String switchOptionList;

    public String abInfo;

    /**
     * 消息在列表中的位置
     */
    public int position;

    /**
     * "0" for the preset message, "1" for any other
     */
    public String type;

    public String pageStayId;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public UserMessageEvent(UserMessageEventBuilder builder) {
        super(builder);
        packageName = builder.packageName;
        moduleName = builder.moduleName;
        title = builder.title;
        formDescription = builder.formDescription;
        formName = builder.formName;
        switchList = builder.switchList;
        switchOptionList = builder.switchOptionList;
        abInfo = builder.abInfo;
        position = builder.position;
        type = builder.type;
        pageStayId = builder.pageStayId;
    }

    /**
     * builder 类，用于创建UserMessageEvent对象。
     */
    public static class UserMessageEventBuilder extends BaseRecord.Builder {
        public String packageName;

        public String moduleName;

        public String title;

        public String formDescription;

        public String formName;

        public String switchList;

        public String switchOptionList;

        public String abInfo;

        public int position;

        public String type;

        public String pageStayId;
    }
}
