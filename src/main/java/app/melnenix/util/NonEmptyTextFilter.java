/*
 * Predicate that passes a string only when it has at least one character; null fails, and
 * non-string input throws.
 */
package app.melnenix.util;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class NonEmptyTextFilter implements Predicate {
  public static final NonEmptyTextFilter INSTANCE = new NonEmptyTextFilter();

  @Override
  public final boolean test(Object text) {
    return !TextUtils.isEmpty((String) text);
  }
}
