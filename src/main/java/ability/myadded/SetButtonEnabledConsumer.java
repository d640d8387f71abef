package ability.myadded;

import android.view.View;
import android.widget.TextView;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class SetButtonEnabledConsumer implements Consumer {
    public final boolean enabled;

    @Override
    public final void accept(Object object) {
        boolean enabled = this.enabled;
        TextView view = (HwButton)object;
        view.setVisibility(View.VISIBLE);
        // Inverted: true gives a disabled button at alpha 0.4, and false gives an enabled one at
        // full alpha.
        view.setEnabled(enabled ^ true);
        float alpha;
        if (enabled)
            alpha = 0.4F;
        else {
            alpha = 1.0F;
        }
        view.setAlpha(alpha);
    }

    public SetButtonEnabledConsumer(boolean enabled) {
        this.enabled = enabled;
    }
}
