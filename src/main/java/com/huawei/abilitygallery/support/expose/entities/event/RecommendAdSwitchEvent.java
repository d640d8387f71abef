/*
 * Mutable holder for a single switch state. The state is false until setRecommendSwitchState is
 * called.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class RecommendAdSwitchEvent {
    private boolean isRecommendSwitchState;

    public boolean isRecommendSwitchState() {
        return isRecommendSwitchState;
    }

    public void setRecommendSwitchState(boolean recommendSwitchState) {
        isRecommendSwitchState = recommendSwitchState;
    }
}
