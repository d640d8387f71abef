/*
 * Holds the state shared by the left and right edge-button listeners of a horizontal recycler.
 * This state is the recycler, its layout manager when that manager implements ClickSlideManager,
 * the two buttons, and cached first and last positions. The listeners write those positions on
 * each click and read them back when no item is fully visible.
 */
package app.pc.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.ui.component.HorizontalOverScrollRecyclerView;
import com.huawei.abilitygallery.ui.pc.ClickSlideButton;
import com.huawei.abilitygallery.util.FaLog;

public class EdgeButtonController {
    public final HorizontalOverScrollRecyclerView contentRecycler;

    /**
     * -2 means nothing is cached yet, and while it holds, the listeners skip the cached-position
     * fallback.
     */
    public int firstPosition = -2;

    /**
     * Page width the listeners use to derive the cached position at the far end of a scroll
     * target.
     */
    public int itemsPerPage = 1;

    public ClickSlideButton leftButton;

    /**
     * Stays null when the recycler's layout manager does not implement ClickSlideManager, and both
     * edge listeners then log and return without scrolling.
     */
    public ClickSlideManager layoutManager;

    public int lastPosition = -2;

    public ClickSlideButton rightButton;

    public EdgeButtonController(@NonNull HorizontalOverScrollRecyclerView contentRecycler,
                                ClickSlideButton leftButton,
                                ClickSlideButton rightButton) {
        this.contentRecycler = contentRecycler;
        RecyclerView.LayoutManager layoutManager = this.contentRecycler.getLayoutManager();
        if (layoutManager instanceof ClickSlideManager) {
            this.layoutManager = (ClickSlideManager) layoutManager;
        } else {
            FaLog.error("PcRecyclerviewButtonListener", "layoutManager in contentRv is not instance of ClickSlide");
        }

        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }
}
