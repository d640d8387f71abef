/*
 * Function for streams of FaDetails. Each element is replaced by the result of
 * CloneUtils.deepCloneExposure, and one shared instance with no state serves all calls.
 */
package ability.form.common;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CloneUtils;

import java.util.function.Function;

/**
 * Copies an open test FA for the open test cache, so that later changes to the column's own
 * items do not reach the cache.
 */
public final class TestFaDetailsMapper implements Function<FaDetails, FaDetails> {
    public static final TestFaDetailsMapper INSTANCE = new TestFaDetailsMapper();

    @Override
    public final FaDetails apply(FaDetails faDetails) {
        return CloneUtils.deepCloneExposure(faDetails);
    }
}
