/*
 * A stateless function that maps an OkHttp Call to its Request. The single shared INSTANCE holds
 * no fields, so it can be reused.
 */
package app.common.support;

import java.util.function.Function;

import okhttp3.Call;

/**
 * 发送请求的Call获取请求Request Function实现类。
 *
 *
 */
public final class CallRequestFunction implements Function {
    public static final CallRequestFunction INSTANCE = new CallRequestFunction();

    @Override
    public final Object apply(Object o) {
        Call call = (Call) o;
        return call.request();
    }
}
