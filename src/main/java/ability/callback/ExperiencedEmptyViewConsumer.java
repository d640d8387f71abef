/*
 * A stateless singleton that shows the empty view on a main page event, but only when the data
 * manager says the user is experienced.
 */
package ability.callback;

import com.huawei.quickabilitycenter.ui.presenter.TorriFenMainPresenter;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.function.Consumer;

/**
 * 已体验时显示空视图
 *
 */
public final class ExperiencedEmptyViewConsumer implements Consumer {
    public static final ExperiencedEmptyViewConsumer INSTANCE = new ExperiencedEmptyViewConsumer();

    @Override
    public void accept(Object mainEvent) {
        // 显示空视图
        final TorriFenMainPresenter.TorriFenMainEvent event = (TorriFenMainPresenter.TorriFenMainEvent) mainEvent;
        // The event is cast before this check, so an argument of the wrong type throws even when
        // the user is not experienced.
        if (TorriFenDataManager.getInstance().isExperienced()) {
            event.showEmptyView();
        }
    }
}
