/*
 * Shared stateless predicate that accepts only Boolean values; null fails the instanceof test and
 * yields false.
 */
package app.pc.listeners;

import java.util.function.Predicate;

public final class BooleanPredicate implements Predicate {
    public static final BooleanPredicate INSTANCE = new BooleanPredicate();

    @Override
    public final boolean test(Object value) {
        return value instanceof Boolean;
    }
}
