/*
 * Carries a single boolean that is fixed at construction, because there is no setter, and is read
 * back through isAlwaysUseCardLongClick.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class LongClickAlwaysUseCardEvent {
    private boolean isAlwaysUseCardLongClick;

    public LongClickAlwaysUseCardEvent(boolean isAlwaysUseCardLongClick) {
        this.isAlwaysUseCardLongClick = isAlwaysUseCardLongClick;
    }

    public boolean isAlwaysUseCardLongClick() {
        return isAlwaysUseCardLongClick;
    }
}
