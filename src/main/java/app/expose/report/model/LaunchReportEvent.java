package app.expose.report.model;

/**
 * 启动方式埋点数据项: how a page of the service center was started.
 */
public class LaunchReportEvent extends BaseRecord {
    /**
     * 启动方式, sent as call_app
     */
    public int callApp;

    /**
     * 启动时间
     */
    public String launchTime;

    /**
     * 启动来源, sent as source
     */
    public String launchSource;

    public String pageName;

    public String area;

    public String info;

    public String pageInfo;

    public String rule;

    public String way;

    /**
     * 横竖屏
     */
    public String screen;

    /**
     * 导航栏
     */
    public String navigation;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public LaunchReportEvent(ReportEventBuilder builder) {
        super(builder);
        callApp = builder.callApp;
        launchTime = builder.launchTime;
        launchSource = builder.launchSource;
        pageName = builder.pageName;
        area = builder.area;
        info = builder.info;
        pageInfo = builder.pageInfo;
        rule = builder.rule;
        way = builder.way;
        screen = builder.screen;
        navigation = builder.navigation;
    }

    /**
     * builder 类，用于创建LaunchReportEvent对象。
     */
    public static class ReportEventBuilder extends BaseRecord.Builder {
        public int callApp;

        public String launchTime;

        public String launchSource;

        public String pageName;

        public String area;

        public String info;

        public String pageInfo;

        public String rule;

        public String way;

        public String screen;

        public String navigation;
    }

    /**
     * The same builder under the name some callers import.
     */
    public static class LaunchReportEventBuilder extends ReportEventBuilder {
    }
}
