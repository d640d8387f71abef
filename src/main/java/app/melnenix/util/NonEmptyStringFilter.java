/*
 * Stream filter that keeps only strings that are neither null nor empty, because TextUtils.isEmpty
 * treats null as empty.
 */
package app.melnenix.util;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class NonEmptyStringFilter implements Predicate {
  public static final NonEmptyStringFilter INSTANCE = new NonEmptyStringFilter();

  @Override
  public final boolean test(Object text) {
    return !TextUtils.isEmpty((String) text);
  }
}
