/*
 * Consumer that hides a given HwButton by setting it GONE.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Stateless shared instance that sets the HwButton it is given to GONE.
 */
public final class HideCalendarButtonOnErrorConsumer implements Consumer{
    public static final HideCalendarButtonOnErrorConsumer INSTANCE = new HideCalendarButtonOnErrorConsumer();

    /**
     * A non-HwButton argument throws ClassCastException; null throws NullPointerException at
     * setVisibility.
     */
    @Override
    public final void accept( Object target) {
        ((HwButton)target).setVisibility(View.GONE);
    }
}
