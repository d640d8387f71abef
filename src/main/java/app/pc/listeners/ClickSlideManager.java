/*
 * Contract for the recycler's layout manager, used by the edge listeners to read visible positions
 * and enable sliding.
 */
package app.pc.listeners;

public interface ClickSlideManager {
    int findFirstCompletelyVisibleItemPosition();

    int findLastCompletelyVisibleItemPosition();

    void setSlideEnabled(boolean enabled);
}
