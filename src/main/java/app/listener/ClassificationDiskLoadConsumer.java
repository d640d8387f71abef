/*
 * Shared stateless consumer. Given a ClassificationSecondaryPresenter, it logs the request and
 * hands a CacheQueryTask for that presenter to PriorityThreadPoolUtil.executor instead of running
 * it inline.
 */
package app.listener;

import ability.awareness.CacheQueryTask;
import ability.awareness.ClassificationSecondaryPresenter;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.function.Consumer;

public final class ClassificationDiskLoadConsumer implements Consumer {
    public static final ClassificationDiskLoadConsumer INSTANCE = new ClassificationDiskLoadConsumer();

    @Override
    public final void accept(Object obj) {
        // Passing anything other than the presenter fails here with a ClassCastException.
        ClassificationSecondaryPresenter classificationSecondaryPresenter = (ClassificationSecondaryPresenter) obj;
        FaLog.info("ClassificationSecondaryPresenter", "getDataFromLocal from disk");
        PriorityThreadPoolUtil.executor(new CacheQueryTask(classificationSecondaryPresenter, 2));
    }
}
