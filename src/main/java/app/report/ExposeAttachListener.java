/*
 * Measures how long list items are shown. On attach it bumps an item's exposure count, stamps the
 * start time and records the visible area. On detach it adds elapsed time and ends the exposure.
 * Both callbacks map the view to an index into items through the layout manager and act only on
 * ExposeReportItem entries.
 */
package app.report;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * Tracks exposure of list items as their views attach to and detach from the window.
 *
 */
public class ExposeAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final String tag;
    public final HwRecyclerView recyclerView;
    /**
     * Fixed at construction. When false, every attach and detach event is ignored.
     */
    public final boolean visible;
    public final List items;

    /**
     * constructor
     *
     * @param visible      visible
     * @param tag          tag
     * @param recyclerView recyclerView
     * @param items        items
     */
    public ExposeAttachListener(boolean visible, String tag, HwRecyclerView recyclerView, List items) {
        this.visible = visible;
        this.tag = tag;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        int pos;

        if (!visible) {
            FaLog.error(tag, "recyclerview is invisible");
            return;
        }

        // The layout position indexes straight into items. A view with no position gives a
        // negative value, which the check below catches.
        pos = recyclerView.getLayoutManager().getPosition(view);
        FaLog.warn(tag, "onChildViewAttached pos is " + pos);
        if (items == null || pos < 0 || items.size() <= pos) {
            FaLog.warn(tag, "onChildViewAttached return");
            return;
        }

        // The raw List may hold other types. Those are skipped without counting.
        if (!(items.get(pos) instanceof ExposeReportItem)) {
            FaLog.warn(tag, "onChildViewAttached itemList is not extends from ExposeReportItem");
            return;
        }

        ExposeReportItem item = (ExposeReportItem) items.get(pos);
        // Count and start time are set on every attach, so a view scrolled back in starts a new
        // exposure.
        item.addExposeCount();
        item.setExposeStartTime(System.currentTimeMillis());
        ExposeAreaUtil.setExposeAreaToExposeReportItem(item, view);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int pos;

        if (!visible) {
            FaLog.error(tag, "recyclerview is invisible");
            return;
        }

        pos = recyclerView.getLayoutManager().getPosition(view);
        FaLog.warn(tag, "onChildViewDetached pos is " + pos);
        if (items == null || pos < 0 || items.size() <= pos) {
            FaLog.warn(tag, "onChildViewDetached return");
            return;
        }

        if (!(items.get(pos) instanceof ExposeReportItem)) {
            FaLog.warn(tag, "onChildViewDetached itemList is not extends from ExposeReportItem");
            return;
        }

        ExposeReportItem item = (ExposeReportItem) items.get(pos);
        // Detach passes the current time and then ends the exposure, matching the start time set
        // on attach.
        item.addExposeTotalTime(System.currentTimeMillis());
        item.endExpose();
    }
}
