/*
 * Forwards touches on a recommended card to the adapter's item touch listener, with the position
 * captured at construction and the holder's item view.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;

/**
 * RecommendAdapter 等相关监听事件
 *
 */
public final class RecommendTouchListener implements View.OnTouchListener {
    public final RecommendAdapter adapter;

    public final int position;

    public final RecommendAdapter.RecommendHolder holder;

    public RecommendTouchListener(RecommendAdapter adapter, int position,
            RecommendAdapter.RecommendHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The listener is read again on each event, so one set on the adapter later still gets the
        // touches after that.
        if (adapter.getItemTouchListener() != null) {
            adapter.getItemTouchListener().onItemTouch(position, holder.itemView, event);
        }
        // Returning false leaves the event unconsumed, so click handling on the view still
        // receives it.
        return false;
    }

}
