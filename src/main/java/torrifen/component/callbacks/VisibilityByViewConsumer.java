package torrifen.component.callbacks;

import android.view.View;

import java.util.function.Consumer;

/**
 * Consumer that shows only the given view and hides all others.
 */
public final class VisibilityByViewConsumer implements Consumer {
    public final View view;

    public VisibilityByViewConsumer(View view) {
        this.view = view;
    }

    /**
     * View does not override equals, so only the very view given here stays visible. Every other
     * view becomes GONE.
     */
    @Override
    public void accept(Object object) {
        View filtered = (View) object;
        filtered.setVisibility(filtered.equals(view) ? View.VISIBLE : View.GONE);
    }

}
