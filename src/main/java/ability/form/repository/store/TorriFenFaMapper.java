/*
 * Adapts FaTableHelper.toTorriFenFaData into a Function from FaDetails to TorriFenFaData,
 * returning null in place of an empty Optional; the stateless shared INSTANCE can be passed
 * straight to stream map calls.
 */
package ability.form.repository.store;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;

import java.util.function.Function;

/**
 * the TorriFenFaMapper
 *
 */
public final class TorriFenFaMapper implements Function<FaDetails, TorriFenFaData> {
    public static final TorriFenFaMapper INSTANCE = new TorriFenFaMapper();

    @Override
    public final TorriFenFaData apply(FaDetails object) {
        return FaTableHelper.toTorriFenFaData(object).orElse(null);
    }
}
