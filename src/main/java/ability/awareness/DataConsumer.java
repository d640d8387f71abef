/*
 * Wraps a ServiceCategoryData and its fromCloud flag so they can be handed to a view's
 * dealDataFromCloud; accept casts its argument, so anything that is not a ClassificationView
 * throws ClassCastException.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;

import java.util.function.Consumer;

/**
 * 数据传递消费者
 *
 */

public final class DataConsumer implements Consumer {
    @Override
    public final void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view).dealDataFromCloud(this.data, this.fromCloud);
    }

    public DataConsumer(ServiceCategoryData data, boolean fromCloud) {
        this.data = data;
        this.fromCloud = fromCloud;
    }

    public final ServiceCategoryData data;
    public final boolean fromCloud;
}
