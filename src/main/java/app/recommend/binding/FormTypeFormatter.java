/*
 * Turns an FaDetails form type into a string with String.valueOf, exposed as one shared stateless
 * Function instance.
 */
package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FormTypeFormatter implements Function {
    public static final FormTypeFormatter INSTANCE = new FormTypeFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object details) {
        return String.valueOf(((FaDetails) details).getFormType());
    }
}
