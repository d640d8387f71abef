/*
 * Disables the button it receives and leaves its visibility as it is. The one shared instance
 * holds no state, so any caller can reuse it.
 */
package ability.myadded;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class DisableButtonConsumer implements Consumer {
    public static final DisableButtonConsumer INSTANCE = new DisableButtonConsumer();

    @Override
    public final void accept(Object object) {
        ((HwButton)object).setEnabled(false);
    }
}
