/*
 * Stream mapper that turns a FaDetails into its total exposure time as a string, through a shared
 * stateless INSTANCE.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaDetailsTotalTimeMapper implements Function {
    public static final FaDetailsTotalTimeMapper INSTANCE = new FaDetailsTotalTimeMapper();

    @Override
    public final Object apply(Object t) {
        return String.valueOf(((FaDetails) t).getExposeTotalTime());
    }
}
