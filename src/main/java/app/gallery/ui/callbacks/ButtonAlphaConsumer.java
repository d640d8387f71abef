/*
 * Shared stateless consumer that dims an HwButton to 40% opacity; elements must be HwButton
 * instances or the cast fails.
 */
package app.gallery.ui.callbacks;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class ButtonAlphaConsumer implements Consumer {
    public static final ButtonAlphaConsumer INSTANCE = new ButtonAlphaConsumer();

    @Override
    public final void accept(Object t) {
        ((HwButton) t).setAlpha(0.4F);
    }
}
