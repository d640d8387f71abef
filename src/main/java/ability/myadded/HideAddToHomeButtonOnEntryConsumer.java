/*
 * Consumer that sets the HwButton it receives to GONE.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Hides the button (GONE, freeing its space). This is one shared, stateless instance.
 */
public final class HideAddToHomeButtonOnEntryConsumer implements Consumer {
    public static final HideAddToHomeButtonOnEntryConsumer instance = new HideAddToHomeButtonOnEntryConsumer();

    /**
     * A null argument passes the cast and throws NullPointerException at setVisibility; any other
     * non-HwButton throws ClassCastException.
     */
    @Override
    public final void accept(Object hwButton) {
        ((HwButton) hwButton).setVisibility(View.GONE);
    }
}
