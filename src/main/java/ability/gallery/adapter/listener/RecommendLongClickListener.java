/*
 * Forwards a long press on a recommend card to the adapter's long-click listener, with the bound
 * position and the holder's item view, and then vibrates.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.util.VibratorUtil;

/**
 * Long click listener binded to recommend item card.
 *
 */
public final class RecommendLongClickListener implements View.OnLongClickListener {

    public final RecommendAdapter adapter;
    public final int position;
    public final RecommendAdapter.RecommendHolder holder;

    public RecommendLongClickListener(RecommendAdapter actionAdapter, int actionPosition,
            RecommendAdapter.RecommendHolder actionHolder) {
        adapter = actionAdapter;
        position = actionPosition;
        holder = actionHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        // The press counts as consumed, and the vibration fires, only when a listener is set.
        // Returning false otherwise lets the view's normal handling run.
        boolean result = false;
        RecommendAdapter.CardLongClickListener cardViewLongClickListener = adapter.cardLongClickListener;
        if (cardViewLongClickListener != null) {
            cardViewLongClickListener.cardViewLongClick(position, holder.itemView);
            VibratorUtil.doVibrateExLongPress();
            result = true;
        }
        return result;
    }
}
