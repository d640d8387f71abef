package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class HideViewConsumer implements Consumer {
    public static final HideViewConsumer INSTANCE = new HideViewConsumer();

    /**
     * The view is hidden and takes no layout space.
     */
    @Override
    public final void accept(Object view) {
        ((View) view).setVisibility(View.GONE);
    }
}
