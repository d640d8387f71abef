/*
 * Wraps one boolean that is fixed at construction, since there is no setter, and is read back
 * through isFaCardLongClick.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class LongClickFaCardEvent {
    private boolean isFaCardLongClick;

    public LongClickFaCardEvent(boolean isFaCardLongClick) {
        this.isFaCardLongClick = isFaCardLongClick;
    }

    public boolean isFaCardLongClick() {
        return isFaCardLongClick;
    }
}
