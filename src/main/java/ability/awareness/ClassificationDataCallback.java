/*
 * Handles one page of classification data for ClassificationSecondaryPresenter and updates both
 * its item list and its view. The view is first told that the local data pass has finished. A null
 * result then stops the loading state. A page with items is filtered, and the kept items are
 * appended to the presenter's faDetailsList, after which the view is told which range was
 * inserted. An empty page stops the load-more state. The next query parameters are built from
 * every non-null page before the list is touched, so the presenter can ask for the following page.
 */
package ability.awareness;

import ability.form.callback.ResultCallback;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Classification data callback
 *
 */

public final class ClassificationDataCallback implements ResultCallback {
    public final ClassificationSecondaryPresenter presenter;

    @Override
    public final void onResult(Object result, int retCode) {
        ServiceCategoryData data = (ServiceCategoryData) result;
        // This runs before data is checked, so it happens for a null result as well; a null view
        // skips every view call in this method.
        Optional.ofNullable(presenter.view)
                .ifPresent(ClassificationSecondaryPresenter.ClassificationView::dealDataFromLocalFinish);
        if (data == null) {
            FaLog.error(TAG, "mHagServiceCardModel is null");
            Optional.ofNullable(presenter.view).ifPresent(LoadingStopConsumer.INSTANCE);
        } else {
            FaLog.info(TAG, LogHelper.newBuilder("category name is ").append(data.getCategoryName()).toString());
            // Next-page parameters come from the response even when it carries no items, so an
            // empty last page still updates them.
            presenter.createNextQueryParams(data);
            if (data.getFaDetailsArrayList() != null && data.getFaDetailsArrayList().size() != 0) {
                // size is the list length before appending and becomes the start index of the
                // inserted range; for example, 10 existing items and 3 kept items give an
                // insertion at index 10 with a count of 3.
                int size = presenter.faDetailsList.size();
                // addSize counts raw items including the removed ones, so it is only logged and
                // never used for the range.
                int addSize = data.getFaDetailsArrayList().size();
                ArrayList list = new ArrayList<>();
                for (FaDetails details : data.getFaDetailsArrayList()) {
                    if (FaValidCheckUtil.isClassificationFaNeedRemove(details)) {
                        LogHelper.logDetails(details, LogHelper.newBuilder("refreshFaData: "), " need remove", TAG);
                        continue;
                    }
                    // Each kept item gets form id 0 and form type 2 before it joins the shared
                    // list.
                    details.setFormId(0L);
                    details.setFormType(2);
                    list.add(details);
                }
                presenter.faDetailsList.addAll(list);
                FaLog.info(TAG, "add size is " + addSize);
                Optional.ofNullable(presenter.view).ifPresent(new ItemRangeInsertedConsumer(size, list));
            } else {
                FaLog.info(TAG, "no more data from cloud");
                Optional.ofNullable(presenter.view).ifPresent(LoadingMoreStopConsumer.INSTANCE);
            }
        }
    }

    public ClassificationDataCallback(ClassificationSecondaryPresenter presenter) {
        this.presenter = presenter;
    }

    private static final String TAG = "ClassificationSecondaryPresenter";
}
