/*
 * Hands out one process-wide IHiViewReport, built lazily on the first request. A singleton factory
 * is created with double-checked locking on the volatile instance. Its reporter is then a dynamic
 * proxy that routes calls on HiViewExReportStrategy's interfaces through HiViewReportProxy, or a
 * NoopHiViewReport when that proxy is not an IHiViewReport, so callers always receive a non-null
 * reporter.
 */
package app.expose.report;

import com.huawei.abilitygallery.util.FaLog;

import java.lang.reflect.Proxy;
import java.util.Optional;

public class ReportStrategyFactory {
    public static volatile ReportStrategyFactory sInstance;
    public IHiViewReport mHiViewReport;

    public static IHiViewReport getHiViewReport() {
        Optional reportEventAnnotationProxy;
        if (sInstance == null) {
            synchronized (ReportStrategyFactory.class) {
                if (sInstance == null) {
                    sInstance = new ReportStrategyFactory();
                }
            }
        }
        if (sInstance.mHiViewReport == null) {
            HiViewExReportStrategy hiViewExReportStrategy = new HiViewExReportStrategy();
            // getInterfaces lists only the interfaces that HiViewExReportStrategy declares
            // directly, so the instanceof check below fails unless IHiViewReport is among them.
            Object newProxyInstance = Proxy.newProxyInstance(HiViewExReportStrategy.class.getClassLoader(), HiViewExReportStrategy.class.getInterfaces(), new HiViewReportProxy(hiViewExReportStrategy));
            if (!(newProxyInstance instanceof IHiViewReport)) {
                FaLog.error("HiViewReportProxy", "object is not instance of IHiViewReport");
                reportEventAnnotationProxy = Optional.empty();
            } else {
                reportEventAnnotationProxy = Optional.of((IHiViewReport) newProxyInstance);
            }
            if (!reportEventAnnotationProxy.isPresent()) {
                FaLog.error("ReportStrategyFactory", "HiView is invalid");
                sInstance.mHiViewReport = new NoopHiViewReport(sInstance);
            } else {
                sInstance.mHiViewReport = (IHiViewReport) reportEventAnnotationProxy.get();
            }
        }
        return sInstance.mHiViewReport;
    }
}
