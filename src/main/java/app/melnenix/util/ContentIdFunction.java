/*
 * Shared stateless mapper for stream pipelines: casts each element to AbilityBasicInfo and returns
 * its content id as a String.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

/**
 * class of ContentIdFunction 映射到内容编号
 */
public final class ContentIdFunction implements Function {
    public static final ContentIdFunction INSTANCE = new ContentIdFunction();

    @Override // java.util.function.Function
    public final Object apply(Object ability) {
        // A non-AbilityBasicInfo element throws ClassCastException.
        return String.valueOf(((AbilityBasicInfo) ability).getContentId());
    }
}
