/*
 * Fills in a secondary-classification card: loads its icon through Glide with rounded corners,
 * sizes the description text from the label, then shows the default card. All state comes from the
 * adapter and view holder captured at construction, and position is used only by the rounding
 * transform.
 */
package ability.gallery.adapter.listener;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.Utils;

public final class FacardIconRunnable implements Runnable {

    public final ClassificationSecondaryFaAdapter adapter;

    public final FaDetails faDetails;

    public final int position;

    public final ClassificationSecondaryFaAdapter.FacardViewHolder holder;

    public FacardIconRunnable(ClassificationSecondaryFaAdapter adapter, FaDetails faDetails, int position,
                              ClassificationSecondaryFaAdapter.FacardViewHolder holder) {
        this.adapter = adapter;
        this.faDetails = faDetails;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        // An icon request is made only for a URL that Utils.isUrlLegal accepts and while the
        // adapter still has a context.
        if (Utils.isUrlLegal(this.faDetails.getFaIconUrl()) && this.adapter.mContext != null) {
            // The default drawable is both placeholder and error image, so the slot shows it while
            // loading and after a failed load.
            RequestOptions options = new RequestOptions()
                    .placeholder(DrawableIds.ic_hag_default)
                    .transform(new RoundBitmapTransformation(this.adapter.mContext, this.position,
                            ResourceUtil.getDimensionPixelSize(DimenRes.ui_24_dp)))
                    .error(DrawableIds.ic_hag_default);
            GlideUtil.loadImageByUrl(this.adapter.contextRef.get(), this.faDetails.getFaIconUrl(), options,
                    this.holder.cardIcon, false, null);
        }
        // The text width depends on the card size the adapter reports for these details; a null
        // label skips the resize.
        if (this.faDetails.getFaLabel() != null) {
            int mSplitNum = this.adapter.getCardSize(this.faDetails);
            this.adapter.setCardDescriptionTextWidth(this.holder, this.faDetails.getFaLabel(), mSplitNum);
        }
        // Runs even when the icon or label step was skipped.
        this.adapter.showDefaultCard(this.holder, this.faDetails);
    }
}
