/*
 * Finishes a form acquire for a card in the recent secondary list. After checking that the adapter
 * and holder reached through refs still exist, it resets the card to its default look and takes
 * one of two paths. Without form data or a form view it falls back: a promotional item or a
 * "preset"/"record" item shows a snapshot, and any other item requests an icon for a backup card.
 * With a form view it caches the form data under the holder tag, moves the view into the adapter's
 * shared container, puts that container into the holder's form card and fades it in.
 */
package ability.gallery.adapter.listener;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import ability.form.common.DataConvertUtil;
import app.presenter.CloudPresenter;
import app.presenter.FormPresenter;
import app.presenter.BlacklistManager;
import ability.gallery.formanim.FormEnterAnimation;
import ability.resource.ColorIds;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter;
import com.huawei.abilitygallery.util.AnimUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;

public final class RecentFormRunnable implements Runnable {

    /**
     * Carries the adapter and holder references, the details and the holder tag captured when the
     * acquire began.
     */
    public final RecentlySecondaryAdapter.FormAcquireCallback refs;

    public final AbilityFormData formData;

    /**
     * Only the value 1 is treated specially: it triggers a form refresh before the view is
     * attached.
     */
    public final int position;

    public RecentFormRunnable(RecentlySecondaryAdapter.FormAcquireCallback refs, AbilityFormData formData,
                              int position) {
        this.refs = refs;
        this.formData = formData;
        this.position = position;
    }

