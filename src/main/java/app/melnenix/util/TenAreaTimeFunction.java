/*
 * Shared stateless mapper: casts each element to AbilityBasicInfo and returns its ten-area time as
 * a String.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

/**
 * class of TenAreaTimeFunction 映射到时间区域 1
 */
public final class TenAreaTimeFunction implements Function {
    public static final TenAreaTimeFunction INSTANCE = new TenAreaTimeFunction();

    @Override // java.util.function.Function
    public final Object apply(Object ability) {
        // A non-AbilityBasicInfo element throws ClassCastException.
        return String.valueOf(((AbilityBasicInfo) ability).getTenAreaTime());
    }
}
