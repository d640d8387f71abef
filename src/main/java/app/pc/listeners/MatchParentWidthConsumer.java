package app.pc.listeners;

import android.view.ViewGroup;

import java.util.function.Consumer;

public final class MatchParentWidthConsumer implements Consumer {
    public static final MatchParentWidthConsumer INSTANCE = new MatchParentWidthConsumer();

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the width fills the parent.
     */
    @Override
    public final void accept(Object obj) {
        ((ViewGroup.LayoutParams) obj).width = -1;
    }
}
