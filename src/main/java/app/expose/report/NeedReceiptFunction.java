/*
 * Writes an FaDetails card's receipt flag as a report string, inverted: "0" when isNeedReceipt is
 * true, "1" when false.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

/**
 * 不需要回执时为1，否则为0
 */
public final class NeedReceiptFunction implements Function {
    public static final NeedReceiptFunction INSTANCE = new NeedReceiptFunction();

    @Override
    public Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        return String.valueOf(faDetails.isNeedReceipt() ? 0 : 1);
    }
}
