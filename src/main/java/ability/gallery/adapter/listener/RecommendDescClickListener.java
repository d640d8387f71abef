/*
 * Forwards a click on a recommend card's description to the adapter's description click listener.
 * It passes the bound position and the holder's card view rather than the clicked view.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Click listener binded to the description of a recommend item card.
 *
 */
public class RecommendDescClickListener implements View.OnClickListener {
    public final RecommendAdapter adapter;
    public final int position;
    public final RecommendAdapter.RecommendHolder holder;

    public RecommendDescClickListener(RecommendAdapter actionAdapter, int actionPosition,
            RecommendAdapter.RecommendHolder actionHolder) {
        adapter = actionAdapter;
        position = actionPosition;
        holder = actionHolder;
    }

    @Override
    public void onClick(View view) {
        // Read at click time; with no listener set, the click is only logged. The position is
        // fixed when this object is created, so a new listener is needed whenever the holder is
        // bound to another item.
        RecommendAdapter.CardDescClickListener cardViewDescClickListener = adapter.cardDescClickListener;
        if (cardViewDescClickListener == null) {
            FaLog.error("RecommendAdapter", "cardDescClickListener is null");
            return;
        }
        cardViewDescClickListener.cardDescClick(position, holder.cardView);
    }
}
