/*
 * Stand-in for the vendor UI widget kit's compound event detector (com.huawei.uikit.hwunifiedinteract), which
 * no registry serves: the callback interface for multi-selection gestures that its users implement.
 */
package com.huawei.uikit.hwunifiedinteract.widget;

import android.view.MotionEvent;

public class HwCompoundEventDetector {
    /**
     * Receives multi-selection gestures.
     */
    public interface OnMultiSelectListener {
        /**
         * A finger slides over items to select them one after another.
         *
         * @param isSingleSlop whether the slide has just passed the touch slop
         * @param event the move event
         * @return whether the event was used
         */
        boolean onSelectContinuous(boolean isSingleSlop, MotionEvent event);

        /**
         * A single item is selected by a tap.
         *
         * @param event the event
         * @return whether the event was used
         */
        boolean onSelectDiscrete(MotionEvent event);

        /**
         * The selection gesture is cancelled.
         *
         * @param event the event
         * @return whether the event was used
         */
        boolean onCancel(MotionEvent event);
    }
}
