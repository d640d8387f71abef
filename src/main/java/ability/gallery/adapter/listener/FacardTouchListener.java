/*
 * Reports every touch on a card's item view to the adapter's card event listener, along with the
 * position captured at construction.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;

public final class FacardTouchListener implements View.OnTouchListener {

    public final ClassificationSecondaryFaAdapter adapter;

    public final int position;

    public final ClassificationSecondaryFaAdapter.FacardViewHolder holder;

    public FacardTouchListener(ClassificationSecondaryFaAdapter adapter, int position,
                               ClassificationSecondaryFaAdapter.FacardViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false in each case, so the touch is not consumed and the view's own touch
        // handling still runs; a null event listener is skipped silently.
        if (this.adapter.cardEventListener != null) {
            this.adapter.cardEventListener.cardViewTouch(this.position, this.holder.itemView, event);
        }
        return false;
    }
}
