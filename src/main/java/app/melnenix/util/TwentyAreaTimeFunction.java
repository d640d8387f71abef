package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

/**
 * class of TwentyAreaTimeFunction 映射到时间区域 2
 */
public final class TwentyAreaTimeFunction implements Function {
    public static final TwentyAreaTimeFunction INSTANCE = new TwentyAreaTimeFunction();

    @Override // java.util.function.Function
    public final Object apply(Object ability) {
        // The argument must be an AbilityBasicInfo. getTwentyAreaTime is returned as text through
        // String.valueOf.
        return String.valueOf(((AbilityBasicInfo) ability).getTwentyAreaTime());
    }
}
