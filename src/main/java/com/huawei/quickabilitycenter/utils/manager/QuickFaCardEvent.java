/*
 * Immutable value of one card operation; an event built without a child view carries null there.
 */
package com.huawei.quickabilitycenter.utils.manager;

import com.huawei.quickabilitycenter.xiaoyirecommender.ui.ChildViewInfo;

/**
 * A choice made on a quick center card (its pop dialog, drag or edit button), posted to the page that holds the card.
 * The type tells the operation, the position the card; a recommender card also names its child view.
 */
public class QuickFaCardEvent {
    private final int type;

    private final int position;

    private final ChildViewInfo childViewInfo;

    /**
     * Used for ordinary cards and chains to the full constructor with no child view.
     */
    public QuickFaCardEvent(int type, int position) {
        this(type, position, null);
    }

    public QuickFaCardEvent(int type, int position, ChildViewInfo childViewInfo) {
        this.type = type;
        this.position = position;
        this.childViewInfo = childViewInfo;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public ChildViewInfo getChildViewInfo() {
        return childViewInfo;
    }
}
