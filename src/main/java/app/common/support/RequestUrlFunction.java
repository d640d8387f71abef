/*
 * A stateless function that maps an OkHttp Request to its url. The shared INSTANCE holds no
 * fields, and a non-Request argument throws ClassCastException.
 */
package app.common.support;

import java.util.function.Function;

import okhttp3.Request;

/**
 * 发送请求的Request获取请求Url Function实现类。
 *
 *
 */
public final class RequestUrlFunction implements Function {
    public static final RequestUrlFunction INSTANCE = new RequestUrlFunction();

    @Override
    public final Object apply(Object o) {
        Request request = (Request) o;
        return request.url();
    }
}
