package ability.gallery.adapter.listener;

import android.text.TextUtils;

import ability.form.common.DataConvertUtil;

import app.util.LogHelper;
import app.presenter.RecentlyUsePresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Merges cloud FA details into the local record. The snapshot is reloaded and the use record saved
 * only when the picked snapshot URL changes.
 */
public final class RecentlyCloudDetailsRunnable implements Runnable {
    public final RecentlyAdapter adapter;
    public final FaDetails cloudDetails;
    public final FaDetails localDetails;
    public final RecentlyAdapter.RecentlyHolder cardHolder;
    public final String holderTag;

    public RecentlyCloudDetailsRunnable(RecentlyAdapter recentlyAdapter, FaDetails faDetails, FaDetails faDetails2,
                                        RecentlyAdapter.RecentlyHolder recentlyHolder, String str) {
        this.adapter = recentlyAdapter;
        this.cloudDetails = faDetails;
        this.localDetails = faDetails2;
        this.cardHolder = recentlyHolder;
        this.holderTag = str;
    }

    @Override
    public final void run() {
        RecentlyAdapter recentlyAdapter = this.adapter;
        FaDetails faDetails = this.cloudDetails;
        FaDetails faDetails2 = this.localDetails;
        RecentlyAdapter.RecentlyHolder recentlyHolder = this.cardHolder;
        String str = this.holderTag;
        // A null mContext means the adapter's view is gone, so nothing is merged or loaded.
        if (recentlyAdapter.mContext == null) {
            FaLog.error("RecentlyAdapter", "mContext is empty, view or activity can be destroyed");
        } else if (faDetails == null) {
            LogHelper.logAdapterMessage(recentlyAdapter, faDetails2, new StringBuilder(), " get fa details form cloud failed", "RecentlyAdapter");
        } else {
            LogHelper.logAdapterMessage(recentlyAdapter, faDetails2, new StringBuilder(), " get fa details form cloud success", "RecentlyAdapter");
            if (faDetails2 != null) {
                // The cloud logo URL is preferred. If it is empty, the cloud icon URL is used
                // instead.
                String logoUri = TextUtils.isEmpty(faDetails.getLogoUrl()) ? faDetails.getFaIconUrl() : faDetails.getLogoUrl();
                faDetails2.setLogoUrl(logoUri);
                faDetails2.setPrivacyUrl(faDetails.getPrivacyUrl());
                faDetails2.setCpName(faDetails.getCpName());
                faDetails2.setSnapshotDataArrayList(faDetails.getSnapshotDataArrayList());
                // Setting this flag makes RecentlyFormAcquireRunnable skip the cloud query for
                // these details from then on.
                faDetails2.setUpdatedSnapShotUrl(true);
            }
            // The URL is captured before pickSnapshotUrl so the comparison detects a real change.
            // An unchanged URL triggers neither a reload nor a record update.
            String presetUrl = faDetails2.getFaSnapshotImages();
            DataConvertUtil.pickSnapshotUrl(faDetails2);
            if (!TextUtils.equals(presetUrl, faDetails2.getFaSnapshotImages())) {
                recentlyAdapter.loadSnapshot(recentlyHolder, faDetails2, str);
                RecentlyUsePresenter.getInstance().updateFaUseRecord(faDetails2);
            }
        }
    }
}
