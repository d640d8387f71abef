/*
 * Inherits every no-op default; this is the fallback reporter when the proxy cannot be built.
 */
package app.expose.report;

public class NoopHiViewReport implements IHiViewReport {
    public NoopHiViewReport(ReportStrategyFactory reportStrategyFactory) {
    }
}
