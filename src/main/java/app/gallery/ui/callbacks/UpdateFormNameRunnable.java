/*
 * Refreshes one entry of the added list when its form name differs from the given name. It clears
 * that entry's cached form details and tells the adapter to redraw only that item. Nothing changes
 * when the view's list is empty or does not contain the entry.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import app.presenter.cache.AddedDataCache;

/**
 * Update form name
 */
public final class UpdateFormNameRunnable implements Runnable {
    public final MyAddedView view;
    public final FaDetails details;
    public final String formName;

    public UpdateFormNameRunnable(MyAddedView view, FaDetails details, String formName) {
        this.view = view;
        this.details = details;
        this.formName = formName;
    }

    @Override
    public final void run() {
        MyAddedView view = this.view;
        FaDetails faDetails = this.details;
        String formName = this.formName;
        if (CollectionUtil.isEmpty(view.mList)) {
            FaLog.error("MyAddedView", "mList is null");
        } else {
            int index = view.mList.indexOf(faDetails);
            // indexOf relies on the details' equals. Both a changed name and a found position are
            // required, since an index of -1 is not a valid adapter position.
            if (!TextUtils.equals(formName, faDetails.getFormName()) && index >= 0) {
                AddedDataCache.getInstance().removeCache(faDetails.getFormDetails(), true);
                view.mAddedAdapter.notifyItemChanged(index);
            }
        }
    }
}
