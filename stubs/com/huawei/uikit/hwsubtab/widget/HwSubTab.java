/*
 * Stand-in for the vendor UI widget kit's sub tab (com.huawei.uikit.hwsubtab), which no registry serves: one
 * tab of a HwSubTabWidget, with its text, its position in the widget and its own listener.
 */
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final CharSequence text;
    private HwSubTabListener callback;
    private int position = -1;

    HwSubTab(CharSequence text) {
        this.text = text;
    }

    /**
     * Position of the tab in its widget, -1 before it is added.
     *
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    void setPosition(int newPosition) {
        position = newPosition;
    }

    public CharSequence getText() {
        return text;
    }

    public HwSubTabListener getCallback() {
        return callback;
    }

    public void setSubTabListener(HwSubTabListener listener) {
        callback = listener;
    }
}
