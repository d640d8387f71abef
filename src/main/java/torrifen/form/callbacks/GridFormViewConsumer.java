/*
 * Hands the grid layout view given at construction to any FormViewCallback it is applied to, the
 * same way FormViewNotifier hands over a form's view.
 */
package torrifen.form.callbacks;

import com.huawei.quickabilitycenter.xiaoyirecommender.manager.FormViewCallback;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

import java.util.function.Consumer;

/**
 * Consumer for grid form view callback.
 *
 */
public final class GridFormViewConsumer implements Consumer {
    public final GridLayoutView gridView;

    public GridFormViewConsumer(GridLayoutView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void accept(Object object) {
        ((FormViewCallback) object).onAcquired(gridView);
    }
}
