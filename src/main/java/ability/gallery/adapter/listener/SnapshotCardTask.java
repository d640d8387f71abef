/*
 * Runs on the UI thread with the result of a package install check for one added card. When the
 * result is true it hides the snapshot image and asks the adapter to acquire the live form with
 * the given form id. When it is false or null it loads the card's snapshot image URL through Glide
 * into that image view and shows it. Nothing happens when the adapter's context is null.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import ability.resource.ColorIds;

import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.Utils;

public final class SnapshotCardTask implements java.lang.Runnable {
    public final com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter;

    public final java.lang.Boolean hapInstalled;

    public final com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder viewHolder;

    public final com.huawei.abilitygallery.support.expose.entities.FaDetails details;

    public final long formId;

    public SnapshotCardTask(com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter, java.lang.Boolean hapInstalled, com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder viewHolder, com.huawei.abilitygallery.support.expose.entities.FaDetails details, long formId) {
        this.adapter = adapter;
        this.hapInstalled = hapInstalled;
        this.viewHolder = viewHolder;
        this.details = details;
        this.formId = formId;
    }

    @java.lang.Override
    public final void run() {
        com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter adapter = this.adapter;
        java.lang.Boolean isHapInstallStatus = this.hapInstalled;
        com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter.ItemViewHolder viewHolder = this.viewHolder;
        com.huawei.abilitygallery.support.expose.entities.FaDetails details = this.details;
        long formId = this.formId;
        if (adapter.mContext == null) {
            com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "mContext is null, view may be destroyed");
        } else {
            // -- handleHapInstallCheck --
            if ((isHapInstallStatus != null) && isHapInstallStatus.booleanValue()) {
                viewHolder.cardShotSnap.setVisibility(View.GONE);
                adapter.acquireForm(viewHolder, details, formId);
            } else {
                com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "isHapInstalled return false,will be showSnapshotCard");
                android.widget.ImageView imageView = viewHolder.cardShotSnap;
                // -- getSnapshotUrl --
                com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "getSnapshotUrl");
                // url starts empty and stays empty when details are null or carry no snapshot
                // image, so the load is still started with an empty string rather than skipped.
                java.lang.String url = "";
                if (details == null) {
                    com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "getSnapshotUrl faDetails is null");
                } else {
                    url = details.getFaSnapshotImages();
                    if (android.text.TextUtils.isEmpty(url)) {
                        com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "getSnapshotUrl is null or empty");
                        url = "";
                    }
                } // -- end getSnapshotUrl --
                // -- showSnapshotCard --
                com.huawei.abilitygallery.util.FaLog.info("MyAddedFaAdapter", "show snap shot card");
                if (imageView == null) {
                    com.huawei.abilitygallery.util.FaLog.error("MyAddedFaAdapter", "showSnapshotCard imageView is null");
                } else {
                    // On the service discovery home page snapshots load at LOW priority so they
                    // yield to other requests; elsewhere they load at HIGH.
                    com.bumptech.glide.Priority priority = Utils.isServiceDiscoveryHomePage() ? com.bumptech.glide.Priority.LOW : com.bumptech.glide.Priority.HIGH;
                    com.bumptech.glide.request.RequestOptions requestOptions = GlideUtil.createRequestOptions(ColorIds.card_color).priority(priority);
                    GlideUtil.loadImageByUrl(adapter.mContext, url, requestOptions, imageView, true, null);
                    // Set after the load has started.
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
