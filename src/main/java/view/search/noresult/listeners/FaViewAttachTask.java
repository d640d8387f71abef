/*
 * Moves an acquired form's view into a recommended card's container, or falls back to the
 * adapter's backup card when the form or its view is missing. The form name is stored on the item
 * and tagged on the view. The view is detached from any previous parent before it is added. The
 * snapshot image is then re-added after it.
 */
package view.search.noresult.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.pc.core.ViewIds;
import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.noresultview.NoResultRecommendFaAdapter;
import com.huawei.ohos.localability.Form;

public final class FaViewAttachTask implements Runnable {
    public final NoResultRecommendFaAdapter adapter;

    public final IndexableObject item;

    public final Form form;

    public final NoResultRecommendFaAdapter.FacardViewHolder holder;

    public final int position;

    public FaViewAttachTask(NoResultRecommendFaAdapter adapter, IndexableObject item,
        Form form, NoResultRecommendFaAdapter.FacardViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.form = form;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // A null item skips everything, including the backup card.
        if (item != null) {
            // This runs before the form check below, so a null form sets the item's form name to
            // an empty string.
            item.setFormName(form == null ? "" : form.getFormName());
            if (form != null && form.getView() != null) {
                form.getView().setTag(ViewIds.form_name, form.getFormName());
                SearchLog.info("NoResultRecommendFaAdapter", "form view acquired or form layout changed");
                View formView = form.getView();
                if (formView != null) {
                    RelativeLayout container = holder.acquireCard;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        ViewParent parent = formView.getParent();
                        // Detaching first is required because addView throws if the view still has
                        // a parent. A parent that is not a ViewGroup is only logged, and the view
                        // is still added.
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(formView);
                        } else {
                            SearchLog.error("NoResultRecommendFaAdapter", "addFaView parent not ViewGroup");
                        }
                        // Clearing the container drops any earlier form or snapshot before the new
                        // form view goes in.
                        holder.acquireCard.removeAllViews();
                        holder.acquireCard.addView(formView);
                        ImageView coverImage = holder.cardShotSnap;
                        if (coverImage != null) {
                            ViewParent coverParent = coverImage.getParent();
                            if (coverParent instanceof ViewGroup) {
                                ((ViewGroup) coverParent).removeView(holder.cardShotSnap);
                            }
                            // Added after the form view, so the snapshot is drawn above it in the
                            // container.
                            holder.acquireCard.addView(holder.cardShotSnap);
                        }
                    }
                }
            } else {
                SearchLog.error("NoResultRecommendFaAdapter", "showFaView fail: null form or view");
                adapter.showBackupCard(holder, item, position);
            }
        }
    }
}
