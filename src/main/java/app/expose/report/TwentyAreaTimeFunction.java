/*
 * Writes the value of an ExposeReportItem's getTwentyAreaTime as a string for a report field,
 * through String.valueOf with no "NA" fallback.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

import java.util.function.Function;

public final class TwentyAreaTimeFunction implements Function {
    public static final TwentyAreaTimeFunction INSTANCE = new TwentyAreaTimeFunction();

    @Override
    public Object apply(Object obj) {
        ExposeReportItem exposeReportItem = (ExposeReportItem) obj;
        return String.valueOf(exposeReportItem.getTwentyAreaTime());
    }
}
