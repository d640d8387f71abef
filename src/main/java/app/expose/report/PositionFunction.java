/*
 * Writes an FaDetails card's position as a string for a report field through String.valueOf, with
 * no fallback.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class PositionFunction implements Function {
    public static final PositionFunction INSTANCE = new PositionFunction();

    @Override
    public Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        return String.valueOf(faDetails.getPosition());
    }
}
