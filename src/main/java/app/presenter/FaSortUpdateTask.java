/*
 * Persists the display order of a list of FA entries by writing each entry's list index as its
 * sortedFlag. Running as a prioritised task, it stamps the index on each FaDetails object and
 * converts it to a FormSubscribeDetail. It then checks that detail's primary key with
 * FaTableHelper and updates the entry's form-subscription row through the package context. A
 * failure on one entry is logged and the loop moves on to the next.
 */
package app.presenter;

import android.content.ContentValues;
import android.content.Context;

import app.common.data.FaTableHelper;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.List;

/**
 * 更新FaSort优先级的 Task
 *
 */
public class FaSortUpdateTask extends PriorityRunnable {
    public final List<FaDetails> faDetailsList;

    /**
     * The presenter argument is not stored; only the priority and the list are kept.
     */
    public FaSortUpdateTask(AddedFaPresenter addedFaPresenter, int priority, List
            <FaDetails> faDetailsList) {
        super(priority);
        this.faDetailsList = faDetailsList;
    }

    @Override
    public void run() {
        // Indices count null entries too, so for [a, null, c] the entry c gets flag 2, leaving a
        // gap at 1.
        for (int i = 0; i < faDetailsList.size(); i++) {
            FaDetails faDetails = faDetailsList.get(i);
            if (faDetails == null) {
                FaLog.error("AddedPresenter", "faDetails is null");
                continue;
            }
            // 按List顺序设置sorted标记
            faDetails.setSortedFlag(i);
            FormPresenter.getInstance();
            Context packageContext = EnvironmentUtil.getPackageContext();
            if (packageContext == null) {
                FaLog.error("AbilityFormPresenter", "updateSortFlag context is null");
                continue;
            }
            FormSubscribeDetail detail =
                    DataConvertUtil.faDetailsToFormSubscribe(faDetails).orElse(null);
            if (detail == null) {
                FaLog.error("AbilityFormPresenter",
                        "AbilityFormPresenter updateSortFlag formSubscribeDetail is null");
                continue;
            }
            FormSubscribeDetailTable.getInstance();
            if (!FaTableHelper.isFormSubscribeKeyValid(packageContext, detail)) {
                FaLog.error("FormSubscribeDetailTable",
                        "FormSubscribeDetailTable updateSortedFlagByBaseInfo faSubscribe primaryKey is invalid");
                continue;
            }
            ContentValues values = new ContentValues();
            // The ContentValues holds only the sortedFlag column, boxed as a Long, taken from the
            // converted detail.
            values.put("sortedFlag", Long.valueOf(detail.getSortedFlag()));
            FaTableHelper.updateFormSubscribeDetail(packageContext, detail, values);
        }
    }
}
