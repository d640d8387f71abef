/*
 * Consumer that sets the held click listener on the TextView it is given; a non-TextView argument
 * fails the cast.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public final class ViewClickBinder implements Consumer {
    public final View.OnClickListener clickListener;

    public ViewClickBinder(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public final void accept(Object object) {
        TextView view = (TextView) object;
        view.setOnClickListener(clickListener);
    }
}
