/*
 * Runs on the UI thread with the cloud lookup result for a recently used card. When cloud details
 * arrive, it copies the logo, privacy URL, provider name and snapshot list into the local details.
 * The logo URL falls back to the icon URL when it is empty, and the snapshot URL is marked as
 * updated. It then re-picks the snapshot URL and, only if that changed, reloads the card's
 * snapshot and saves the updated usage record. A missing adapter context or a null cloud result
 * only logs.
 */
package ability.gallery.adapter.listener;

import android.text.TextUtils;

import ability.form.common.DataConvertUtil;

import app.util.LogHelper;
import app.presenter.RecentlyUsePresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.util.FaLog;

public final class RecentlyCloudDetailsRunnable implements Runnable {
    public final RecentlyAdapter adapter;
    public final FaDetails cloudDetails;
    public final FaDetails localDetails;
    public final RecentlyAdapter.RecentlyHolder cardHolder;
    public final String holderTag;

    public RecentlyCloudDetailsRunnable(RecentlyAdapter recentlyAdapter, FaDetails cloudDetails, FaDetails localDetails,
                                        RecentlyAdapter.RecentlyHolder recentlyHolder, String holderTag) {
        this.adapter = recentlyAdapter;
        this.cloudDetails = cloudDetails;
        this.localDetails = localDetails;
        this.cardHolder = recentlyHolder;
        this.holderTag = holderTag;
    }

    @Override
    public final void run() {
        RecentlyAdapter recentlyAdapter = this.adapter;
        RecentlyAdapter.RecentlyHolder recentlyHolder = this.cardHolder;
        if (recentlyAdapter.mContext == null) {
            FaLog.error("RecentlyAdapter", "mContext is empty, view or activity can be destroyed");
        } else if (cloudDetails == null) {
            LogHelper.logAdapterMessage(recentlyAdapter, localDetails, new StringBuilder(), " get fa details form cloud failed", "RecentlyAdapter");
        } else {
            LogHelper.logAdapterMessage(recentlyAdapter, localDetails, new StringBuilder(), " get fa details form cloud success", "RecentlyAdapter");
            if (localDetails != null) {
                String logoUri = TextUtils.isEmpty(cloudDetails.getLogoUrl()) ? cloudDetails.getFaIconUrl() : cloudDetails.getLogoUrl();
                localDetails.setLogoUrl(logoUri);
                localDetails.setPrivacyUrl(cloudDetails.getPrivacyUrl());
                localDetails.setCpName(cloudDetails.getCpName());
                localDetails.setSnapshotDataArrayList(cloudDetails.getSnapshotDataArrayList());
                // RecentlyFormAcquireRunnable reads this flag and skips a further cloud fetch for
                // these details.
                localDetails.setUpdatedSnapShotUrl(true);
            }
            // The URL from before the pick is kept so the comparison below can tell whether a
            // reload is needed; equal URLs, including both being null, skip the reload and the
            // record update.
            String presetUrl = localDetails.getFaSnapshotImages();
            DataConvertUtil.pickSnapshotUrl(localDetails);
            if (!TextUtils.equals(presetUrl, localDetails.getFaSnapshotImages())) {
                recentlyAdapter.loadSnapshot(recentlyHolder, localDetails, holderTag);
                RecentlyUsePresenter.getInstance().updateFaUseRecord(localDetails);
            }
        }
    }
}
