/*
 * Holds no state, so the single INSTANCE can be passed wherever a Consumer over TextViews is
 * needed.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Stateless shared instance that makes each given TextView visible.
 */
public final class TextVisibilityConsumer implements Consumer {
    public static final TextVisibilityConsumer INSTANCE = new TextVisibilityConsumer();

    @Override
    public final void accept(Object obj) {
        // Any argument that is not a TextView throws ClassCastException.
        TextView textView = (TextView) obj;
        textView.setVisibility(View.VISIBLE);
    }
}
