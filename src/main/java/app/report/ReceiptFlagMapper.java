/*
 * Turns a FaDetails into the string receipt code used in reports, e.g. a detail whose
 * isNeedReceipt is false yields "1". Any other input type throws ClassCastException.
 */
package app.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class ReceiptFlagMapper implements Function {
    public static final ReceiptFlagMapper INSTANCE = new ReceiptFlagMapper();

    /**
    * 1表示false，0表示true,如果不需要回执则为1
    * **/
    @Override
    public final Object apply(Object object) {
        FaDetails faDetails = (FaDetails) object;
        String isNeedReceipt = String.valueOf(faDetails.isNeedReceipt() ? 0 : 1);
        return isNeedReceipt;
    }
}
