package ability.form.repository.store;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

/**
 * the TorriFenFormDetailMapper
 *
 */
public final class TorriFenFormDetailMapper implements Function {
    public static final TorriFenFormDetailMapper INSTANCE = new TorriFenFormDetailMapper();

    @Override
    public final Object apply(Object object) {
        // An empty conversion yields null rather than an Optional, so mapped results can contain
        // nulls.
        return FaTableHelper.toTorriFenFormDetail((FaDetails) object).orElse(null);
    }
}
