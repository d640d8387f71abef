/*
 * Stand-in for the vendor UI widget kit's floating bubbles animation parameters
 * (com.huawei.uikit.hwrecyclerview.layoutmanager), which no registry serves: the values that scale the bubbles
 * as they move.
 */
package com.huawei.uikit.hwrecyclerview.layoutmanager;

public class HwFloatingBubblesAnimatorParams {
    private final float maxScale;
    private final float visibleCriticalOffsetY;
    private final float selectedScaleRelativeOther;

    /**
     * @param maxScale scale of a bubble at rest
     * @param visibleCriticalOffsetY vertical offset in pixels at which a moving bubble starts to shrink
     * @param selectedScaleRelativeOther how much larger a selected bubble is than the others
     */
    public HwFloatingBubblesAnimatorParams(float maxScale, float visibleCriticalOffsetY,
        float selectedScaleRelativeOther) {
        this.maxScale = maxScale;
        this.visibleCriticalOffsetY = visibleCriticalOffsetY;
        this.selectedScaleRelativeOther = selectedScaleRelativeOther;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getVisibleCriticalOffsetY() {
        return visibleCriticalOffsetY;
    }

    public float getSelectedScaleRelativeOther() {
        return selectedScaleRelativeOther;
    }
}
