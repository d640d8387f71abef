/*
 * Stateless consumer that tells a classification view its local data handling is finished; used
 * with Optional.ifPresent, so a null view is skipped.
 */
package ability.awareness;

import java.util.function.Consumer;

/**
 * Description : view处理数据
 * 
 */
public final class LocalFinishConsumer implements Consumer {
    public static final LocalFinishConsumer INSTANCE = new LocalFinishConsumer();

    @Override
    public final void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view).dealDataFromLocalFinish();
    }
}
