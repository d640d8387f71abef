package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class ExposeCountFormatter implements Function {
    public static final ExposeCountFormatter INSTANCE = new ExposeCountFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The FaDetails must also be an ExposeReportItem, or the cast throws before the count is
        // read.
        return String.valueOf(((ExposeReportItem) ((FaDetails) obj)).getExposeCount());
    }
}
