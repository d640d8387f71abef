/*
 * Shared stateless consumer that puts a classification view into its loading-more state through
 * setLoadingMore(true).
 */
package ability.awareness;

import java.util.function.Consumer;

public final class LoadingMoreStartConsumer implements Consumer {
    public static final LoadingMoreStartConsumer INSTANCE = new LoadingMoreStartConsumer();

    public void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view).setLoadingMore(true);
    }
}
