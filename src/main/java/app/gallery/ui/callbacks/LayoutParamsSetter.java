/*
 * Consumer that applies one fixed LayoutParams object to every HwButton passed in, so all buttons
 * handled by one instance share that object; any other type fails the cast.
 */
package app.gallery.ui.callbacks;

import android.view.ViewGroup;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class LayoutParamsSetter implements Consumer {
    public final ViewGroup.LayoutParams layoutParams;

    public LayoutParamsSetter(final ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public final void accept(Object obj) {
        ((HwButton) obj).setLayoutParams(this.layoutParams);
    }
}
