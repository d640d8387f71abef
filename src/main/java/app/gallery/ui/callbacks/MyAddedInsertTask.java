/*
 * Inserts the pending details into the added-items list right after position 0, updates the empty
 * prompt, then tells the adapter about the inserted range.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

public final class MyAddedInsertTask implements Runnable {
    public final MyAddedView view;
    public final List details;

    public MyAddedInsertTask(MyAddedView view, List details) {
        this.view = view;
        this.details = details;
    }

    @Override
    public final void run() {
        FaLog.info("MyAddedView", "itemRangeInsert called");
        // The size is taken before clear() empties the source list; e.g. three items go to
        // positions 1 to 3, and the notify call still gets 3.
        int size = details.size();
        view.mList.addAll(1, details);
        view.updateEmptyPromptVisibility();
        details.clear();
        view.mAddedAdapter.notifyItemRangeInserted(1, size);
    }
}
