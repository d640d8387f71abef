/*
 * Uses the same test as the alive predicate, true for a non-null Activity that is neither
 * finishing nor destroyed.
 */
package app.activity;

import android.app.Activity;

import java.util.function.Predicate;

/**
 * 当前页面是否有效
 */
public final class ActivityLivePredicate implements Predicate {
    public static final ActivityLivePredicate INSTANCE = new ActivityLivePredicate();
    @Override
    public final boolean test(Object o) {
        // Any argument that is not an Activity fails on this cast.
        Activity activity = (Activity) o;
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
