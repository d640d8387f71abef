package ability.myadded;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Hides the button (8 is View.GONE, freeing its space). This is one shared, stateless instance.
 */
public final class HideAddToHomeButtonOnEntryConsumer implements Consumer {
    public static final HideAddToHomeButtonOnEntryConsumer instance = new HideAddToHomeButtonOnEntryConsumer();

    @Override
    public final void accept(Object hwButton) {
        ((HwButton) hwButton).setVisibility(8);
    }
}
