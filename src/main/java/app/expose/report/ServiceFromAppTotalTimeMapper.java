package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.function.Function;

public final class ServiceFromAppTotalTimeMapper implements Function {
    public static final ServiceFromAppTotalTimeMapper INSTANCE = new ServiceFromAppTotalTimeMapper();

    @Override
    public final Object apply(Object t) {
        // Input must be a ServiceFromAppItem; its total time is the value inherited from
        // ExposeReportItem.
        return String.valueOf(((ServiceFromAppItem) t).getExposeTotalTime());
    }
}
