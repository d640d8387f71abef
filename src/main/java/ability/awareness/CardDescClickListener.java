/*
 * Handles a tap on a card's description in one recommendation tab, passing the position, the tab's
 * item list and the tab name to the presenter's view once the tap is accepted.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.List;

public final class CardDescClickListener implements RecommendAdapter.CardDescClickListener {
    public final RecommendCombinationPresenter presenter;

    public final List faDetails;

    public final String tabName;

    public CardDescClickListener(RecommendCombinationPresenter presenter, List faDetails, String tabName) {
        this.presenter = presenter;
        this.faDetails = faDetails;
        this.tabName = tabName;
    }

    /**
     * A tap reaches the view only if isFastClick does not flag it as a repeat, ResourceUtil
     * reports no open form manager, and isValidFaDetail accepts the position. For example,
     * position 3 in a three-item list is dropped.
     */
    public void cardDescClick(int position, MelnenixCardView view) {
        RecommendCombinationPresenter currentPresenter = presenter;
        List details = faDetails;
        String currentTabName = tabName;
        FaLog.info("RecommendCombinationPresenter", "set card descListener click " + position);
        if (!BusinessReportUtils.isFastClick()) {
            if (ResourceUtil.getHadOpenFormManager()) {
                FaLog.info("RecommendCombinationPresenter", "already open form manager");
            } else {
                if (currentPresenter.isValidFaDetail(details, position)) {
                    currentPresenter.view.faCardDescClick(position, details, currentTabName, view);
                }
            }
        }
    }
}
