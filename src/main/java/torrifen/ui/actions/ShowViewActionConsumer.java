/*
 * Makes the view captured at construction VISIBLE whenever it is invoked; the argument passed to
 * accept is ignored.
 */
package torrifen.ui.actions;

import android.view.View;

import java.util.function.Consumer;

public final class ShowViewActionConsumer implements Consumer {
    public final View view;

    public ShowViewActionConsumer(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object object) {
        view.setVisibility(View.VISIBLE);
    }
}
