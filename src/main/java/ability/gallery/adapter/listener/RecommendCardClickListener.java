/*
 * Forwards a click on a recommend card to the adapter's card click listener. It passes the
 * position captured at bind time and the holder's card view.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Click listener binded to recommend item card.
 *
 */
public class RecommendCardClickListener implements View.OnClickListener {

    public final RecommendAdapter adapter;
    public final int position;
    public final RecommendAdapter.RecommendHolder holder;

    public RecommendCardClickListener(RecommendAdapter actionAdapter, int actionPosition,
            RecommendAdapter.RecommendHolder actionHolder) {
        adapter = actionAdapter;
        position = actionPosition;
        holder = actionHolder;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the adapter on every click, so one set after binding is still
        // used. If none is set, the click is logged and dropped.
        RecommendAdapter.CardClickListener cardViewClickListener = adapter.cardClickListener;
        if (cardViewClickListener == null) {
            FaLog.error("RecommendAdapter", "cardViewClickListener is null");
            return;
        }
        cardViewClickListener.cardViewClick(position, holder.cardView);
    }
}
