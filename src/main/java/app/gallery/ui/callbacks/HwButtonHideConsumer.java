package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * Stateless, so one shared INSTANCE serves every caller.
 */
public final class HwButtonHideConsumer implements Consumer {
    public static final HwButtonHideConsumer INSTANCE = new HwButtonHideConsumer();

    @Override
    public final void accept(Object o) {
        HwButton button = (HwButton) o;
        // GONE hides the button so that it takes no layout space.
        button.setVisibility(View.GONE);
    }
}
