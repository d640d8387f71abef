/*
 * Maps an FaDetails to the string form of its brief, through String.valueOf, for joined report
 * fields.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaBriefMapper implements Function {
    public static final FaBriefMapper INSTANCE = new FaBriefMapper();

    @Override
    public final Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        return String.valueOf(faDetails.getFaBrief());
    }
}
