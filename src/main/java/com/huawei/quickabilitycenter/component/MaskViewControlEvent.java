/*
 * Immutable carrier of a card list for posting; the list is kept as passed, so later changes to it
 * show through the getter.
 */
package com.huawei.quickabilitycenter.component;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.List;

/**
 * Posted after the privacy switches of the quick center cards were set, so each card's mask follows its switch.
 */
public class MaskViewControlEvent {
    private final List<FaDetails> faDetailsList;

    public MaskViewControlEvent(List<FaDetails> faDetailsList) {
        this.faDetailsList = faDetailsList;
    }

    public List<FaDetails> getFaDetailsList() {
        return faDetailsList;
    }
}
