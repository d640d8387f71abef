/*
 * Callback contract for a search request: it supplies the query and a suggestion-refresh handle,
 * and receives empty, result and loading-state notifications.
 */
package view.search.result.listeners;

import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;

public interface SearchResultCallback {
    String getQueryParameter();

    void onSuggestion(io.reactivex.rxjava3.disposables.Disposable refreshSuggestionCallback);

    void onEmpty();

    void onResult(SearchResultPack resultPack);

    void setLoading(boolean isLoading);
}
