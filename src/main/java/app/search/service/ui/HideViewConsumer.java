package app.search.service.ui;

import android.view.View;

import java.util.function.Consumer;

public final class HideViewConsumer implements Consumer {
    public static final HideViewConsumer instance = new HideViewConsumer();

    @Override
    public final void accept(Object obj) {
        View view = (View) obj;
        // The view is hidden and takes no space in layout.
        view.setVisibility(View.GONE);
    }
}
