/*
 * Stand-in for the vendor UI widget kit's multi-select state holder of HwRecyclerView
 * (com.huawei.uikit.hwrecyclerview, kept under its shipped short name), which no registry serves. Its fields
 * keep the names the kit ships them with, as its users read them.
 */
package com.huawei.uikit.hwrecyclerview.widget;

public class butx {
    /**
     * Whether a tap on an item checks it.
     */
    public boolean a;

    /**
     * Whether sliding over items checks them one after another.
     */
    public boolean b_4;

    /**
     * The item a sliding selection started on; null while no slide is going on.
     */
    public Object c;

    /**
     * Whether a sliding selection was handled.
     */
    public boolean d;

    /**
     * Whether a tap selection was handled.
     */
    public boolean e;

    /**
     * Adapter position of the item a slide last checked, -1 for none.
     */
    public int g = -1;

    /**
     * Current selection state; 3 while items can be checked.
     */
    public int h;

    /**
     * The list whose items are checked.
     */
    public final HwRecyclerView i;

    public butx(HwRecyclerView recyclerView) {
        i = recyclerView;
    }

    /**
     * Checks or unchecks the item a slide last reached.
     *
     * @param isChecked the checked state
     */
    public void f(boolean isChecked) {
        if (g != -1) {
            i.setItemChecked(g, isChecked);
        }
    }
}
