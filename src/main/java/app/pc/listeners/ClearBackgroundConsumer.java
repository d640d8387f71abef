/*
 * Shared stateless consumer that removes a view's background drawable; the argument must be a View
 * or the cast throws.
 */
package app.pc.listeners;

import android.view.View;

import java.util.function.Consumer;

public final class ClearBackgroundConsumer implements Consumer {
    public static final ClearBackgroundConsumer INSTANCE = new ClearBackgroundConsumer();

    @Override
    public final void accept(Object view) {
        ((View) view).setBackground(null);
    }
}
