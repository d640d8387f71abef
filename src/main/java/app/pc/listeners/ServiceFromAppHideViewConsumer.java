package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class ServiceFromAppHideViewConsumer implements Consumer {
    public static final ServiceFromAppHideViewConsumer INSTANCE = new ServiceFromAppHideViewConsumer();

    /**
     * 8 is View.GONE, so the view is hidden and takes no layout space.
     */
    @Override
    public final void accept(Object obj) {
        ((View) obj).setVisibility(8);
    }
}
