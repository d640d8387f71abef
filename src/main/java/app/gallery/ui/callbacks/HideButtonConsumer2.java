/*
 * Stateless consumer, shared through INSTANCE, that casts its argument to HwButton and sets it
 * GONE; any other type throws ClassCastException.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Hide button task
 *
 */
public final class HideButtonConsumer2 implements Consumer {
    public static final HideButtonConsumer2 INSTANCE = new HideButtonConsumer2();

    @Override
    public final void accept(Object object) {
        HwButton button = (HwButton) object;
        button.setVisibility(View.GONE);
    }
}
