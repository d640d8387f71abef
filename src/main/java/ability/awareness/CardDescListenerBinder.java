/*
 * Installs a fresh CardDescClickListener on a tab's adapter, capturing the presenter, the tab's
 * item list and its name; buildTabDatas runs it once per tab through Optional.ifPresent.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;

import java.util.List;
import java.util.function.Consumer;

public final class CardDescListenerBinder implements Consumer {
    public final RecommendCombinationPresenter presenter;

    public final RecommendAdapter adapter;

    public final List faDetails;

    public final String tabName;

    public CardDescListenerBinder(RecommendCombinationPresenter presenter, RecommendAdapter adapter,
                           List faDetails, String tabName) {
        this.presenter = presenter;
        this.adapter = adapter;
        this.faDetails = faDetails;
        this.tabName = tabName;
    }

    /**
     * The argument is ignored. Each call replaces the adapter's description listener with one over
     * the list given at construction.
     */
    public void accept(Object object) {
        adapter.cardDescClickListener = new CardDescClickListener(
            presenter, faDetails, tabName);
    }
}
