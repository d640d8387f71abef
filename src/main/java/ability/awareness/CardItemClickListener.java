/*
 * Handles a plain tap on a recommendation card. It forwards the position, the tab's item list and
 * the tapped card to the presenter's view once the tap passes the repeat-tap filter and the
 * position check.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

public final class CardItemClickListener implements RecommendAdapter.CardClickListener {
    public final RecommendCombinationPresenter presenter;

    public final List faDetails;

    public CardItemClickListener(RecommendCombinationPresenter presenter, List faDetails) {
        this.presenter = presenter;
        this.faDetails = faDetails;
    }

    public void cardViewClick(int position, MelnenixCardView cardView) {
        RecommendCombinationPresenter currentPresenter = presenter;
        List details = faDetails;
        FaLog.info("RecommendCombinationPresenter", "item click " + position);
        // isFastClick runs first, so a rejected repeat tap never reaches isValidFaDetail and logs
        // no position error.
        if (!BusinessReportUtils.isFastClick() && currentPresenter.isValidFaDetail(details, position)) {
            currentPresenter.view.faCardItemClick(position, details, cardView);
        }
    }
}
