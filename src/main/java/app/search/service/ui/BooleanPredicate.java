package app.search.service.ui;

import java.util.function.Predicate;

public final class BooleanPredicate implements Predicate {
    public static final BooleanPredicate instance = new BooleanPredicate();

    @Override
    public final boolean test(Object obj) {
        // Null and non-Boolean values both test false.
        return obj instanceof Boolean;
    }
}
