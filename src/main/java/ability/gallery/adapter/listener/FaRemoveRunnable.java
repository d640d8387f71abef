/*
 * Removes one FaDetails from the adapter when run, by finding its current index in mItems and
 * passing that index to remove.
 */
package ability.gallery.adapter.listener;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;

public final class FaRemoveRunnable implements Runnable {
    public final BaseAdapter adapter;
    public final FaDetails faDetails;

    public FaRemoveRunnable(BaseAdapter baseAdapter, FaDetails faDetails) {
        this.adapter = baseAdapter;
        this.faDetails = faDetails;
    }

    @Override
    public final void run() {
        BaseAdapter baseAdapter = this.adapter;
        FaDetails faDetails = this.faDetails;
        // indexOf matches with equals and yields -1 when the item is no longer in the list; what
        // remove then does is decided by BaseAdapter.
        baseAdapter.remove(baseAdapter.mItems.indexOf(faDetails));
    }
}
