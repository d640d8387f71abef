/*
 * Lazily creates one shared instance under the class lock, and on every getInstance call retries
 * the base class setup until it has succeeded.
 */
package app.report.strategy;

public class OperationReportStrategy extends ReportStrategyBase {
    public static OperationReportStrategy instance = null;

    /**
     * 获取OperationReportStrategy的单例.
     *
     * @return OperationReportStrategy单例.
     */
    public static synchronized OperationReportStrategy getInstance() {
        if (instance == null) {
            instance = new OperationReportStrategy();
        }
        instance.initHiConfig();
        return instance;
    }
}
