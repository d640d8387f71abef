/*
 * Sets the card height and the TalkBack text for one recommended card, using the adapter, holder
 * and item captured when the runnable is built.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.TalkBackUtil;

import ability.resource.StringResources;

/**
 * RecommendAdapter 绑定数据相关类
 *
 */
public final class RecommendBindRunnable implements Runnable {
    public final RecommendAdapter adapter;

    public final RecommendAdapter.RecommendHolder holder;

    public final FaDetails details;

    public RecommendBindRunnable(RecommendAdapter adapter, RecommendAdapter.RecommendHolder holder,
            FaDetails details) {
        this.adapter = adapter;
        this.holder = holder;
        this.details = details;
    }

    @Override
    public void run() {
        RecommendAdapter adapter = this.adapter;
        RecommendAdapter.RecommendHolder holder = this.holder;
        FaDetails details = this.details;
        // Height is adjusted before the null checks, so it still happens when the context, its
        // resources or the card layout are missing; only the accessibility setup is skipped in
        // those cases.
        adapter.adjustCardHeight(holder);
        if (adapter.mContext == null || adapter.mContext.getResources() == null
                || holder.cardLayout == null) {
            return;
        }
        // The spoken description joins the item's label with the card size name that TalkBackUtil
        // derives from the form type.
        holder.cardLayout.setContentDescription(
                details.getFaLabel() + TalkBackUtil.getCardNameByDimension(
                        adapter.mContext, details.getFormType()));
        String openStr = adapter.mContext.getResources().getString(
                StringResources.modify_default_broadcast_content);
        // The string read from resources just above is passed to TalkBackUtil.populateForClick,
        // which builds the delegate used for the card's click action.
        holder.cardLayout.setAccessibilityDelegate(TalkBackUtil.populateForClick(openStr));
    }

}
