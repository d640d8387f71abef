/*
 * Shared stateless consumer that answers a FormViewCallback with a null view, so the receiver's
 * onAcquired must cope with null.
 */
package torrifen.form.callbacks;

import com.huawei.quickabilitycenter.xiaoyirecommender.manager.FormViewCallback;

import java.util.function.Consumer;

/**
 * Notifies a FormViewCallback that no view was acquired.
 *
 */
public final class InvalidDimensionFormViewConsumer implements Consumer {
    public static final InvalidDimensionFormViewConsumer INSTANCE =
            new InvalidDimensionFormViewConsumer();

    @Override
    public void accept(Object object) {
        ((FormViewCallback) object).onAcquired(null);
    }
}
