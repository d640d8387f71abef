/*
 * Shows the held card list on a main page event every time, unlike CardListConsumer, which first
 * checks the experienced flag.
 */
package ability.callback;

import com.huawei.quickabilitycenter.ui.presenter.TorriFenMainPresenter;

import java.util.List;
import java.util.function.Consumer;

/**
 * 快应用中心主页显示卡片列表
 *
 */
public final class CardListShower implements Consumer {
    public final List cards;

    public CardListShower(List cards) {
        this.cards = cards;
    }

    @Override
    public void accept(Object mainEvent) {
        // The argument must be a TorriFenMainEvent, or the cast throws ClassCastException.
        final TorriFenMainPresenter.TorriFenMainEvent event = (TorriFenMainPresenter.TorriFenMainEvent) mainEvent;
        event.showCardLayoutView(cards);
    }
}
