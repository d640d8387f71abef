/*
 * Stateless consumer that hides the HwButton it receives by setting it GONE.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

//隐藏按钮
public final class HideFavoritesButtonOnEntryConsumer implements Consumer {
    /**
     * Shared instance; calling accept again on a button that is already hidden leaves it GONE, so
     * repeated calls change nothing.
     */
    public static final HideFavoritesButtonOnEntryConsumer INSTANCE = new HideFavoritesButtonOnEntryConsumer();
    /**
     * Hides the given button. An argument that is not an HwButton throws ClassCastException.
     */
    @Override
    public void accept(Object button) {
         ((HwButton) button).setVisibility(View.GONE);
    }
}
