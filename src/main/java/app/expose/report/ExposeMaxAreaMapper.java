/*
 * Stream mapper that turns an ExposeReportItem into its maximum exposed area as a string; the
 * shared INSTANCE holds no state.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

import java.util.function.Function;

public final class ExposeMaxAreaMapper implements Function {
    public static final ExposeMaxAreaMapper INSTANCE = new ExposeMaxAreaMapper();

    @Override
    public final Object apply(Object t) {
        return String.valueOf(((ExposeReportItem) t).getExposeMaxArea());
    }
}
