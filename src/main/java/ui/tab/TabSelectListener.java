package ui.tab;

/**
 * tab select listener
 */
public interface TabSelectListener {
    /**
     * on tab select
     *
     * @param position The specified location.
     */
    void onTabSelect(int position);

    /**
     * on tab reselect
     *
     * @param position The specified location.
     */
    void onTabReselect(int position);
}
