/*
 * Forwards a long press on a card to the adapter's card event listener with the captured position
 * and the holder's item view, then plays the long-press vibration.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.CardEventListener;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.FacardViewHolder;
import com.huawei.abilitygallery.util.VibratorUtil;

public final class CardViewLongClickListener implements View.OnLongClickListener {
    public final ClassificationSecondaryFaAdapter adapter;

    public final int position;

    public final FacardViewHolder holder;

    public CardViewLongClickListener(ClassificationSecondaryFaAdapter adapter, int pos, FacardViewHolder holder) {
        this.adapter = adapter;
        position = pos;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        CardEventListener cardEventListener = adapter.cardEventListener;
        boolean ret = false;
        // The press is reported as handled only when a listener exists. Otherwise false is
        // returned, the long press stays unconsumed and no vibration plays.
        if (cardEventListener != null) {
            cardEventListener.cardViewLongClick(position, holder.itemView);
            VibratorUtil.doVibrateExLongPress();
            ret = true;
        }
        return ret;
    }
}
