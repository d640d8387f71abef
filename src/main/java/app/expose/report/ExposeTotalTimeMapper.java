/*
 * Stream mapper that turns an ExposeReportItem into its total exposure time as a string; the
 * shared INSTANCE holds no state.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

import java.util.function.Function;

public final class ExposeTotalTimeMapper implements Function {
    public static final ExposeTotalTimeMapper INSTANCE = new ExposeTotalTimeMapper();

    @Override
    public final Object apply(Object t) {
        return String.valueOf(((ExposeReportItem) t).getExposeTotalTime());
    }
}
