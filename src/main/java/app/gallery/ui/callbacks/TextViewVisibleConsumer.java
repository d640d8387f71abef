package app.gallery.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Shared stateless consumer that makes a given text view visible.
 */
public final class TextViewVisibleConsumer implements Consumer {
    public static final TextViewVisibleConsumer INSTANCE = new TextViewVisibleConsumer();

    @Override
    public final void accept(Object obj) {
        TextView textView = (TextView) obj;
        // An argument that is not a TextView throws ClassCastException in the cast above.
        textView.setVisibility(View.VISIBLE);
    }
}
