/*
 * Consumer that hides the HwButton it receives, setting View.GONE so the button takes no layout
 * space.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shared stateless consumer. The argument must be an HwButton, which is set to GONE.
 */
public final class HideExternalScreenButtonConsumer implements Consumer {
    public static final HideExternalScreenButtonConsumer instance = new HideExternalScreenButtonConsumer();

    /**
     * Null passes the cast and throws NullPointerException on the call.
     */
    @Override
    public final void accept(Object button) {
        ((HwButton) button).setVisibility(View.GONE);
    }
}
