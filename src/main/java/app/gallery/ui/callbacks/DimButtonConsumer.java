/*
 * A shared, stateless consumer that dims a button to 40% opacity. Any element passed in must be an
 * HwButton, or the cast throws ClassCastException.
 */
package app.gallery.ui.callbacks;


import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * DimButtonConsumer
 */
public final class DimButtonConsumer implements Consumer {
    /**
     * INSTANCE
     */
    public static final DimButtonConsumer INSTANCE = new DimButtonConsumer();

    @Override
    public final void accept(Object object) {
        HwButton button = (HwButton) object;
        button.setAlpha(0.4F);
    }
}
