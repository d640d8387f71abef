/*
 * Renders an FaDetails card's exposure count as a string for a report field, with no "NA"
 * fallback.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaDetailsExposeCountFunction implements Function {
    public static final FaDetailsExposeCountFunction INSTANCE = new FaDetailsExposeCountFunction();

    @Override
    public Object apply(Object obj) {
        // Input must be an FaDetails.
        FaDetails faDetails = (FaDetails) obj;
        return String.valueOf(faDetails.getExposeCount());
    }
}
