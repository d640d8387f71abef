/*
 * Attaches one stored click listener to each button passed in as the consumed object, so a single
 * binder can serve many buttons. Input that is not an HwButton fails the cast.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class ClickListenerBinder implements Consumer {
    public final View.OnClickListener clickListener;

    public ClickListenerBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    // java.util.function.Consumer
    public final void accept(Object obj) {
        ((HwButton) obj).setOnClickListener(clickListener);
    }
}
