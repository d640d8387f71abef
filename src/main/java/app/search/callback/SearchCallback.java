/*
 * Generic callback that receives a status code, a message and a typed realtime search result.
 */
package app.search.callback;

/**
 * 搜索回调
 */
public interface SearchCallback<T> {
    void onRealtimeSearchResult(int code, String message, T result);
}
