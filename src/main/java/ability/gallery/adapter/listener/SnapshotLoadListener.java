/*
 * A Glide request listener that switches a detail view holder between its image and its empty
 * view, depending on whether the snapshot loaded.
 */
package ability.gallery.adapter.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.abilitygallery.ui.adapter.AbilitySpaceDetailsAdapter;

public class SnapshotLoadListener implements RequestListener {

    public final AbilitySpaceDetailsAdapter.DetailViewHolder holder;

    public SnapshotLoadListener(AbilitySpaceDetailsAdapter adapter,
                                AbilitySpaceDetailsAdapter.DetailViewHolder holder) {
        this.holder = holder;
    }

    /**
     * On failure the image is hidden and the empty view shown; returning false lets Glide still
     * apply its error handling to the target.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target,
                                boolean isFirstResource) {
        this.holder.image.setVisibility(View.GONE);
        this.holder.emptyView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * On success the image is shown and the empty view hidden; returning false lets Glide set the
     * resource on the target as usual.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        Drawable obj = (Drawable) resource;
        this.holder.image.setVisibility(View.VISIBLE);
        this.holder.emptyView.setVisibility(View.GONE);
        return false;
    }
}
