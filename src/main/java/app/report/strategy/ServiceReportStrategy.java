/*
 * Uses the same singleton pattern as OperationReportStrategy. Because the base class flag and tag
 * are shared, both classes send through one HiAnalytics instance.
 */
package app.report.strategy;

public class ServiceReportStrategy extends ReportStrategyBase {
    public static ServiceReportStrategy instance = null;

    /**
     * 获取ServiceReportStrategy的单例.
     *
     * @return ServiceReportStrategy单例.
     */
    public static synchronized ServiceReportStrategy getInstance() {
        if (instance == null) {
            instance = new ServiceReportStrategy();
        }
        instance.initHiConfig();
        return instance;
    }
}
