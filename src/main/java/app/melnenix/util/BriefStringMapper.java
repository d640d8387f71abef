package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

/**
 * Maps an ability to its brief as a string.
 *
 */
public final class BriefStringMapper implements Function<AbilityBasicInfo, String> {
    public static final BriefStringMapper INSTANCE = new BriefStringMapper();

    @Override
    public final String apply(AbilityBasicInfo ability) {
        // A null brief becomes the string "null" instead of throwing.
        return String.valueOf(ability.getBrief());
    }
}
