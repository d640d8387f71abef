/*
 * Handles a long press on a recommendation card. Unless a PopUtils popup is already showing, it
 * validates the position and gives the view the single FaDetails at that index together with the
 * tab's recycler view.
 */
package ability.awareness;

import android.view.View;

import app.popup.PopUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

public final class CardLongClickListener implements RecommendAdapter.CardLongClickListener {
    public final RecommendCombinationPresenter presenter;

    public final List faDetails;

    public final HorizontalOverScrollRecyclerView recyclerView;

    public CardLongClickListener(RecommendCombinationPresenter presenter, List faDetails,
                          HorizontalOverScrollRecyclerView recyclerView) {
        this.presenter = presenter;
        this.faDetails = faDetails;
        this.recyclerView = recyclerView;
    }

    /**
     * Unlike the tap listeners, this one has no repeat-press filter; an open popup is the only
     * guard before validation.
     */
    public void cardViewLongClick(int position, View view) {
        RecommendCombinationPresenter currentPresenter = presenter;
        List details = faDetails;
        HorizontalOverScrollRecyclerView currentRecyclerView = recyclerView;
        FaLog.info("RecommendCombinationPresenter", "long click " + position);
        if (PopUtils.isShow()) {
            FaLog.info("RecommendCombinationPresenter", "already had dialog");
        } else {
            if (currentPresenter.isValidFaDetail(details, position)) {
                // isValidFaDetail has already confirmed a non-null element at this index, so get
                // and the cast run on a checked position.
                currentPresenter.view.faCardLongClick(position, (FaDetails) details.get(position),
                        currentRecyclerView);
            }
        }
    }
}
