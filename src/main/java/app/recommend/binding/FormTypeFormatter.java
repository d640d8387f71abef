package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

import java.util.function.Function;

public final class FormTypeFormatter implements Function {
    public static final FormTypeFormatter INSTANCE = new FormTypeFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = GridLayoutView.DEFAULT_STATE;
        // String.valueOf renders the form type as text; a non-FaDetails input throws
        // ClassCastException.
        return String.valueOf(((FaDetails) obj).getFormType());
    }
}
