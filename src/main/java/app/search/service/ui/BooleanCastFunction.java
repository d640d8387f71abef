package app.search.service.ui;

import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

import java.util.function.Function;

public final class BooleanCastFunction implements Function {
    public static final BooleanCastFunction instance = new BooleanCastFunction();

    @Override
    public final Object apply(Object obj) {
        int i = ServiceSearchBarView.DEFAULT_VALUE;
        // A non-Boolean input throws ClassCastException; null passes through unchanged.
        return (Boolean) obj;
    }
}
