/*
 * Stateless shared consumer that turns off the loading-more state of a
 * ClassificationSecondaryPresenter.ClassificationView. Any other object fails the cast.
 */
package ability.awareness;

import java.util.function.Consumer;

public final class LoadingStopConsumer implements Consumer {
    public static final LoadingStopConsumer INSTANCE = new LoadingStopConsumer();

    @Override
    public final void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view).setLoadingMore(false);
    }
}
