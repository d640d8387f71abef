/*
 * Keeps only strings that are neither null nor empty, for example dropping empty module names
 * before they are joined with "|".
 */
package app.expose.report;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class NonEmptyStringFilter implements Predicate {
    public static final NonEmptyStringFilter INSTANCE = new NonEmptyStringFilter();

    @Override
    public boolean test(Object obj) {
        String str = (String) obj;
        return !TextUtils.isEmpty(str);
    }
}
