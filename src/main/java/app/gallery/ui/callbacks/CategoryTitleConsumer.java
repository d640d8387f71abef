/*
 * When given a title layout, sets the view's own title layout to the current category's name; the
 * layout passed in is not used.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;

import java.util.function.Consumer;

public final class CategoryTitleConsumer implements Consumer<CategoryTitleLayout> {
    public final ServiceClassificationView serviceClassificationView;

    public CategoryTitleConsumer(ServiceClassificationView serviceClassificationView) {
        this.serviceClassificationView = serviceClassificationView;
    }

    @Override
    public final void accept(CategoryTitleLayout categoryTitleLayout) {
        serviceClassificationView.mTitleLayout.setTitle(serviceClassificationView.mServiceCategoryData.getCategoryName());
    }
}
