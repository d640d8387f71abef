/*
 * A stateless singleton that shows the card layout with a null list for an experienced user;
 * unlike ExperiencedCardConsumer, it sends no network notice.
 */
package ability.callback;

import com.huawei.quickabilitycenter.ui.presenter.TorriFenMainPresenter;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.function.Consumer;

/**
 * 已体验时以空列表显示卡片布局
 *
 */
public final class ExperiencedNullCardConsumer implements Consumer {
    public static final ExperiencedNullCardConsumer INSTANCE = new ExperiencedNullCardConsumer();
    @Override
    public void accept(Object mainEvent) {
        final TorriFenMainPresenter.TorriFenMainEvent event = (TorriFenMainPresenter.TorriFenMainEvent) mainEvent;
        if (TorriFenDataManager.getInstance().isExperienced()) {
            // Null is passed as the card list, and showCardLayoutView decides how to handle it.
            event.showCardLayoutView(null);
        }
    }
}
