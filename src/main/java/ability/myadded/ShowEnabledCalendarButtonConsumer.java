/*
 * Stateless consumer that makes the HwButton it receives visible and enabled.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Shared stateless consumer. Shows the calendar button of the card manager and lets it be used.
 */
public final class ShowEnabledCalendarButtonConsumer implements Consumer {
    public static final ShowEnabledCalendarButtonConsumer INSTANCE = new ShowEnabledCalendarButtonConsumer();

    @Override
    public final void accept(Object button) {
        HwButton calendarButton = (HwButton) button;
        calendarButton.setVisibility(View.VISIBLE);
        // Enabling as well as showing clears any earlier setEnabled(false). Showing alone would
        // leave such a button visible but unclickable.
        calendarButton.setEnabled(true);
    }
}
