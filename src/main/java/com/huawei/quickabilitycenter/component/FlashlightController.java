package com.huawei.quickabilitycenter.component;

/**
 * The torch of the back camera, as the quick center tool box switches it.
 */
public interface FlashlightController {
    /**
     * Told when the torch changes.
     */
    interface FlashlightListener {
        /**
         * The torch went on or off.
         *
         * @param enabled whether it is on
         */
        void onFlashlightChanged(boolean enabled);

        /**
         * The torch could not be switched.
         */
        void onFlashlightError();

        /**
         * The torch became available or unavailable.
         *
         * @param available whether it can be switched
         */
        void onFlashlightAvailabilityChanged(boolean available);
    }
}
