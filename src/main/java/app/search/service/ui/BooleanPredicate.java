/*
 * Predicate that accepts only Boolean instances; null and every other type test false.
 */
package app.search.service.ui;

import java.util.function.Predicate;

public final class BooleanPredicate implements Predicate {
    public static final BooleanPredicate instance = new BooleanPredicate();

    @Override
    public final boolean test(Object value) {
        return value instanceof Boolean;
    }
}
