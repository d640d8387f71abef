package app.search.service.ui;

import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

import java.util.function.Predicate;

public final class BooleanPredicate implements Predicate {
    public static final BooleanPredicate instance = new BooleanPredicate();

    @Override
    public final boolean test(Object obj) {
        int i = ServiceSearchBarView.DEFAULT_VALUE;
        // Null and non-Boolean values both test false.
        return obj instanceof Boolean;
    }
}
