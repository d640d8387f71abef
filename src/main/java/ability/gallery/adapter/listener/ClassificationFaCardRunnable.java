/*
 * Binds one secondary classification card once its snapshot data is available. It swaps the
 * default card for the snapshot view and loads the snapshot image through Glide. It then updates
 * the corner mark, nearby distance, label width and accessibility text from the FaDetails.
 * Everything it touches lives on the adapter and view holder passed in, so it must run where those
 * views may be changed. The corner-mark listener is built before the snapshot load and handed to
 * it, so the corner-mark image is tied to that request.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import ability.resource.ColorIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideRequestListener;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;

/**
 * Shows the snapshot of a secondary classification card and fills in its corner mark, distance and label.
 */
public final class ClassificationFaCardRunnable implements Runnable {

    /**
     * Adapter that supplies the context references, the section label and the card sizing helpers.
     */
    public final ClassificationSecondaryFaAdapter adapter;
    public final ClassificationSecondaryFaAdapter.FacardViewHolder holder;
    public final FaDetails details;
    public final SnapshotData snapshot;

    public ClassificationFaCardRunnable(ClassificationSecondaryFaAdapter actionAdapter,
            ClassificationSecondaryFaAdapter.FacardViewHolder actionHolder, FaDetails actionDetails,
            SnapshotData actionSnapshot) {
        adapter = actionAdapter;
        holder = actionHolder;
        details = actionDetails;
        snapshot = actionSnapshot;
    }

    @Override
    public void run() {
        // The default card is hidden and the snapshot view shown before the load starts, so the
        // placeholder colour appears until Glide finishes.
        holder.defaultCard.setVisibility(View.GONE);
        holder.shotSnap.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().placeholder(ColorIds.card_color).error(ColorIds.card_color);
        // Stays null when there is no corner mark or it has no image for this context; the
        // snapshot load then runs without a listener.
        GlideRequestListener listener = null;

        if (details.getCornerMarkData() != null) {
            FaLog.info("ClassificationSecondaryFaAdapter", details.getPackageName() + " has corner mark");
            if (details.getCornerMarkData().getImage(adapter.mContext) != null) {
                String cornerMarkUrl = details.getCornerMarkData().getImage(adapter.mContext).getUrl();
                listener = new GlideRequestListener(cornerMarkUrl, adapter.contextRef.get(), holder.cornerMark);
            }
        } else {
            FaLog.info("ClassificationSecondaryFaAdapter", details.getPackageName() + " has NO corner mark");
            // INVISIBLE rather than GONE keeps the corner mark's space in the layout.
            holder.cornerMark.setVisibility(View.INVISIBLE);
        }

        // With a null label none of the nearby handling runs. In the NEARBY section the distance
        // is length and unit joined as text: length "1.2" and unit "km" give "1.2km". If either is
        // null, the nearby mark is left as it was.
        if (adapter.labelText != null) {
            if (adapter.labelText.equals("NEARBY")) {
                if (details.getLength() != null && details.getUnit() != null) {
                    FaLog.info("ClassificationSecondaryFaAdapter",
                            details.getPackageName() + " belong to nearby services" + " length ="
                            + details.getLength() + "unit = " + details.getUnit());
                    holder.nearbyMark.setVisibility(View.VISIBLE);
                    String distance = details.getLength() + details.getUnit();
                    holder.lengthText.setText(distance);
                }
            } else {
                FaLog.info("ClassificationSecondaryFaAdapter",
                        details.getPackageName() + " do not belong to nearby services");
                holder.nearbyMark.setVisibility(View.GONE);
            }
        }

        FaLog.info("ClassificationSecondaryFaAdapter", "snapshot url:" + snapshot.getSnapshotUrl());

        GlideUtil.loadImageByUrl(adapter.contextRef.get(), snapshot.getSnapshotUrl(), options,
                holder.shotSnap, true, listener);
        // The description width depends on the card size the adapter derives from the details, and
        // it is only set when a label exists.
        if (details.getFaLabel() != null) {
            int dimension = adapter.getCardSize(details);
            adapter.setCardDescriptionTextWidth(holder, details.getFaLabel(), dimension);

        } else {
            FaLog.info("ClassificationSecondaryFaAdapter", "app description is null and label is null ");
        }

        // The spoken description joins the label with a card name that TalkBackUtil picks from the
        // form type.
        if (adapter.mContext != null && adapter.mContext.getResources() != null && holder.cardLayout != null) {
            holder.cardLayout.setContentDescription(
                    details.getFaLabel() + TalkBackUtil.getCardNameByDimension(
                            adapter.mContext, details.getFormType()));
        }

        FaLog.info("ClassificationSecondaryFaAdapter", "ability dimension: " + snapshot.getDimension());
        FaLog.info("ClassificationSecondaryFaAdapter", "ability Label " + details.getFaLabel());
    }
}
