/*
 * Installs a CardItemClickListener on a tab's adapter, capturing the presenter and the tab's
 * current item list; buildTabDatas runs it once per build through Optional.ifPresent.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;

import java.util.List;
import java.util.function.Consumer;

public final class TabAdapterBinder implements Consumer {
    public final RecommendCombinationPresenter presenter;

    public final RecommendAdapter adapter;

    public final List faDetails;

    public TabAdapterBinder(RecommendCombinationPresenter presenter, RecommendAdapter adapter,
                     List faDetails) {
        this.presenter = presenter;
        this.adapter = adapter;
        this.faDetails = faDetails;
    }

    /**
     * The argument is ignored, and each call replaces the adapter's tap listener.
     */
    public void accept(Object object) {
        adapter.cardClickListener = new CardItemClickListener(presenter, faDetails);
    }
}
