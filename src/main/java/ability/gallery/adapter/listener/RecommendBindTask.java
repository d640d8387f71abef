/*
 * Fills one recommendation card once its snapshot data is ready. It checks that the holder still
 * belongs to the same item, loads the snapshot image through Glide with the adapter's priority and
 * an optional corner-mark listener, then sets the label width, card height and accessibility text.
 * The tag captured at creation is compared with the holder's current tag, so work for a holder
 * that has since been rebound is dropped. Adapter state such as the context, context reference and
 * priority is read when the task runs, not when it is created.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import ability.resource.ColorIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.util.GlideRequestListener;
import com.huawei.abilitygallery.util.GlideUtil;

public final class RecommendBindTask implements java.lang.Runnable {
    public final com.huawei.abilitygallery.ui.adapter.RecommendAdapter adapter;

    public final com.huawei.abilitygallery.ui.adapter.RecommendAdapter.RecommendHolder holder;

    public final java.lang.String tag;

    public final com.huawei.abilitygallery.support.expose.entities.FaDetails details;

    public final com.huawei.abilitygallery.support.expose.entities.SnapshotData snapshot;

    public final int position;

    public RecommendBindTask(com.huawei.abilitygallery.ui.adapter.RecommendAdapter adapter, com.huawei.abilitygallery.ui.adapter.RecommendAdapter.RecommendHolder holder, java.lang.String tag, com.huawei.abilitygallery.support.expose.entities.FaDetails details, com.huawei.abilitygallery.support.expose.entities.SnapshotData snapshot, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
        this.details = details;
        this.snapshot = snapshot;
        this.position = position;
    }

    @java.lang.Override
    public final void run() {
        com.huawei.abilitygallery.ui.adapter.RecommendAdapter adapter = this.adapter;
        com.huawei.abilitygallery.ui.adapter.RecommendAdapter.RecommendHolder holder = this.holder;
        java.lang.String tag = this.tag;
        com.huawei.abilitygallery.support.expose.entities.FaDetails details = this.details;
        com.huawei.abilitygallery.support.expose.entities.SnapshotData snapshot = this.snapshot;
        int position = this.position;
        // -- 验证holder tag是否相等 --
        java.lang.String tag0 = holder.holderTag;
        // A null holder tag also counts as a mismatch and returns before any view is touched.
        if (tag0 != null) {
        } else {
            com.huawei.abilitygallery.util.FaLog.warn("RecommendAdapter", "holder tag is not equal position");
            return;
        }
        if (tag0.equals(tag)) {
        } else {
            com.huawei.abilitygallery.util.FaLog.warn("RecommendAdapter", "holder tag is not equal position");
            return;
        }
        // -- 初始化并配置 requestOptions --
        // 设置snapshot view 的显示
        holder.cardSnapshot.setVisibility(View.VISIBLE);
        com.bumptech.glide.request.BaseRequestOptions baseOptions = GlideUtil.createRequestOptions(ColorIds.card_color);
        com.bumptech.glide.Priority priority = com.bumptech.glide.Priority.NORMAL;
        // The adapter's glidePriority overrides NORMAL when set; the cast below expects priority()
        // to return a RequestOptions instance.
        if (adapter.glidePriority != null) {
            priority = adapter.glidePriority;
        }
        com.bumptech.glide.request.RequestOptions requestOptions = (com.bumptech.glide.request.RequestOptions) baseOptions.priority(priority);
        // -- 处理角标：根据 details 判断是否有角标资源，设置 listener 并进行加载 --
        GlideRequestListener listener = null;
        // With corner-mark data but no image for this context, listener stays null and the corner
        // mark's visibility is not changed here; only the no-data branch hides it.
        if (details.getCornerMarkData() != null) {
            com.huawei.abilitygallery.util.FaLog.info("RecommendAdapter", details.getPackageName() + " has corner mark");
            if (details.getCornerMarkData().getImage(adapter.mContext) != null) {
                listener = new GlideRequestListener(details.getCornerMarkData().getImage(adapter.mContext).getUrl(), adapter.contextRef.get(), holder.cornerMark);
            }
        } else {
            com.huawei.abilitygallery.util.FaLog.info("RecommendAdapter", details.getPackageName() + " has NO corner mark");
            holder.cornerMark.setVisibility(View.GONE);
        }
        // With a null listener the snapshot loads without any corner-mark handling.
        GlideUtil.loadImageByUrl(adapter.contextRef.get(), snapshot.getSnapshotUrl(), requestOptions, holder.cardSnapshot, true, listener);
        // -- 设置应用名称label --
        if (!android.text.TextUtils.isEmpty(details.getFaLabel())) {
            adapter.setDescriptionWidth(holder, details.getFaLabel(), position);
        } else {
            com.huawei.abilitygallery.util.FaLog.info("RecommendAdapter", "app name is null and label is null filter");
        }
        // -- 调整 view 高度 --
        adapter.adjustCardHeight(holder);
        // -- 设置无障碍描述 --
        android.content.Context context = adapter.mContext;
        // Accessibility text and delegate are set only with a context that has resources and a
        // card layout; otherwise the card keeps whatever it had before.
        if ((context != null) && (context.getResources() != null) && holder.cardLayout != null) {
            // The description is the label followed by a card name chosen from the form type.
            holder.cardLayout.setContentDescription(details.getFaLabel() + com.huawei.abilitygallery.util.TalkBackUtil.getCardNameByDimension(adapter.mContext, details.getFormType()));
            holder.cardLayout.setAccessibilityDelegate(com.huawei.abilitygallery.util.TalkBackUtil.populateForClick(adapter.mContext.getResources().getString(StringResources.modify_default_broadcast_content)));
        }
    }
}
