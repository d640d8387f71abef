/*
 * Shows the held card list on a main page event, but only when the data manager reports the user
 * as experienced; otherwise the call does nothing.
 */
package ability.callback;

import com.huawei.quickabilitycenter.ui.presenter.TorriFenMainPresenter;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.List;
import java.util.function.Consumer;

/**
 * 快应用中心主页,已体验时显示卡片列表
 *
 */
public final class CardListConsumer implements Consumer {
    public final List cards;

    public CardListConsumer(List cards) {
        this.cards = cards;
    }

    @Override
    public void accept(Object mainEvent) {
        // 显示卡片列表
        if (TorriFenDataManager.getInstance().isExperienced()) {
            // The cast happens inside the check, so a call made while not experienced never
            // touches the argument.
            final TorriFenMainPresenter.TorriFenMainEvent event = (TorriFenMainPresenter.TorriFenMainEvent) mainEvent;
            event.showCardLayoutView(cards);
        }
    }
}
