package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class HideViewConsumer implements Consumer {
    public static final HideViewConsumer INSTANCE = new HideViewConsumer();

    /**
     * 8 is View.GONE, so the view is hidden and takes no layout space.
     */
    @Override
    public final void accept(Object obj) {
        ((View) obj).setVisibility(8);
    }
}
