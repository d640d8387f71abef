/*
 * Relays a tap on a card to the delegate's cardClick with three arguments: the holder's current
 * adapter position, the card's details, and true when the item view does not match a rich form.
 */
package app.adapter.listeners;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate;

/**
 * Forwards a card click to the adapter delegate.
 */
public final class CardClickListener implements View.OnClickListener {
    public final QuickBaseAdapterDelegate delegate;

    public final QuickBaseAdapterDelegate.ItemViewHolder holder;

    public final FaDetails details;

    public CardClickListener(QuickBaseAdapterDelegate delegate, QuickBaseAdapterDelegate.ItemViewHolder holder,
        FaDetails details) {
        this.delegate = delegate;
        this.holder = holder;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // The position is read when the click happens, so it can be RecyclerView.NO_POSITION while
        // the item is being removed.
        delegate.cardClick(holder.getBindingAdapterPosition(), details, !holder.abilityItemView.matchRichForm());
    }
}
