/*
 * Mirrors the checkbox state into the container's checkedFlag as an int, 1 when checked and 0 when
 * unchecked, overwriting any earlier value on every change.
 */
package app.gallery.ui.callbacks;

import android.widget.CompoundButton;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public final class FormManagerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final FormManagerContainer formManagerContainer;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.formManagerContainer.checkedFlag = isChecked ? 1 : 0;
    }

    public FormManagerCheckedChangeListener(FormManagerContainer formManagerContainer) {
        this.formManagerContainer = formManagerContainer;
    }
}
