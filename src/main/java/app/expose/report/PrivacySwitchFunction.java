/*
 * Writes an FaDetails card's privacy switch as a report string: "1" when isPrivacySwitch is true,
 * "0" when false, the reverse direction of NeedReceiptFunction.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

/**
 * 隐私开关打开为1，关闭为0
 */
public final class PrivacySwitchFunction implements Function {
    public static final PrivacySwitchFunction INSTANCE = new PrivacySwitchFunction();

    @Override
    public Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        return String.valueOf(faDetails.isPrivacySwitch() ? 1 : 0);
    }
}
