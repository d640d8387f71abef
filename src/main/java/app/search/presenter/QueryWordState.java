/*
 * Holds the state shared between a suggestion query and its observer: the current subscription, a
 * weak reference to the view and an ability list.
 */
package app.search.presenter;

import app.search.model.BaseSearchItem;
import view.search.result.listeners.AssociationResultCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 查询联想词入口
 */
public class QueryWordState {

    public Disposable disposable;
    public WeakReference<AssociationResultCallback> viewRef;
    public List<BaseSearchItem> abilities;

    public QueryWordState(AssociationResultCallback view) {
        viewRef = new WeakReference<>(view);
    }

}
