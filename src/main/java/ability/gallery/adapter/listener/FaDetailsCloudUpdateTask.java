/*
 * Merges FA details fetched from the cloud into the local details object held by a recently-used
 * card. It copies the logo, privacy URL, provider name and snapshot data onto the old object and
 * marks its snapshot URL as updated. It then picks the snapshot URL again; only when that URL
 * differs does it redraw the card's snapshot and save the use record.
 */
package ability.gallery.adapter.listener;

import android.text.TextUtils;

import app.presenter.RecentlyUsePresenter;

import ability.form.common.DataConvertUtil;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter.RecentlyHolder;
import com.huawei.abilitygallery.util.FaLog;

// 刷新recently 快捷卡片
public final class FaDetailsCloudUpdateTask implements Runnable {
    private static final String TAG = "RecentlySecondaryAdapter";

    public final RecentlySecondaryAdapter adapter;

    public final FaDetails newDetails;

    public final FaDetails oldDetails;

    public final RecentlyHolder holder;

    public final String tag;

    public FaDetailsCloudUpdateTask(RecentlySecondaryAdapter adapter, FaDetails newDetails,
        FaDetails oldDetails, RecentlyHolder holder, String tag) {
        this.adapter = adapter;
        this.newDetails = newDetails;
        this.oldDetails = oldDetails;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (adapter.mContext == null) {
            FaLog.error(TAG, "mContext is null, view or activity can be destroyed");
            return;
        }

        // A null newDetails is how a failed cloud fetch arrives here. The local details and the
        // card stay unchanged.
        if (newDetails == null) {
            LogHelper.logWithFaLabel(adapter, oldDetails, new StringBuilder(), " get fa details form cloud failed",
                TAG);
            return;
        }
        LogHelper.logWithFaLabel(adapter, oldDetails, new StringBuilder(), " get fa details form cloud success", TAG);
        // 将云侧FA的icon、隐私URL更新本地FA详情对象
        if (oldDetails != null) {
            // An empty logo URL falls back to the icon URL. For example, a new logo of "" with an
            // icon URL of "a.png" sets the old logo to "a.png".
            oldDetails.setLogoUrl(TextUtils.isEmpty(newDetails.getLogoUrl())
                ? newDetails.getFaIconUrl() : newDetails.getLogoUrl());
            oldDetails.setPrivacyUrl(newDetails.getPrivacyUrl());
            oldDetails.setCpName(newDetails.getCpName());
            oldDetails.setSnapshotDataArrayList(newDetails.getSnapshotDataArrayList());
            oldDetails.setUpdatedSnapShotUrl(true);
        }
        if (oldDetails == null) {
            return;
        }
        // The URL is read both before and after pickSnapshotUrl, and comparing the two reads shows
        // whether that call changed it. TextUtils.equals treats two nulls as equal.
        String oldSnapshotUrl = oldDetails.getFaSnapshotImages();
        DataConvertUtil.pickSnapshotUrl(oldDetails);
        String newSnapshotUrl = oldDetails.getFaSnapshotImages();
        if (!TextUtils.equals(oldSnapshotUrl, newSnapshotUrl)) {
            // An unchanged URL therefore causes no redraw and no record write.
            adapter.showSnapshot(holder, oldDetails, tag);
            RecentlyUsePresenter.getInstance().updateFaUseRecord(oldDetails);
        }
    }

}
