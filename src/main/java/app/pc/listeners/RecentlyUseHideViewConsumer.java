package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class RecentlyUseHideViewConsumer implements Consumer {
    public static final RecentlyUseHideViewConsumer INSTANCE = new RecentlyUseHideViewConsumer();

    /**
     * The view is hidden and takes no layout space.
     */
    @Override
    public final void accept(Object view) {
        ((View) view).setVisibility(View.GONE);
    }
}
