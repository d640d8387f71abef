/*
 * True when the object is a SearchServiceActivity or a subclass of it, shared through one
 * stateless INSTANCE.
 */
package app.activity;

import android.app.Activity;

import com.huawei.ohos.melnenix.search.SearchServiceActivity;

import java.util.function.Predicate;

/**
 * 页面是否为SearchServiceActivity
 */
public final class SearchServiceActivityPredicate implements Predicate {
    public static final SearchServiceActivityPredicate INSTANCE =new SearchServiceActivityPredicate();
    @Override
    public final boolean test(Object o) {
        // A null argument yields false because instanceof rejects null.
        return (Activity) o instanceof SearchServiceActivity;
    }
}
