/*
 * A shared, stateless consumer that sets a text view to GONE, so it also stops taking layout
 * space. A non-TextView argument fails the cast.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Hide view helper
 */
public final class HideTextViewConsumer implements Consumer {
    /**
     * INSTANCE
     */
    public static final HideTextViewConsumer INSTANCE = new HideTextViewConsumer();

    @Override
    public final void accept(Object object) {
        TextView textView = (TextView) object;
        textView.setVisibility(View.GONE);
    }
}
