package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

/**
 * class of ExposeMaxAreaFunction 映射到最大区域
 */
public final class ExposeMaxAreaFunction implements Function {
    public static final ExposeMaxAreaFunction INSTANCE = new ExposeMaxAreaFunction();

    /**
     *
     * @param ability the function argument
     * @return the expose max area as text
     */
    @Override // java.util.function.Function
    public final Object apply(Object ability) {
        // Any other argument type fails the cast. getExposeMaxArea is turned into text through
        // String.valueOf.
        return String.valueOf(((AbilityBasicInfo) ability).getExposeMaxArea());
    }
}
