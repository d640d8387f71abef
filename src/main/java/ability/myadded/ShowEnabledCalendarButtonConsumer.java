package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shared stateless consumer. Shows the primary button of the card manager and lets it be used.
 */
public final class ShowEnabledCalendarButtonConsumer implements Consumer {
    public static final ShowEnabledCalendarButtonConsumer INSTANCE = new ShowEnabledCalendarButtonConsumer();

    @Override
    public final void accept(Object button) {
        HwButton primaryButton = (HwButton) button;
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setEnabled(true);
    }
}
