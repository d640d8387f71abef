/*
 * Keeps non-null, non-empty strings in a stream; the cast to String throws ClassCastException for
 * other object types.
 */
package app.melnenix.util;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class NonEmptyValueFilter implements Predicate {
  public static final NonEmptyValueFilter INSTANCE = new NonEmptyValueFilter();

  @Override
  public final boolean test(Object text) {
    return !TextUtils.isEmpty((String) text);
  }
}
