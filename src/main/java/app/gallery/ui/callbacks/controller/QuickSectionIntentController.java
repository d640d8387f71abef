/*
 * Lazily created singleton with no state of its own, built by double-checked locking.
 */
package app.gallery.ui.callbacks.controller;

/**
 * The controller of the intents that open quick-center section pages: one shared instance. The
 * checks of a section intent are made by its callers, which log under this controller's name.
 */
public final class QuickSectionIntentController {
    /**
     * Volatile, so a thread that skips the lock sees a fully built instance.
     */
    private static volatile QuickSectionIntentController instance;

    private QuickSectionIntentController() {
    }

    public static QuickSectionIntentController getInstance() {
        // The unlocked check avoids the lock once the instance exists. The check inside the lock
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (QuickSectionIntentController.class) {
                if (instance == null) {
                    instance = new QuickSectionIntentController();
                }
            }
        }
        return instance;
    }
}
