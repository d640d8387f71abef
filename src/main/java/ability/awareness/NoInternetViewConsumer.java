/*
 * Consumer that calls noInternetFullView with the stored category and true on the accepted
 * ClassificationSecondaryPresenter.ClassificationView. Any other object fails the cast.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;

import java.util.function.Consumer;

public final class NoInternetViewConsumer implements Consumer {
    public final ServiceCategoryData category;

    public NoInternetViewConsumer(ServiceCategoryData serviceCategoryData) {
        this.category = serviceCategoryData;
    }

    @Override
    public final void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view).noInternetFullView(category, true);
    }
}
