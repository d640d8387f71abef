/*
 * Consumer that makes the HwButton it receives VISIBLE, reversing what HideFavoritesButtonConsumer
 * does to a button.
 */
package ability.myadded;

import android.view.View;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

/**
 * 显示按钮消费者
 */
public final class ShowFavoritesButtonConsumer implements Consumer {
    /**
     * Stateless, so one shared instance serves all calls. Each argument must be an HwButton.
     */
    public static final ShowFavoritesButtonConsumer INSTANCE = new ShowFavoritesButtonConsumer();

    /**
     * Only visibility changes, so an earlier setEnabled(false) stays in effect;
     * ShowEnabledCalendarButtonConsumer, by contrast, also enables.
     */
    @Override
    public void accept(Object button) {
        ((HwButton) button).setVisibility(View.VISIBLE);
    }
}
