/*
 * Shared consumer that sets a button's alpha to 0.4.
 */
package app.gallery.ui.callbacks;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * 将按钮置为半透明
 */
public final class FormButtonDimmer implements Consumer {
    public static final FormButtonDimmer instance = new FormButtonDimmer();

    @Override
    public final void accept(Object button) {
        // The argument must be an HwButton; any other type throws ClassCastException.
        HwButton formButton = (HwButton) button;
        formButton.setAlpha(0.4F);
    }
}
