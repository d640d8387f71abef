package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class RecentlyUseHideViewConsumer implements Consumer {
    public static final RecentlyUseHideViewConsumer INSTANCE = new RecentlyUseHideViewConsumer();

    /**
     * The view is hidden and takes no layout space.
     */
    @Override
    public final void accept(Object obj) {
        ((View) obj).setVisibility(View.GONE);
    }
}
