/*
 * Shared stateless consumer that takes a classification view out of its loading-more state through
 * setLoadingMore(false).
 */
package ability.awareness;

import java.util.function.Consumer;

public final class LoadingMoreStopConsumer implements Consumer {
    public static final LoadingMoreStopConsumer INSTANCE = new LoadingMoreStopConsumer();

    public void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view).setLoadingMore(false);
    }
}
