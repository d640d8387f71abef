package com.huawei.quickabilitycenter.component;

/**
 * Told how a keyguard dismiss request of the quick center goes.
 */
public interface IQuickKeyguardCallback {
    /**
     * The keyguard is being shown to the user after a dismiss request.
     */
    void onShowKeyguard();

    /**
     * The user cancelled the dismiss, or it failed.
     */
    void onDismissCancel();

    /**
     * The keyguard is gone.
     *
     * @param isAnimationDismiss whether the page goes away with the secure dismiss animation
     */
    void onDismissSucceeded(boolean isAnimationDismiss);
}
