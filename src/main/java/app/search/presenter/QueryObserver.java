/*
 * RxJava observer that passes search results to an AbilitySearchPresenter's view and keeps the
 * presenter's single active subscription in presenter.disposable. Each new subscription disposes
 * the previous one if it is still running, so only the latest query can deliver results. The view
 * is reached through viewRef, whose get may return null, and every callback skips the view in that
 * case.
 */
package app.search.presenter;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Optional;

public class QueryObserver implements Observer<SearchResultPack> {
    public final AbilitySearchPresenter presenter;

    public QueryObserver(AbilitySearchPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSubscribe(Disposable disposable) {
        Disposable prev = presenter.disposable;
        // Disposing the earlier subscription first keeps an older, slower query from overwriting
        // the results of this one.
        if (prev != null && !prev.isDisposed()) {
            presenter.disposable.dispose();
        }
        if (presenter.viewRef != null) {
            // The new disposable is stored only when viewRef is set. With no viewRef, the old
            // subscription is disposed but nothing replaces it.
            presenter.disposable = disposable;
            Optional.ofNullable(presenter.viewRef.get()).ifPresent(view -> view.onSuggestion(presenter.disposable));
        }
    }

    @Override
    public void onNext(SearchResultPack searchResultPack) {
        if (presenter.viewRef != null) {
            Optional.ofNullable(presenter.viewRef.get()).ifPresent(view -> view.onResult(searchResultPack));
        }
    }

    @Override
    public void onError(Throwable e) {
        SearchLog.error("FeatureAbilityPresenterImpl", "query from server error");
        if (presenter.disposable != null) {
            presenter.disposable.dispose();
        }
        if (presenter.viewRef != null) {
            Optional.ofNullable(presenter.viewRef.get()).ifPresent(view -> view.setLoading(true));
        }
    }

    @Override
    public void onComplete() {
        SearchLog.error("FeatureAbilityPresenterImpl", "query from server complete");
        // Both completion and error dispose whatever is stored in presenter.disposable at that
        // moment.
        if (presenter.disposable != null) {
            presenter.disposable.dispose();
        }
    }
}
