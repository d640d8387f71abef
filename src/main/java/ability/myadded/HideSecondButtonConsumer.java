package ability.myadded;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shared stateless consumer. Casts the argument to HwButton and sets it GONE.
 */
public final class HideSecondButtonConsumer implements Consumer {
    public static final HideSecondButtonConsumer instance = new HideSecondButtonConsumer();

    @Override
    public final void accept(Object button) {
        ((HwButton) button).setVisibility(8);
    }
}
