/*
 * Writes an FaDetails card's form type as a string for a report field through String.valueOf, with
 * no "NA" fallback.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

/**
 * 卡片形态
 */
public final class FormTypeFunction implements Function {
    public static final FormTypeFunction INSTANCE = new FormTypeFunction();

    @Override
    public Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        return String.valueOf(faDetails.getFormType());
    }
}
