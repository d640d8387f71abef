/*
 * Turns a card click into a QuickFaCardEvent and posts it on the default EventBus, so subscribers
 * handle it rather than the adapter. The event holds the constant 2 and the holder's position.
 */
package app.adapter.listeners;

import android.view.View;

import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a card event for the clicked item on the event bus.
 */
public final class CardEventClickListener implements View.OnClickListener {
    public final QuickBaseAdapterDelegate.ItemViewHolder holder;

    public CardEventClickListener(QuickBaseAdapterDelegate.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time. It is RecyclerView.NO_POSITION if the holder is no longer bound.
        int bindingAdapterPosition = holder.getBindingAdapterPosition();

        QuickFaCardEvent event = new QuickFaCardEvent(2,
            bindingAdapterPosition);
        EventBus.getDefault().post(event);
    }
}
