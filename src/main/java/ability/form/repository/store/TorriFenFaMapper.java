package ability.form.repository.store;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

/**
 * the TorriFenFaMapper
 *
 */
public final class TorriFenFaMapper implements Function {
    public static final TorriFenFaMapper INSTANCE = new TorriFenFaMapper();

    @Override
    public final Object apply(Object object) {
        // An empty conversion yields null rather than an Optional, so mapped streams can contain
        // nulls.
        return FaTableHelper.toTorriFenFaData((FaDetails) object).orElse(null);
    }
}
