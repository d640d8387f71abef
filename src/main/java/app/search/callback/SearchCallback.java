package app.search.callback;

/**
 * 搜索回调
 */
public interface SearchCallback<T> {

}
