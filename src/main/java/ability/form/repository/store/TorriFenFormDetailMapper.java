/*
 * Adapts FaTableHelper.toTorriFenFormDetail into a Function from FaDetails to TorriFenFormDetail,
 * unwrapping an empty result to null, which any following stream step must then handle; INSTANCE
 * is a stateless shared copy.
 */
package ability.form.repository.store;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;

import java.util.function.Function;

/**
 * the TorriFenFormDetailMapper
 *
 */
public final class TorriFenFormDetailMapper implements Function<FaDetails, TorriFenFormDetail> {
    public static final TorriFenFormDetailMapper INSTANCE = new TorriFenFormDetailMapper();

    @Override
    public final TorriFenFormDetail apply(FaDetails object) {
        return FaTableHelper.toTorriFenFormDetail(object).orElse(null);
    }
}
