/*
 * Task that persists a display order: it walks the given list and writes each form's position as
 * its sortedFlag, with one provider update per form. Each FaDetails is also changed in place, so
 * the in-memory order matches what is stored. The priority given to the constructor is handed to
 * PriorityRunnable.
 */
package ability.form.repository.store;

import android.content.ContentValues;
import android.content.Context;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.List;
import java.util.Objects;

/**
 * the TorriFenSortUpdater
 *
 */
public class TorriFenSortUpdater extends PriorityRunnable {
    public final TorriFenFormDetailPresenter presenter;

    public final List detailList;

    public TorriFenSortUpdater(
            TorriFenFormDetailPresenter presenter, int priority, List detailList) {
        super(priority);
        this.presenter = presenter;
        this.detailList = detailList;
    }

    @Override
    public void run() {
        List faDetailsList = detailList;
        // The index, not any earlier flag, becomes the new order; for example, the list [A, null,
        // B] gives A flag 0 and B flag 2, because a null slot is skipped but still counted.
        for (int startIndex = 0; startIndex < faDetailsList.size(); ++startIndex) {
            FaDetails faDetails = (FaDetails) faDetailsList.get(startIndex);
            if (faDetails != null) {
                faDetails.setSortedFlag(startIndex);
                // Throws NullPointerException when the task was built with a null presenter,
                // though the loop does not otherwise use the presenter.
                Objects.requireNonNull(presenter);
                TorriFenFormDetail torriFenFormDetail =
                        FaTableHelper.toTorriFenFormDetail(faDetails).orElse(null);
                Context context = EnvironmentUtil.getProviderContext();
                int updateNumber = 0;
                // A failed key check is logged and leaves updateNumber at 0 for this item, and the
                // loop moves on to the next form.
                if (!FaTableHelper.isTorriFenFormKeyValid(context, torriFenFormDetail)) {
                    FaLog.error("TorriFenFormDetailTable", "updateSortedFlag primaryKey is invalid");
                } else {
                    ContentValues contentValues = new ContentValues();
                    //排序标识
                    contentValues.put("sortedFlag", Long.valueOf(torriFenFormDetail.getSortedFlag()));
                    // The row is addressed by form id, and only sortedFlag is written.
                    updateNumber = FaTableHelper.updateTorriFenFormById(
                        context, torriFenFormDetail, contentValues, torriFenFormDetail.getFormId());
                }
                // Success is reported per item as updateNumber > 0.
                FaLog.info("TorriFenFormDetailPresenter", "updateSortedFlag："
                        + faDetails.getFormDetails()
                        + " update sorted is success："
                        + (updateNumber > 0));
            }
        }
    }
}