    @Override
    public void run() {
        // Either reference may be missing or cleared; both are checked before anything is drawn.
        if (this.refs.adapterRef == null || this.refs.adapterRef.get() == null) {
            FaLog.error("RecentlySecondaryAdapter", "adapter is null, view or activity may be destroyed");
            return;
        }
        if (this.refs.holderRef == null || this.refs.holderRef.get() == null) {
            FaLog.error("RecentlySecondaryAdapter", "adapter is null, view or activity may be destroyed");
            return;
        }
        // The card is reset to its default look before either path, so both paths start from the
        // same state.
        ImageUtil.showDefaultCard(this.refs.adapterRef.get().mContext, this.refs.holderRef.get().acquireCard, false);
        if (this.formData == null || this.formData.getFormView() == null) {
            FaLog.error("RecentlySecondaryAdapter", "acquire form error data or form view is null, fa label is "
                    + this.refs.adapterRef.get().getFaLabelOrEmpty(this.refs.details));
            // The fallback path reads the references into locals once, so every later step works
            // on the same adapter and holder.
            RecentlySecondaryAdapter adapter = this.refs.adapterRef.get();
            RecentlySecondaryAdapter.RecentlyHolder holder = this.refs.holderRef.get();
            FaDetails details = this.refs.details;
            String holderTag = this.refs.holderTag;
            FaLog.info("RecentlySecondaryAdapter", "showSnapshotOrBackCard fa label is "
                    + adapter.getFaLabelOrEmpty(details));
            // The context is needed for the colours and content description below; without it
            // nothing is shown.
            if (adapter.mContext == null) {
                FaLog.error("RecentlySecondaryAdapter", "mContext is null, view or activity may be destroyed");
                return;
            }
            // The content description for screen readers is the label followed by a card name
            // derived from the form type.
            if (adapter.mContext.getResources() != null && holder.cardLayout != null) {
                holder.cardLayout.setContentDescription(adapter.getFaLabelOrEmpty(details)
                        + TalkBackUtil.getCardNameByDimension(adapter.mContext, details.getFormType()));
            }
            // Promotional items show the snapshot and stop here, before the preset check.
            if (details.isPromotionalFa()) {
                FaLog.info("RecentlySecondaryAdapter",
                        adapter.getFaLabelOrEmpty(details) + " is promotional fa, show snapshot");
                holder.cardSnapshot.setVisibility(View.VISIBLE);
                holder.cardSnapshot.setBackgroundColor(ContextCompat.getColor(adapter.mContext, ColorIds.card_color));
                adapter.showSnapshot(holder, details, holderTag);
                return;
            }
            // Any item whose preset value is neither "preset" nor "record" gets a backup card: the
            // icon is requested asynchronously and RecentlyBitmapLoadCallback receives it.
            if (!TextUtils.equals(details.getPreset(), "preset") && !TextUtils.equals(details.getPreset(), "record")) {
                FaLog.info("RecentlySecondaryAdapter",
                        adapter.getFaLabelOrEmpty(details) + " is not preset or promotional fa, show backup card");
                FaLog.info("RecentlySecondaryAdapter", "showBackUpCard fa label is " + adapter.getFaLabelOrEmpty(details));
                BlacklistManager.getInstance().requestIconAsync(details,
                        new RecentlyBitmapLoadCallback(adapter, holder, holderTag, details));
                return;
            }
            FaLog.info("RecentlySecondaryAdapter",
                    adapter.getFaLabelOrEmpty(details) + " is old preset fa, show snapshot");
            // The remaining items, with preset "preset" or "record", show a snapshot;
            // pickSnapshotUrl runs on the details before showSnapshot uses them.
            holder.cardSnapshot.setVisibility(View.VISIBLE);
            holder.cardSnapshot.setBackgroundColor(ContextCompat.getColor(adapter.mContext, ColorIds.card_color));
            DataConvertUtil.pickSnapshotUrl(details);
            adapter.showSnapshot(holder, details, holderTag);
            // With an updated snapshot URL the run ends; otherwise the details are fetched through
            // CloudPresenter and handed to RecentlyDetailsLoadCallback.
            if (details.isUpdatedSnapShotUrl()) {
                FaLog.info("RecentlySecondaryAdapter",
                        adapter.getFaLabelOrEmpty(details) + " snapshot url is updated");
                return;
            }
            CloudPresenter.getInstance().fetchFaDetails(details,
                    new RecentlyDetailsLoadCallback(adapter, details, holder, holderTag));
            return;
        }
        // The holder may have been rebound to another item while the form was acquired, so a null
        // or different holderTag stops the run before any view is moved.
        if (this.refs.holderRef.get().holderTag == null
                || !this.refs.holderRef.get().holderTag.equals(this.refs.holderTag)) {
            FaLog.error("RecentlySecondaryAdapter", "acquireAbilityFormWithCache holder id is null or changed, holder tag is "
                    + this.refs.holderTag);
            return;
        }
        boolean isRefresh = false;
        // The enter animation is set only when a Form object exists; the view is still shown
        // without it.
        if (this.formData.getForm() != null) {
            this.formData.getForm().setAnimation(new FormEnterAnimation(this.formData.getFormView()));
        }
        // When the acquired details name the same resource but carry a different label, the label
        // from the list wins, so the card shows the name the list expects.
        if (FaValidCheckUtil.isFaDetailsResourceEqual(this.formData.getFaDetails(), this.refs.details)
                && !FaValidCheckUtil.isFaDetailsLabelEqual(this.formData.getFaDetails(), this.refs.details)) {
            this.formData.getFaDetails().setFaLabel(this.refs.details.getFaLabel());
        }
        // The list's details now carry the acquired form's name and id.
        this.refs.details.setFormName(this.formData.getFaDetails().getFormName());
        this.refs.details.setFormId(this.formData.getFaDetails().getFormId());
        // Cached under the holder tag; a second acquire with the same tag replaces the entry.
        this.refs.adapterRef.get().formDataCache.put(this.refs.holderTag, this.formData);
        View formView = this.formData.getFormView();
        // The outline is a square of itemSize on each side, with the corner radius truncated to
        // int, e.g. a radius of 12.7 becomes 12.
        ImageUtil.setFormViewOutline(formView, this.refs.adapterRef.get().itemSize, this.refs.adapterRef.get().itemSize,
                (int) this.refs.adapterRef.get().cardRadius);
        FaLog.info("RecentlySecondaryAdapter", "acquireSuccess fa label is "
                + this.refs.adapterRef.get().getFaLabelOrEmpty(this.refs.details)
                + ", form id is " + this.refs.details.getFormId());
        // createFormView runs before adapter.formView is read; if formView or the context is null
        // afterwards, the run stops.
        this.refs.adapterRef.get().createFormView(this.refs.holderRef.get(),
                this.refs.holderRef.get().getLayoutPosition());
        if (this.refs.adapterRef.get().mContext == null || this.refs.adapterRef.get().formView == null) {
            FaLog.error("RecentlySecondaryAdapter", "mAbilityFormView or mContext is null, view or activity may be destroyed");
            return;
        }
        // A view can have only one parent, so the shared container is detached from any earlier
        // card and emptied before it is reused.
        if (this.refs.adapterRef.get().formView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) this.refs.adapterRef.get().formView.getParent();
            FaLog.info("RecentlySecondaryAdapter", "not first in");
            parent.removeView(this.refs.adapterRef.get().formView);
        }
        this.refs.adapterRef.get().formView.removeAllViews();
        // The form view may still sit in another parent, and Android's addView throws
        // IllegalStateException for a view that already has one.
        if (formView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) formView.getParent();
            parent.removeView(formView);
        }
        // The form view fills the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Position 1 asks the form presenter to refresh the form by id before it is attached.
        if (this.position == 1) {
            isRefresh = true;
        }
        if (isRefresh && this.formData.getFaDetails() != null) {
            FormPresenter.getInstance().refreshCardForm(this.formData.getFaDetails().getFormId());
        }
        // Order matters: the form view goes into the container, the holder's form card is emptied,
        // then the container is added to it.
        this.refs.adapterRef.get().formView.addView(formView, params);
        this.refs.holderRef.get().formCard.removeAllViews();
        this.refs.holderRef.get().formCard.addView(this.refs.adapterRef.get().formView);
        this.refs.adapterRef.get().formView = this.refs.adapterRef.get().formView;
        // The live form replaces the default card shown earlier.
        this.refs.holderRef.get().defaultCard.setVisibility(View.GONE);
        this.refs.holderRef.get().formCard.setVisibility(View.VISIBLE);
        this.refs.adapterRef.get().updateLabel(this.refs.holderRef.get(), this.formData.getFaDetails());
        // The description is set only when the context, its resources and the form's details are
        // all present; otherwise the earlier description stays.
        boolean isContextNull = this.refs.adapterRef.get().mContext == null;
        boolean isResourceNull = isContextNull || this.refs.adapterRef.get().mContext.getResources() == null;
        boolean isDetailsNull = this.formData.getFaDetails() == null;

        if (!isContextNull && !isResourceNull && !isDetailsNull) {
            String faLabel = this.refs.adapterRef.get().getFaLabelOrEmpty(this.formData.getFaDetails());
            String cardDimens = TalkBackUtil.getCardNameByDimension(this.refs.adapterRef.get().mContext,
                    this.formData.getFaDetails().getFormType());
            this.refs.holderRef.get().cardLayout.setContentDescription(faLabel + cardDimens);
        }
        // The fade runs on every successful path, even when the description was skipped.
        AnimUtil.setCardFadeAnimation(this.refs.adapterRef.get().mContext, this.refs.holderRef.get().cardLayout);
    }
}
