package view.search.result.listeners;

import com.huawei.ohos.melnenix.search.model.server.QueryResultPack;

/**
 * Like the search callback, but keyed by an association word and delivering a QueryResultPack. It
 * has no empty-result callback.
 */
public interface AssociationResultCallback {
    /**
     * getAssociationalWord
     * @return associationWord
     */
    String getAssociationalWord();

    /**
     * onSuggestion
     * @param refreshSuggestionCallback suggestion callback
     */
    void onSuggestion(io.reactivex.rxjava3.disposables.Disposable refreshSuggestionCallback);

    /**
     * onQueryResult with QueryResultPack
     * @param resultPack query result
     */
    void onQueryResult(QueryResultPack resultPack);
    /**
     * setLoading
     * @param isLoading loading state
     */
    void setLoading(boolean isLoading);
}
