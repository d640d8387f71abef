/*
 * Shared stateless consumer; accept casts the argument to TextView, so another type throws
 * ClassCastException and a null argument fails at setVisibility.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Hides the given text view.
 *
 */
public final class HideTextConsumer implements Consumer {
    public static final HideTextConsumer INSTANCE = new HideTextConsumer();

    @Override
    public final void accept(Object object) {
        TextView view = (TextView) object;
        view.setVisibility(View.GONE);
    }
}
