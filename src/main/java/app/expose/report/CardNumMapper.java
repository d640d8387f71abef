/*
 * Maps an FaDetails to its card count as a decimal string, so a count of 3 becomes "3", for use in
 * joined report fields.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class CardNumMapper implements Function {
    public static final CardNumMapper INSTANCE = new CardNumMapper();

    @Override
    public Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        int faCardNum = faDetails.getFaCardNum();
        return String.valueOf(faCardNum);
    }
}
