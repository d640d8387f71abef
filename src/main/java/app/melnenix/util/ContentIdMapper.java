/*
 * Maps an IndexableObject to its content id for use in stream map calls through the shared
 * INSTANCE; a null or empty id becomes "NA".
 */
package app.melnenix.util;

import android.text.TextUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;

import java.util.function.Function;

/**
 * Mapping method covered for stream
 */
public final class ContentIdMapper implements Function {
    public static final ContentIdMapper INSTANCE = new ContentIdMapper();

    @Override
    public Object apply(Object indexableObject) {
        // The argument is cast on every call, so input that is not an IndexableObject throws
        // ClassCastException.
        return String.valueOf(TextUtils.isEmpty(((IndexableObject) indexableObject).getContentId())
            ? "NA" : ((IndexableObject) indexableObject).getContentId());
    }
}
