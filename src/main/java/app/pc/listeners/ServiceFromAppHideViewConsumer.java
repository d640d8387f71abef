package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class ServiceFromAppHideViewConsumer implements Consumer {
    public static final ServiceFromAppHideViewConsumer INSTANCE = new ServiceFromAppHideViewConsumer();

    /**
     * The view is hidden and takes no layout space.
     */
    @Override
    public final void accept(Object view) {
        ((View) view).setVisibility(View.GONE);
    }
}
