/*
 * Maps a FaDetails to its length followed by its unit, for example 5 and "MB" give "5MB". It gives
 * "NA" only when both are null.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaLengthUnitMapper implements Function {
    public static final FaLengthUnitMapper INSTANCE = new FaLengthUnitMapper();

    @Override
    public final Object apply(Object t) {
        return (((FaDetails) t).getUnit() == null && ((FaDetails) t).getLength() == null) ? "NA" : ((FaDetails) t).getLength() + ((FaDetails) t).getUnit();
    }
}
