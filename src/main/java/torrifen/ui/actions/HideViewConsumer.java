/*
 * Sets the stored view to GONE whenever it consumes a value, whatever that value is.
 */
package torrifen.ui.actions;

import android.view.View;

import java.util.function.Consumer;

public final class HideViewConsumer implements Consumer {
    public final View view;

    public HideViewConsumer(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object object) {
        view.setVisibility(View.GONE);
    }
}
