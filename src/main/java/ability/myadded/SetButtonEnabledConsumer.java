package ability.myadded;

import android.view.View;
import android.widget.TextView;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class SetButtonEnabledConsumer implements Consumer {
    public final boolean disabled;

    @Override
    public final void accept(Object object) {
        TextView view = (HwButton)object;
        view.setVisibility(View.VISIBLE);
        // true gives a disabled button at alpha 0.4, and false gives an enabled one at full alpha.
        view.setEnabled(!disabled);
        float alpha;
        if (disabled)
            alpha = 0.4F;
        else {
            alpha = 1.0F;
        }
        view.setAlpha(alpha);
    }

    public SetButtonEnabledConsumer(boolean disabled) {
        this.disabled = disabled;
    }
}
