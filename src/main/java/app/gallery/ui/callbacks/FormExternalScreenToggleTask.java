/*
 * Updates the external-screen button of a form manager container after an add-to-external-device
 * result. When the form was added it shows the "added" label and passes false as the last
 * argument; otherwise it shows the "add" label and passes true.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import ability.resource.StringResources;

public final class FormExternalScreenToggleTask implements Runnable {
    /**
     * The callback whose formManagerContainer owns the button being updated.
     */
    private final FormManagerContainer.ExternalDeviceTask container;

    private final boolean addedToExternal;

    @Override
    public final void run() {
        FormManagerContainer.ExternalDeviceTask externalDeviceCallback = container;
        boolean isAddExternalDevice = addedToExternal;
        // Both branches target binding.externalScreenButton; only the label and the last flag
        // differ.
        if (!isAddExternalDevice) {
            FormManagerContainer formManagerContainer = externalDeviceCallback.formManagerContainer;
            formManagerContainer.updateButtonState(formManagerContainer.binding.externalScreenButton,
                StringResources.form_manager_view_add_to_external_screen, true);
        } else {
            FormManagerContainer formManagerContainer = externalDeviceCallback.formManagerContainer;
            formManagerContainer.updateButtonState(formManagerContainer.binding.externalScreenButton,
                StringResources.form_manager_view_added_to_external_screen, false);
        }
    }

    public FormExternalScreenToggleTask(FormManagerContainer.ExternalDeviceTask externalDeviceCallback,
                                        boolean isAddExternalDevice) {
        this.container = externalDeviceCallback;
        this.addedToExternal = isAddExternalDevice;
    }
}
