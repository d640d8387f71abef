/*
 * Shared stateless consumer that hides each HwButton it receives by setting it GONE, which also
 * frees its layout space; any other object type fails the cast.
 */
package app.gallery.ui.callbacks;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HideButtonConsumer implements Consumer {
    public static final HideButtonConsumer INSTANCE = new HideButtonConsumer();

    @Override
    public final void accept(Object obj) {
        HwButton button = (HwButton) obj;
        button.setVisibility(View.GONE);
    }
}
