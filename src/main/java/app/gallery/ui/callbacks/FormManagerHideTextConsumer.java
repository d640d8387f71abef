/*
 * Shared stateless consumer that hides each object it receives; every argument must be a TextView,
 * or the cast throws ClassCastException.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * 隐藏传入的文本框
 */
public final class FormManagerHideTextConsumer implements Consumer {
    public static final FormManagerHideTextConsumer INSTANCE = new FormManagerHideTextConsumer();

    @Override
    public final void accept(Object obj) {
        ((TextView) obj).setVisibility(View.GONE);
    }
}
