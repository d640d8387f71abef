/*
 * Maps an item to its exposure count as a string, so a count of 4 becomes "4".
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

import java.util.function.Function;

public final class ExposeCountMapper implements Function {
    public static final ExposeCountMapper INSTANCE = new ExposeCountMapper();

    @Override
    public Object apply(Object obj) {
        // The input must be an AbilitySpaceDetails; the cast throws ClassCastException for any
        // other ExposeReportItem type.
        ExposeReportItem exposeReportItem = (AbilitySpaceDetails) obj;
        int exposeCount = exposeReportItem.getExposeCount();
        return String.valueOf(exposeCount);
    }
}
