package app.report;

import java.util.Map;
import java.util.function.Function;

public final class PipeSplitter implements Function {
    public static final PipeSplitter INSTANCE = new PipeSplitter();

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        Map<String, Integer> map = ActionCounter.counts;
        // Splits on a literal "|". Trailing empty fields are dropped, e.g. "a|b|" gives ["a",
        // "b"].
        String[] split = str.split("\\|");
        return split;
    }
}
