/*
 * A raw-typed, stateless Predicate shared through INSTANCE. TextUtils.isEmpty treats null and zero
 * length alike, so both are rejected.
 */
package app.expose.report;

import android.text.TextUtils;

import java.util.function.Predicate;

/**
 * Keeps a string only when it is neither null nor empty; a non-String element fails the cast.
 */
public final class NonEmptyPackageNamePredicate implements Predicate {
    public static final NonEmptyPackageNamePredicate INSTANCE = new NonEmptyPackageNamePredicate();

    @Override
    public boolean test(Object obj) {
        String str = (String) obj;
        return !TextUtils.isEmpty(str);
    }
}
