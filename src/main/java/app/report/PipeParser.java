package app.report;

import java.util.Map;
import java.util.function.Function;

public final class PipeParser implements Function {
    public static final PipeParser INSTANCE = new PipeParser();

    @Override
    public final Object apply(Object object) {
        String str = (String) object;
        Map<String, Integer> map = ActionCounter.counts;
        // Empty fields inside the string are kept, e.g. "a||b" gives ["a", "", "b"].
        String[] split = str.split("\\|");
        return split;
    }
}
