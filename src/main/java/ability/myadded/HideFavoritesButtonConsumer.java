/*
 * Consumer that sets the HwButton given to it to View.GONE.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shared stateless consumer. Throws on non-HwButton arguments, otherwise sets the button GONE.
 */
public final class HideFavoritesButtonConsumer implements Consumer {
    /**
     * One instance is enough because accept keeps nothing between calls.
     */
    public static final HideFavoritesButtonConsumer instance = new HideFavoritesButtonConsumer();

    @Override
    public final void accept(Object button) {
        ((HwButton) button).setVisibility(View.GONE);
    }
}
