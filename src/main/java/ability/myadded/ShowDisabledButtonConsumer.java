/*
 * Shows the button it receives, but disabled. The shared stateless instance is applied to the
 * calendar button when the calendar type is 1.
 */
package ability.myadded;

import android.view.View;
import android.widget.TextView;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class ShowDisabledButtonConsumer implements Consumer{
    public static final ShowDisabledButtonConsumer INSTANCE = new ShowDisabledButtonConsumer();

    @Override
    public final void accept(Object target) {
        TextView view = (HwButton)target;
        view.setVisibility(View.VISIBLE);
        view.setEnabled(false);
    }
}
