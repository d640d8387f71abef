/*
 * Binds one service classification card to its FaDetails and SnapshotData when run, using only the
 * four references captured at construction. It makes the card background visible and builds Glide
 * options with a card-colour placeholder and error image and the adapter's priority, defaulting to
 * NORMAL. It prepares an optional corner-mark request listener and shows a distance mark only for
 * the "NEARBY" list. It then loads the snapshot image into the background with that listener, sets
 * the TalkBack content description, and sizes the label text from a card number it computes and
 * stores back on the FaDetails.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideRequestListener;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;

import ability.resource.ColorIds;

/**
 * 卡片绑定
 *
 */
public final class CardBindRunnable implements Runnable {
    /** 服务分类适配器 */
    public final ServiceClassificationFaAdapter adapter;
    /** 单项View持有者 */
    public final ServiceClassificationFaAdapter.ItemViewHolder viewHolder;
    /** fa详情 */
    public final FaDetails faDetails;
    /** 卡片快照数据 */
    public final SnapshotData snapshotData;

    /**
     * 卡片绑定
     *
     * @param adapter 服务分类适配器
     * @param viewHolder 单项View持有者
     * @param faDetails fa详情
     * @param snapshotData 卡片快照数据
     */
    public CardBindRunnable(
            ServiceClassificationFaAdapter adapter,
            ServiceClassificationFaAdapter.ItemViewHolder viewHolder,
            FaDetails faDetails, SnapshotData snapshotData
    ) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.faDetails = faDetails;
        this.snapshotData = snapshotData;
    }

    @Override
    public void run() {
        ServiceClassificationFaAdapter adapter = this.adapter;
        ServiceClassificationFaAdapter.ItemViewHolder viewHolder = this.viewHolder;
        FaDetails faDetails = this.faDetails;
        SnapshotData snapshotData = this.snapshotData;

        // The background is shown before the load starts, so the placeholder colour is visible
        // while the snapshot image is still loading.
        viewHolder.cardBackground.setVisibility(View.VISIBLE);

        // 设置占位图、错误图和加载优先级
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(ColorIds.card_color)
                .error(ColorIds.card_color)
                .priority(adapter.glidePriority == null ? Priority.NORMAL : adapter.glidePriority);

        // 如果角标存在，进行显示
        GlideRequestListener glideRequestListener = null;
        // A listener is built only when the corner-mark data has an image for mContext; otherwise
        // glideRequestListener stays null and the snapshot load runs without one. With corner-mark
        // data but no image, cornerMark's visibility is left as it was.
        if (faDetails.getCornerMarkData() != null) {
            FaLog.info(
                    "ServiceClassificationFaAdapter",
                    faDetails.getPackageName() + " has corner mark"
            );
            if (faDetails.getCornerMarkData().getImage(adapter.mContext) != null) {
                // The listener receives the corner-mark image URL, the adapter's context and the
                // cornerMark view, and is handed to the snapshot load below, so it belongs to that
                // request.
                glideRequestListener =
                        new GlideRequestListener(
                                faDetails.getCornerMarkData().getImage(adapter.mContext).getUrl(),
                                adapter.contextRef.get(), viewHolder.cornerMark
                        );
            }
        } else {
            FaLog.info(
                    "ServiceClassificationFaAdapter",
                    faDetails.getPackageName() + " has NO corner mark"
            );
            // INVISIBLE hides the mark but keeps its layout space, so the card's layout does not
            // shift.
            viewHolder.cornerMark.setVisibility(View.INVISIBLE);
        }

        // 如果是在附近服务列表中，进行展示距离
        if (adapter.title != null) {
            // When title is null, neither branch runs and nearbyMark is left untouched.
            if (!adapter.title.equals("NEARBY")) {
                FaLog.info(
                        "ServiceClassificationFaAdapter",
                        faDetails.getPackageName() + " do not belong to nearby services"
                );
                viewHolder.nearbyMark.setVisibility(View.GONE);
            } else {
                // Distance is shown only when both length and unit are present; if either is null,
                // the nearby mark keeps its previous visibility and text.
                if ((faDetails.getLength() != null) && (faDetails.getUnit() != null)) {
                    FaLog.info(
                            "ServiceClassificationFaAdapter",
                            faDetails.getPackageName()
                                    + " belong to nearby services length ="
                                    + faDetails.getLength()
                                    + "unit = "
                                    + faDetails.getUnit());
                    viewHolder.nearbyMark.setVisibility(View.VISIBLE);
                    // The length and unit are joined with no separator, so a length of 500 with
                    // unit "m" gives "500m".
                    String formatAroundLength = faDetails.getLength() + faDetails.getUnit();
                    viewHolder.lengthText.setText(formatAroundLength);
                }
            }
        }

        // 加载卡片快照
        GlideUtil.loadImageByUrl(
                adapter.contextRef.get(),
                snapshotData.getSnapshotUrl(),
                requestOptions,
                viewHolder.cardBackground,
                true, glideRequestListener
        );

        // The description is set only when the context, its resources and cardLayout all exist. It
        // is the label followed by the card name that TalkBackUtil derives from the form type.
        if (adapter.mContext != null && adapter.mContext.getResources() != null) {
            if (viewHolder.cardLayout != null) {
                viewHolder.cardLayout.setContentDescription(faDetails.getFaLabel() +
                        TalkBackUtil.getCardNameByDimension(adapter.mContext, faDetails.getFormType()));
            }
        }

        // 动态刷新替换label
        FaLog.info(
                "ServiceClassificationFaAdapter",
                "ability dimension: " + snapshotData.getDimension());
        FaLog.info("ServiceClassificationFaAdapter", "ability Label " + faDetails.getFaLabel());
        if (faDetails.getFaLabel() != null) {
            // The card number is computed and stored on faDetails first, because the next line
            // reads it back from faDetails before passing it to the width calculation.
            faDetails.setFaCardNum(FaDetailsDataUtil.getFaCardNum(faDetails));
            int cardNum = faDetails.getFaCardNum();
            adapter.setCardDescriptionTextWidth(
                    viewHolder, faDetails.getFaLabel(), cardNum
            );
        } else {
            // With no label, the card number and text width are not recalculated; the call only
            // logs.
            FaLog.info(
                    "ServiceClassificationFaAdapter",
                    "app description is null and label is null ");
        }
    }
}
