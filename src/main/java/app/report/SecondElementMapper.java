package app.report;

import java.util.Map;
import java.util.function.Function;

public final class SecondElementMapper implements Function {
    public static final SecondElementMapper INSTANCE = new SecondElementMapper();

    @Override
    public final Object apply(Object object) {
        String[] arr = (String[]) object;
        Map<String, Integer> map = ActionCounter.counts;
        // Needs at least two fields, e.g. "fa" from "shelf|fa|auto"; shorter arrays throw.
        String str = arr[1];
        return str;
    }
}
