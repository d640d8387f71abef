/*
 * Carries the new night mode to event bus subscribers; whoever posts it sets the mode before
 * posting.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

/**
 * Eventbus event posted when the system switches between light and dark theme. The night mode is
 * the night bits of the new configuration's uiMode (UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO).
 */
public class NightModeChangeEvent {
    /**
     * Zero until set, which is the value of UI_MODE_NIGHT_UNDEFINED.
     */
    private int nightMode;

    public int getNightMode() {
        return nightMode;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }
}
