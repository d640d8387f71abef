/*
 * Stream filter that keeps strings that are neither null nor empty; an input that is not a String
 * throws ClassCastException.
 */
package app.expose.report;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class NonEmptyStringPredicate implements Predicate {
    public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    @Override
    public final boolean test(Object x) {
        return !TextUtils.isEmpty((String) x);
    }
}
