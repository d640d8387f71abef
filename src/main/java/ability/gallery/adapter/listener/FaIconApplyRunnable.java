/*
 * Puts a loaded icon bitmap onto one card row of the added-FA list, on the UI thread.
 * FaIconLoadCallback builds it with the adapter, the item's details, the row's view holder and the
 * bitmap. When run, it first checks that a context exists and that the holder still shows this
 * item. It then clears the form host, resets the row background and shows the small or the default
 * card before passing those views to the adapter's bindFaCard.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;

import ability.resource.ColorIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 在UI线程上把加载好的FA图标绑定到卡片
 *
 */
public final class FaIconApplyRunnable implements Runnable {
    public final MyAddedFaAdapter adapter;

    public final FaDetails details;

    public final MyAddedFaAdapter.ItemViewHolder holder;

    public final Bitmap bitmap;

    public FaIconApplyRunnable(MyAddedFaAdapter adapter, FaDetails details,
            MyAddedFaAdapter.ItemViewHolder holder, Bitmap bitmap) {
        this.adapter = adapter;
        this.details = details;
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MyAddedFaAdapter adapter = this.adapter;
        FaDetails details = this.details;
        MyAddedFaAdapter.ItemViewHolder holder = this.holder;
        Bitmap bitmap = this.bitmap;
        if (adapter.mContext == null) {
            FaLog.error("MyAddedFaAdapter", "context is null");
            return;
        }

        // The installing flag is cleared before the tag check, so it is reset even when the holder
        // has been reused and nothing is drawn.
        details.setFreeInstalling(false);
        // The root layout's tag is compared with this item's form details; a mismatch means the
        // recycled holder now shows another item, and binding here would put this icon on the
        // wrong card.
        if (!details.getFormDetails().equals(holder.rootLayout.getTag())) {
            FaLog.error("MyAddedFaAdapter", "itemViewHolder has change");
            return;
        }

        holder.formHostLayout.removeAllViews();
        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(adapter.mContext,
                ColorIds.discovery_card_panel_bg));
        int formType = details.getFormType();
        // Form type 1 uses the small card views; every other value, including 0 or unknown types,
        // falls through to the default card.
        if (formType == 1) {
            holder.defaultCardSmall.setVisibility(View.VISIBLE);
            adapter.bindFaCard(details, holder.cardIconSmall, holder.cardLabelSmall, holder.formDescriptionSmall,
                    bitmap);
            return;
        }

        holder.defaultCard.setVisibility(View.VISIBLE);
        adapter.bindFaCard(details, holder.cardIcon, holder.cardLabel,
                holder.formDescription, bitmap);
    }

}
