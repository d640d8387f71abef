package app.search.callback;

/**
 * 查询结果监听器
 */
public interface SearchResultListener<T> {

    /**
     * onResult
     *
     * @param statusCode  状态码
     * @param description 描述信息
     * @param info        返回对象
     */
    void onResult(int statusCode, String description, T info);
}
