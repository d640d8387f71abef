/*
 * Consumer that enables the HwButton passed to it and also makes it visible, but only when the
 * owner's context is not in simple mode and launcher forms are enabled.
 */
package ability.myadded;

import android.view.View;

import app.presenter.LauncherFormPresenter;

import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * 按钮启用消费者
 */
public final class ButtonEnableConsumer implements Consumer {
    public final FormManagerViewController owner;

    public ButtonEnableConsumer(FormManagerViewController owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object button) {
        // The argument must be an HwButton, or the cast throws ClassCastException.
        HwButton btn = (HwButton) button;
        if (!ResourceUtil.getSimpleMode(owner.context)
                && LauncherFormPresenter.getInstance().isLauncherFormEnabled()) {
            btn.setVisibility(View.VISIBLE);
        }
        // Enabling happens whatever the visibility check decides.
        btn.setEnabled(true);
    }
}
