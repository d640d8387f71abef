/*
 * Writes a ServiceFromAppItem's own exposure count as a report string, unlike
 * FaDetailsExposeCountFunction, which reads each card's count.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.function.Function;

public final class ServiceFromAppExposeCountFunction implements Function {
    public static final ServiceFromAppExposeCountFunction INSTANCE = new ServiceFromAppExposeCountFunction();

    @Override
    public Object apply(Object obj) {
        ServiceFromAppItem serviceFromAppItem = (ServiceFromAppItem) obj;
        return String.valueOf(serviceFromAppItem.getExposeCount());
    }
}
