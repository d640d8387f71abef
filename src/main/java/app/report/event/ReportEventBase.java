package app.report.event;

/**
 * 监测打点策略基类.
 */
public abstract class ReportEventBase {
}
