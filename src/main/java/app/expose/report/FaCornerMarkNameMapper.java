/*
 * Maps a FaDetails to its corner mark name, or to "NA" when it has no corner mark data; the name
 * is returned as it is.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaCornerMarkNameMapper implements Function {
    public static final FaCornerMarkNameMapper INSTANCE = new FaCornerMarkNameMapper();

    @Override
    public final Object apply(Object t) {
        return ((FaDetails) t).getCornerMarkData() == null ? "NA" : ((FaDetails) t).getCornerMarkData().getName();
    }
}
