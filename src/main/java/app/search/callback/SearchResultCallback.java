package app.search.callback;

/**
 * 搜索结果回调
 */
public interface SearchResultCallback<T> {

    /**
     * 搜索结果回调
     *
     * @param statusCode  状态码
     * @param description 描述信息
     * @param list        返回对象
     */
    void onResult(int statusCode, String description, T list);
}
