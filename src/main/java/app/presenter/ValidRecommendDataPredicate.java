/*
 * A shared, stateless filter that keeps entries only when both the RecommendData and its FaDetails
 * are non-null. Passing an object that is not a RecommendData throws ClassCastException.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.RecommendData;

import java.util.function.Predicate;

/**
 * Check for null RecommendData.
 *
 */
public final class ValidRecommendDataPredicate implements Predicate<Object> {
    public static final ValidRecommendDataPredicate INSTANCE = new ValidRecommendDataPredicate();

    @Override
    public final boolean test(final Object obj) {
        RecommendData recommendData = (RecommendData) obj;
        return recommendData != null && recommendData.getFaDetails() != null;
    }
}
