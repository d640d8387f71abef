/*
 * A stateless singleton that, for an experienced user, shows the card layout with a null list and
 * then reports the network as unavailable; otherwise nothing happens.
 */
package ability.callback;

import com.huawei.quickabilitycenter.ui.presenter.TorriFenMainPresenter;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.function.Consumer;

/**
 * 已体验时以空列表显示卡片布局并通知网络不可用
 *
 */
public final class ExperiencedCardConsumer implements Consumer {
    public static final ExperiencedCardConsumer INSTANCE = new ExperiencedCardConsumer();

    @Override
    public void accept(Object mainEvent) {
        final TorriFenMainPresenter.TorriFenMainEvent event = (TorriFenMainPresenter.TorriFenMainEvent) mainEvent;
        if (TorriFenDataManager.getInstance().isExperienced()) {
            // The card layout is shown before the network notice, and both calls are skipped
            // together when the user is not experienced.
            event.showCardLayoutView(null);
            event.networkUnavailable();
        }
    }
}
