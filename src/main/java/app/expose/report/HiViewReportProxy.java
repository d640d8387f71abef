/*
 * InvocationHandler that forwards each call made on the proxy to the wrapped IHiViewReport. It
 * does so only while SystemSettingUtil reports HiView as valid; otherwise the call is skipped with
 * a warning and null is returned. Methods with a primitive return type then fail in the proxy.
 */
package app.expose.report;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.SystemSettingUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * dynamic proxy to report data
 */

public class HiViewReportProxy implements InvocationHandler {
    private static final String TAG = "HiViewReportProxy";
    public final IHiViewReport reportTarget;

    public HiViewReportProxy(IHiViewReport target) {
        reportTarget = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (!SystemSettingUtil.isHiViewValid()) {
            FaLog.warn(TAG, "HIView is invalid in current api level");
            return null;
        }
        // Exceptions thrown by the target reach the proxy wrapped in InvocationTargetException.
        return method.invoke(reportTarget, args);
    }
}
