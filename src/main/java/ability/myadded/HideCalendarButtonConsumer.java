/*
 * Consumer that hides the HwButton passed to it by setting View.GONE.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shared stateless consumer. Casts the argument to HwButton and sets it GONE.
 */
public final class HideCalendarButtonConsumer implements Consumer {
    public static final HideCalendarButtonConsumer instance = new HideCalendarButtonConsumer();

    /**
     * Null passes the cast and then fails with NullPointerException at setVisibility.
     */
    @Override
    public final void accept(Object button) {
        ((HwButton) button).setVisibility(View.GONE);
    }
}
