/*
 * Forwards suggestion result packs to the view held in a shared QueryWordState. When subscribed,
 * it disposes any previous subscription stored in the state and stores the new one, so only the
 * latest query stays live. onNext hands each pack to the view if it still exists. onError and
 * onComplete dispose the stored subscription, and onError also calls setLoading(true) on the view.
 */
package app.search.presenter;

import app.log.SearchLog;
import view.search.result.listeners.AssociationResultCallback;

import com.huawei.ohos.melnenix.search.model.server.QueryResultPack;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 查询联想词分发
 */
public class QueryWordObserver implements Observer<QueryResultPack> {

    private final static String TAG = "QueryWordAbilityPresenterImpl";

    public final QueryWordState state;

    public QueryWordObserver(QueryWordState state) {
        this.state = state;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The previous query is cancelled before the new one is recorded, so its late results
        // cannot reach the view.
        if (this.state.disposable != null && !this.state.disposable.isDisposed()) {
            this.state.disposable.dispose();
        }
        QueryWordState state = this.state;
        // With no view reference, the method returns before the new disposable is stored.
        if (state.viewRef == null) {
            return;
        }
        state.disposable = disposable;
        AssociationResultCallback view = state.viewRef.get();
        if (view != null) {
            view.onSuggestion(this.state.disposable);
        }
    }

    @Override
    public void onNext(QueryResultPack o) {
        // If the view has been garbage-collected, the pack is dropped without notice.
        WeakReference<AssociationResultCallback> ref = this.state.viewRef;
        if (ref != null) {
            AssociationResultCallback view = ref.get();
            if (view != null) {
                view.onQueryResult(o);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        SearchLog.error(TAG, "query from server error");
        if (this.state.disposable != null) {
            this.state.disposable.dispose();
        }
        if (this.state.viewRef != null) {
            AssociationResultCallback view = this.state.viewRef.get();
            if (view != null) {
                view.setLoading(true);
            }
        }
    }

    @Override
    public void onComplete() {
        SearchLog.error(TAG, "query from server complete");
        if (this.state.disposable != null) {
            this.state.disposable.dispose();
        }
    }

}
