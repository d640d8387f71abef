/*
 * Stateless predicate, shared through instance, that accepts only non-null recommendation data
 * carrying non-null FaDetails; RecommendPresenter uses it to filter a list before storing it.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.RecommendData;

import java.util.function.Predicate;

/**
 * RecommendDataFilter
 */
public final class RecommendDataFilter implements Predicate<RecommendData> {
    public static final RecommendDataFilter instance = new RecommendDataFilter();

    @Override
    public boolean test(RecommendData rd) {
        return rd != null && rd.getFaDetails() != null;
    }
}
