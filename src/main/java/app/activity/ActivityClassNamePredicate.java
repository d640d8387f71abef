/*
 * Matches any Activity whose runtime class name differs from the stored name, so a filter that
 * uses it keeps every Activity except those of that one class.
 */
package app.activity;

import android.app.Activity;
import android.text.TextUtils;

import java.util.function.Predicate;

/**
 * 页面类名是否与指定类名不同
 */
public final class ActivityClassNamePredicate implements Predicate {
    public final String className;
    public ActivityClassNamePredicate(String className) {
        this.className = className;
    }
    @Override
    public final boolean test(Object o) {
        // Compares fully qualified names, and a null className lets every Activity pass; a null
        // argument throws.
        return !TextUtils.equals(((Activity) o).getClass().getName(), className);
    }
}
