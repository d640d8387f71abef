/*
 * Sets a card's check box to hidden, or to visible and enabled or disabled, from the controller's
 * current card data.
 */
package ability.myadded;

import android.view.View;
import android.widget.CheckBox;

import com.huawei.abilitygallery.util.FaDetailsDataUtil;

import java.util.function.Consumer;

public final class CheckBoxStateUpdater implements Consumer {
    public final boolean disabled;
    public final FormManagerViewController holder;

    public CheckBoxStateUpdater(FormManagerViewController holder, boolean disabled) {
        this.holder = holder;
        this.disabled = disabled;
    }

    @Override
    public final void accept(Object box) {
        FormManagerViewController controller = this.holder;
        boolean isDisabled = this.disabled;
        CheckBox checkBox = (CheckBox) box;
        // These cards get no check box at all; INVISIBLE keeps its layout space.
        if (FaDetailsDataUtil.isXiaoYiRecommenderFaDetails(controller.formData.getCurrentFaDetails())) {
            checkBox.setVisibility(View.INVISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setEnabled(!isDisabled);
            // A disabled box is also drawn at 40% opacity.
            checkBox.setAlpha(isDisabled ? 0.4F : 1F);
        }
    }
}
