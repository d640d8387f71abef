package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shows the button but disables it. This is one shared, stateless instance.
 */
public final class ShowDisabledButton implements Consumer {
    public static final ShowDisabledButton instance = new ShowDisabledButton();

    @Override
    public final void accept(Object hwButton) {
        ((HwButton) hwButton).setVisibility(View.VISIBLE);
        ((HwButton) hwButton).setEnabled(false);
    }
}
