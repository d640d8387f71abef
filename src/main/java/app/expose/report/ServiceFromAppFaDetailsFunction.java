/*
 * Returns ReportUtil.joinFaContentIds applied to a ServiceFromAppItem's FaDetails list; how an
 * empty or null list comes out rests with that helper.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.function.Function;

public final class ServiceFromAppFaDetailsFunction implements Function {
    public static final ServiceFromAppFaDetailsFunction INSTANCE = new ServiceFromAppFaDetailsFunction();

    @Override
    public Object apply(Object obj) {
        ServiceFromAppItem serviceFromAppItem = (ServiceFromAppItem) obj;
        return ReportUtil.joinFaContentIds(serviceFromAppItem.getFaDetailsList());
    }
}
