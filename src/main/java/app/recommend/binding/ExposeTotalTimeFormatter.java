package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class ExposeTotalTimeFormatter implements Function {
    public static final ExposeTotalTimeFormatter INSTANCE = new ExposeTotalTimeFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The FaDetails must also be an ExposeReportItem, or the cast throws before the total time
        // is read.
        return String.valueOf(((ExposeReportItem) ((FaDetails) obj)).getExposeTotalTime());
    }
}
