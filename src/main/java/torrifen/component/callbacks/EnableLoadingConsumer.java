/*
 * Stateless Consumer, shared through INSTANCE, that marks each FaDetails it receives as needing
 * loading; any other argument type fails the cast.
 */
package torrifen.component.callbacks;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * Consumer that enables card loading.
 */
public final class EnableLoadingConsumer implements Consumer {
    public static final EnableLoadingConsumer INSTANCE = new EnableLoadingConsumer();

    @Override
    public void accept(Object object) {
        FaDetails details = (FaDetails) object;
        details.setNeedLoading(true);
    }
}
