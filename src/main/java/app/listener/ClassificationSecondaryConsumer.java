/*
 * Shared stateless consumer that casts its argument to a ClassificationSecondaryPresenter and
 * calls fetchCloudData on it, on whatever thread invokes accept.
 */
package app.listener;

import ability.awareness.ClassificationSecondaryPresenter;

import java.util.function.Consumer;

public final class ClassificationSecondaryConsumer implements Consumer {
    public static final ClassificationSecondaryConsumer INSTANCE = new ClassificationSecondaryConsumer();

    @Override
    public final void accept(Object obj) {
        ClassificationSecondaryPresenter classificationSecondaryPresenter = (ClassificationSecondaryPresenter) obj;
        classificationSecondaryPresenter.fetchCloudData();
    }
}
