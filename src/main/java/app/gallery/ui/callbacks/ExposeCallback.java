/*
 * Exposure hooks whose three methods all default to doing nothing, so an implementer overrides
 * only the ones it needs.
 */
package app.gallery.ui.callbacks;

public interface ExposeCallback {
    default void adaptDeviceType() {
    }

    default void addExposeTime(long timeStamp) {
    }

    default void reportExposeItem() {
    }
}
