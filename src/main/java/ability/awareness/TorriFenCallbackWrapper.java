/*
 * Updates TorriFenSectionPresenter's paging state before forwarding a list result to the wrapped
 * callback. It reopens canLoadMore, empties batchData on code 200, and closes canLoadMore again
 * when remainingData is empty. A null list is forwarded as a new empty list with the same code, so
 * the wrapped callback never receives null.
 */
package ability.awareness;

import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import ability.form.callback.ResultCallback;

import java.util.ArrayList;

/**
 * torriFen callback wrapper
 */
public final class TorriFenCallbackWrapper implements ResultCallback {
    public final TorriFenSectionPresenter presenter;

    public final ResultCallback callback;

    public TorriFenCallbackWrapper(TorriFenSectionPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object value, int retCode) {
        TorriFenSectionPresenter torriFenSectionPresenter = presenter;
        ResultCallback iResultCallback = callback;
        ArrayList listAll = (ArrayList) value;
        // Set true first so that remainingData alone, checked below, decides whether loading more
        // stays possible after this result.
        torriFenSectionPresenter.canLoadMore = true;
        if (200 == retCode) {
            torriFenSectionPresenter.batchData.clear();
        }

        // determine whether the data is fully loaded
        if (CollectionUtil.isEmpty(torriFenSectionPresenter.remainingData)) {
            torriFenSectionPresenter.canLoadMore = false;
        }
        if (listAll == null) {
            FaLog.error("TorriFenSectionPresenter", "data is null");
            iResultCallback.onResult(new ArrayList<>(), retCode);
            return;
        }
        iResultCallback.onResult(listAll, retCode);
    }
}
