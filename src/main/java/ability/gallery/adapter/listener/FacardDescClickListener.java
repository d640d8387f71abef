/*
 * Forwards a click on a card's description to the adapter's card event listener, with the position
 * and card view captured when this listener was built.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.util.FaLog;

public final class FacardDescClickListener implements View.OnClickListener {

    public final ClassificationSecondaryFaAdapter adapter;

    public final int position;

    public final ClassificationSecondaryFaAdapter.FacardViewHolder holder;

    public FacardDescClickListener(ClassificationSecondaryFaAdapter adapter, int position,
                                   ClassificationSecondaryFaAdapter.FacardViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The event listener is read at click time, so one set after construction is still used;
        // when it is null the click is logged and dropped.
        if (this.adapter.cardEventListener == null) {
            FaLog.error("ClassificationSecondaryFaAdapter", "mCardDescClickListener is null");
            return;
        }
        this.adapter.cardEventListener.cardDescClick(this.position, this.holder.cardView);
    }
}
