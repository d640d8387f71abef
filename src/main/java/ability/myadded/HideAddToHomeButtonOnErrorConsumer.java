/*
 * Stateless consumer that hides the HwButton it receives, setting it GONE so that its space is
 * freed.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HideAddToHomeButtonOnErrorConsumer implements Consumer {
    /**
     * Shared singleton. Because it has no fields it can be reused for every call, though
     * setVisibility itself belongs on the UI thread.
     */
    public static final HideAddToHomeButtonOnErrorConsumer INSTANCE = new HideAddToHomeButtonOnErrorConsumer();
    /**
     * Hides the given button. An argument that is not an HwButton throws ClassCastException.
     */
    @Override
    public void accept(Object button) {
         ((HwButton) button).setVisibility(View.GONE);
    }
}
