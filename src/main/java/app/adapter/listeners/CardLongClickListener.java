/*
 * Forwards a long press on a card to the delegate's longClick, passing the whole view holder, and
 * reports the press as handled.
 */
package app.adapter.listeners;

import android.view.View;

import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate;

/**
 * Forwards a card long click to the adapter delegate.
 */
public final class CardLongClickListener implements View.OnLongClickListener {
    public final QuickBaseAdapterDelegate delegate;

    public final QuickBaseAdapterDelegate.ItemViewHolder holder;

    public CardLongClickListener(QuickBaseAdapterDelegate delegate,
        QuickBaseAdapterDelegate.ItemViewHolder holder) {
        this.delegate = delegate;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        delegate.longClick(holder);
        // Returning true consumes the long press, so no ordinary click is also delivered for the
        // same touch.
        return true;
    }
}
