/*
 * Carries the optional custom label for one card's add-to-home button, read from the kit data.
 */
package com.huawei.abilitygallery.support.expose.entities.abilitykit;

/**
 * Add-to-desktop settings of one card in the kit data json (key "addDesktopInfo" of an
 * AbilityDetail). The button text, when present, replaces the default text of the add-to-home
 * button.
 */
public class AddDesktopInfo {
    /**
     * Null until setButtonText is called or the field is filled from JSON.
     */
    private String buttonText;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
