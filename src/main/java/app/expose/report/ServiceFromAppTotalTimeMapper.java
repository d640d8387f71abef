package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.function.Function;

public final class ServiceFromAppTotalTimeMapper implements Function {
    public static final ServiceFromAppTotalTimeMapper INSTANCE = new ServiceFromAppTotalTimeMapper();

    @Override
    public final Object apply(Object t) {
        // Input must be a ServiceFromAppItem; it is read through its ExposeReportItem view, so the
        // total time is the inherited value.
        return String.valueOf(((ExposeReportItem) ((ServiceFromAppItem) t)).getExposeTotalTime());
    }
}
