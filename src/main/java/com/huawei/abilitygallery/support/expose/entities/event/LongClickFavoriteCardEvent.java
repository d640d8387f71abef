/*
 * Carries a single boolean that is fixed at construction, because there is no setter, and is read
 * back through isFavoriteCardLongClick.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class LongClickFavoriteCardEvent {
    private boolean isFavoriteCardLongClick;

    public LongClickFavoriteCardEvent(boolean isFavoriteCardLongClick) {
        this.isFavoriteCardLongClick = isFavoriteCardLongClick;
    }

    public boolean isFavoriteCardLongClick() {
        return isFavoriteCardLongClick;
    }
}
