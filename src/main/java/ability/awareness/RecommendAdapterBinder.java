/*
 * Installs a long-click listener on the recommendation adapter's cards when run. The listener is
 * built from the presenter, item list and recycler view captured at construction. The accepted
 * argument is ignored, so this works as a deferred setter, for example when passed to ifPresent.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.adapter.RecommendCombinationAdapter;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;

import java.util.List;
import java.util.function.Consumer;

public final class RecommendAdapterBinder implements Consumer {
    public final RecommendCombinationPresenter presenter;
    public final RecommendCombinationAdapter adapter;
    public final List items;
    public final HorizontalOverScrollRecyclerView recyclerView;

    public RecommendAdapterBinder(RecommendCombinationPresenter recommendCombinationPresenter, 
            RecommendCombinationAdapter recommendCombinationAdapter,
            List items, HorizontalOverScrollRecyclerView horizontalOverScrollRecyclerView) {
        this.presenter = recommendCombinationPresenter;
        this.adapter = recommendCombinationAdapter;
        this.items = items;
        this.recyclerView = horizontalOverScrollRecyclerView;
    }

    @Override
    public final void accept(Object ignored) {
        // Each accept builds a fresh listener and replaces any listener the adapter already held.
        adapter.cardLongClickListener = new CardLongClickListener(presenter, items, recyclerView);
    }
}
