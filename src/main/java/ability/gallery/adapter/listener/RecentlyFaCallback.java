/*
 * Receives the cloud FaDetails lookup result for one recently used card. It hands that result,
 * together with the local details, holder and tag captured at construction, to a
 * RecentlyCloudDetailsRunnable posted on the UI thread, because that runnable changes views.
 */
package ability.gallery.adapter.listener;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.Objects;

public final class RecentlyFaCallback implements ResultCallback {

    public final RecentlyAdapter adapter;
    public final FaDetails faDetails;
    public final RecentlyAdapter.RecentlyHolder cardHolder;
    public final String holderTag;

    public RecentlyFaCallback(RecentlyAdapter recentlyAdapter, FaDetails faDetails,
                              RecentlyAdapter.RecentlyHolder recentlyHolder, String holderTag) {
        this.adapter = recentlyAdapter;
        this.faDetails = faDetails;
        this.cardHolder = recentlyHolder;
        this.holderTag = holderTag;
    }

    @Override
    public final void onResult(Object result, int retCode) {
        RecentlyAdapter recentlyAdapter = this.adapter;
        // The result code is ignored; only a null result sends the runnable down its failure
        // branch.
        FaDetails cloudDetails = (FaDetails) result;
        Objects.requireNonNull(recentlyAdapter);
        ViewUtils.runOnUiThread(new RecentlyCloudDetailsRunnable(recentlyAdapter, cloudDetails, faDetails, cardHolder, holderTag));
    }
}
