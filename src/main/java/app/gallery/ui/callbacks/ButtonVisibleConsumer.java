/*
 * Stateless consumer that sets a button's visibility to VISIBLE; INSTANCE is the single shared
 * object.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * 按钮默认set visible
 *
 */
public final class ButtonVisibleConsumer implements Consumer {
    public static final ButtonVisibleConsumer INSTANCE = new ButtonVisibleConsumer();

    /**
     * The raw Object is cast to HwButton, so any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        // 设置HwButton可见
        HwButton button = (HwButton)obj;
        button.setVisibility(View.VISIBLE);
    }
}
