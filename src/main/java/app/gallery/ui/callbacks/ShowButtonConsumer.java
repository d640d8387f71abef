/*
 * A shared, stateless consumer that sets a button to VISIBLE. Each element passed in must be an
 * HwButton, or the cast throws ClassCastException.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * ShowButtonConsumer
 */
public final class ShowButtonConsumer implements Consumer {
    /**
     * INSTANCE
     */
    public static final ShowButtonConsumer INSTANCE = new ShowButtonConsumer();

    @Override
    public final void accept(Object object) {
        HwButton button = (HwButton) object;
        button.setVisibility(View.VISIBLE);
    }
}
