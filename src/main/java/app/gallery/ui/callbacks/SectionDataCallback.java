/*
 * Receives section data and appends it to the section list on the UI thread. With no main adapter
 * it only logs, and an empty result hides the section through TorriFenHideTask. Otherwise the
 * results are added to the list adapter, and an insert notification is posted with the old size as
 * its start and the result count as its length.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionListAdapter;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionMainAdapter;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * callback when result by get SectionData
 */
public final class SectionDataCallback implements ResultCallback {
    public final TorriFenSectionView view;

    public SectionDataCallback(final TorriFenSectionView view) {
        this.view = view;
    }

    /**
     *  get data done call back function
     */
    @Override
    public final void onResult(Object result, int code) {
        TorriFenSectionView view = this.view;
        ArrayList resultList = (ArrayList) result;
        // A missing main adapter stops here, so the section is neither hidden nor filled.
        if (view.mMainAdapter == null) {
            FaLog.error("TorriFenSectionView", "mMainAdapter is null");
        } else if (CollectionUtil.isEmpty(resultList)) {
            ViewUtils.runOnUiThread(new TorriFenHideTask(view));
        } else {
            ViewUtils.runOnUiThread(() -> {
                TorriFenSectionMainAdapter.InfoViewHolder infoViewHolder = view.mMainAdapter.infoViewHolder;
                List listSrc;
                // With no holder, or with another adapter type, the old size counts as 0.
                if (infoViewHolder == null) {
                    listSrc = new ArrayList();
                } else {
                    BaseAdapter adapter = infoViewHolder.getInfoView().getAdapter();
                    listSrc = adapter instanceof TorriFenSectionListAdapter
                            ? ((TorriFenSectionListAdapter) adapter).faDetailsList : new ArrayList();
                }
                // The size is read before appending, so it marks where the new items start: with 5
                // items and 3 results, the notification gets start 5 and count 3.
                int size = listSrc.size();
                TorriFenSectionMainAdapter.InfoViewHolder infoViewHolder2 = view.mMainAdapter.infoViewHolder;
                // Results are appended on the UI thread, right before the notification. With no
                // holder or a different adapter type, nothing is appended but the notification is
                // still run.
                if (infoViewHolder2 != null) {
                    BaseAdapter adapter = infoViewHolder2.getInfoView().getAdapter();
                    if (adapter instanceof TorriFenSectionListAdapter) {
                        ((TorriFenSectionListAdapter) adapter).faDetailsList.addAll(resultList);
                    }
                }
                // The count comes from the delivered list, not from how many items were actually
                // appended.
                ViewUtils.runOnUiThread(new NotifyItemInsertedRunnable(view, size, resultList.size()));
            });
        }
    }
}
