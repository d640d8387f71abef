/*
 * Renders an ExposeReportItem's total exposure time as a string for a report field.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

import java.util.function.Function;

/**
 * 停留时长总和
 */
public final class ExposeTotalTimeFunction implements Function {
    public static final ExposeTotalTimeFunction INSTANCE = new ExposeTotalTimeFunction();

    @Override
    public Object apply(Object obj) {
        ExposeReportItem exposeReportItem = (ExposeReportItem) obj;
        // No "NA" fallback applies here; the value is written as String.valueOf gives it.
        return String.valueOf(exposeReportItem.getExposeTotalTime());
    }
}
