package app.report;

import java.util.Map;
import java.util.function.Function;

public final class PipeTokenizer implements Function {
    public static final PipeTokenizer INSTANCE = new PipeTokenizer();

    @Override
    public final Object apply(Object object) {
        String str = (String) object;
        Map<String, Integer> map = ActionCounter.counts;
        // "|" is escaped because split takes a regex, e.g. "x|y|z" gives three fields.
        String[] split = str.split("\\|");
        return split;
    }
}
