/*
 * Handles the result of the lock-screen content request for a section presenter. On any code other
 * than 200, the current display is kept. With no items loaded yet, the view gets the no-data
 * network state; otherwise the existing page data is redrawn. On 200, the new items are appended
 * to the presenter's list and the page data is processed by the presenter.
 */
package ability.awareness;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.Optional;

/**
 * 请求数据回调
 * 
 */
public class LockScreenDataCallback implements ResultCallback {
    public final TorriFenSectionPresenter presenter;
    public final DiscoverPageData pageData;

    public LockScreenDataCallback(TorriFenSectionPresenter torriFenSectionPresenter,
        DiscoverPageData discoverPageData) {
        this.presenter = torriFenSectionPresenter;
        this.pageData = discoverPageData;
    }

    @Override
    public void onResult(Object result, int errCode) {
        ArrayList faList = (ArrayList) result;
        TorriFenSectionPresenter torriFenSectionPresenter = this.presenter;
        DiscoverPageData discoverPageData = this.pageData;
        if (errCode != 200) {
            FaLog.warn("TorriFenSectionPresenter", "fetchContentLockScreenData retCode is wrong");
            if (CollectionUtil.isEmpty(torriFenSectionPresenter.faDetailsList)) {
                // A null view is skipped by the Optional, so a failure after the view has gone
                // does nothing.
                Optional.ofNullable(torriFenSectionPresenter.view).ifPresent(NoDataNetworkConsumer.INSTANCE);
            } else {
                Optional.ofNullable(torriFenSectionPresenter.view)
                    .ifPresent(new DiscoverPageConsumer(discoverPageData));
            }
        } else {
            // Appends rather than replaces, so items from earlier loads stay in the list before
            // handlePageData runs.
            torriFenSectionPresenter.faDetailsList.addAll(faList);
            torriFenSectionPresenter.handlePageData(discoverPageData);
        }
    }
}
