/*
 * Carries a page column and an enter or exit state. The class constants supply the usual values, 1
 * to 4 for the column and 10 or 11 for the state, but the constructor accepts any int for either.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class FormManagerViewEvent {
    public static final int CLASSIFICATION = 1;
    public static final int CLASSIFICATION_SECOND_PAGE = 2;
    public static final int RECOMMEND = 3;
    public static final int BALI_OUTER_SCREEN_ZONE_PAGE = 4;

    // page into form manager view
    public static final int ENTER_FORM_MANAGER_VIEW = 10;
    // page exit form manager view
    public static final int EXIT_FORM_MANAGER_VIEW = 11;

    private int column;

    private int state;

    public FormManagerViewEvent(int column, int state) {
        this.column = column;
        this.state = state;
    }

    public int getColumn() {
        return column;
    }

    public int getState() {
        return state;
    }
}
