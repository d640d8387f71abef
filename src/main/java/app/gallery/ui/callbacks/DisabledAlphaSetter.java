package app.gallery.ui.callbacks;

public final class DisabledAlphaSetter implements java.util.function.Consumer
{
    public static final DisabledAlphaSetter INSTANCE = new DisabledAlphaSetter();
    @Override
    public final void accept(Object obj)
{
// The argument must be an HwButton.
com.huawei.uikit.phone.hwbutton.widget.HwButton hwButton = (com.huawei.uikit.phone.hwbutton.widget.HwButton) obj;

// The disabled alpha is applied whatever the button's current state.
hwButton.setAlpha(com.huawei.abilitygallery.ui.view.FormManagerContainer.DISABLED_ALPHA);
}
}
