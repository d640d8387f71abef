/*
 * Shared stateless consumer that sets a layout params object's width to MATCH_PARENT, leaving
 * height untouched; the argument must be ViewGroup.LayoutParams.
 */
package app.pc.listeners;

import android.view.ViewGroup;

import java.util.function.Consumer;

public final class MatchParentWidthConsumer implements Consumer {
    public static final MatchParentWidthConsumer INSTANCE = new MatchParentWidthConsumer();

    /**
     * The width fills the parent.
     */
    @Override
    public final void accept(Object layoutParams) {
        ((ViewGroup.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
