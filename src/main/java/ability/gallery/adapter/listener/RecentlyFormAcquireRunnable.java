/*
 * Runs with the outcome of a cached form acquisition for one recently used card, reading the
 * adapter and holder through the callback's references and stopping if either is gone. When a form
 * view is present, it checks that the holder still shows the same resource and then caches the
 * form. It clips the form view, moves it into the adapter's shared form container, swaps the
 * default card for the form card, and sets accessibility text and a fade animation. Without a form
 * view, promotional, preset and record cards fall back to a snapshot, and the rest get a backup
 * card through BlacklistManager. Preset and record snapshots may also start a cloud refresh
 * through RecentlyFaCallback.
 */
package ability.gallery.adapter.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import ability.form.common.DataConvertUtil;
import ability.gallery.formanim.FormEnterAnimation;
import ability.resource.ColorIds;

import app.util.LogHelper;
import app.presenter.BlacklistManager;
import app.presenter.CloudPresenter;
import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.util.AnimUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;

import java.util.Objects;

public final class RecentlyFormAcquireRunnable implements Runnable {
    /**
     * Supplies the adapter and holder references, the resource name the holder was bound with, and
     * the card's bound FaDetails.
     */
    public final RecentlyAdapter.FormDataCallback cacheHolder;
    public final AbilityFormData formData;
    /**
     * A value of 1 marks the first acquisition, which is the only case that also reports the form
     * as visible.
     */
    public final int cardType;

    public RecentlyFormAcquireRunnable(RecentlyAdapter.FormDataCallback formDataCallback, AbilityFormData abilityFormData,
                                       int cardType) {
        this.cacheHolder = formDataCallback;
        this.formData = abilityFormData;
        this.cardType = cardType;
    }

    @Override
    public final void run() {
        RecentlyAdapter.FormDataCallback cacheHolder = this.cacheHolder;
        AbilityFormData abilityFormData = this.formData;
        int cardType = this.cardType;
        // Both the references and their targets are checked because the adapter or holder may have
        // been released before this runs, and every later step dereferences them.
        if (cacheHolder.adapterRef == null || cacheHolder.adapterRef.get() == null || cacheHolder.holderRef == null
                || cacheHolder.holderRef.get() == null) {
            FaLog.error("RecentlyAdapter", "adapter is null, view or activity can be destroyed");
            return;
        }
        // Resets the acquire card to its default look before either branch runs.
        ImageUtil.showDefaultCard(cacheHolder.adapterRef.get().mContext,
                cacheHolder.holderRef.get().acquireCard, false);
        if (abilityFormData != null && abilityFormData.getFormView() != null) {
            // Holders are recycled, so a holder whose resourceName no longer matches the one
            // captured at request time now shows another card and must not receive this form.
            if (cacheHolder.holderRef.get().resourceName == null || !cacheHolder.holderRef.get().resourceName.equals(cacheHolder.resourceName)) {
                FaLog.error("RecentlyAdapter", LogHelper.newLogBuilder("acquireAbilityFormWithCache holder id is empty or changed, holder tag is ")
                        .append(cacheHolder.resourceName).toString());
                return;
            }
            if (abilityFormData.getForm() != null) {
                abilityFormData.getForm().setAnimation(new FormEnterAnimation(abilityFormData.getFormView()));
            }
            // When both details name the same resource but carry different labels, the label the
            // card was bound with wins.
            if (FaValidCheckUtil.isFaDetailsResourceEqual(abilityFormData.getFaDetails(), cacheHolder.details)
                    && !FaValidCheckUtil.isFaDetailsLabelEqual(abilityFormData.getFaDetails(), cacheHolder.details)) {
                abilityFormData.getFaDetails().setFaLabel(cacheHolder.details.getFaLabel());
            }
            cacheHolder.details.setFormId(abilityFormData.getFaDetails().getFormId());
            cacheHolder.details.setFormName(abilityFormData.getFaDetails().getFormName());
            // The cache is keyed by the resource name captured at request time, not by the form
            // id.
            cacheHolder.adapterRef.get().formCache.put(cacheHolder.resourceName, abilityFormData);
            View formView = abilityFormData.getFormView();
            // Both size arguments are itemSize, so the outline is square, with the corner radius
            // taken from cardRadius truncated to an int.
            ImageUtil.setFormViewOutline(formView, cacheHolder.adapterRef.get().itemSize,
                    cacheHolder.adapterRef.get().itemSize, (int) cacheHolder.adapterRef.get().cardRadius);
            FaLog.info("RecentlyAdapter", "acquireSuccess fa label is " + cacheHolder.adapterRef.get().labelOf(cacheHolder.details)
                    + ", form id is " + cacheHolder.details.getFormId());
            RecentlyAdapter adapter = cacheHolder.adapterRef.get();
            RecentlyAdapter.RecentlyHolder holder = cacheHolder.holderRef.get();
            int layoutPosition = cacheHolder.holderRef.get().getLayoutPosition();
            boolean isFirstAcquire = cardType == 1;
            // mAbilityFormView is read right after createFormView, so a null container or a lost
            // context at that point ends the run.
            adapter.createFormView(holder, layoutPosition);
            if (adapter.mContext == null || adapter.mAbilityFormView == null) {
                FaLog.error("RecentlyAdapter",
                        "mContext or mAbilityFormView is empty, activity or view may be destroyed");
                return;
            }
            // One container view is moved between holders, so it is detached from any earlier
            // parent first; Android's addView throws IllegalStateException for a child that still
            // has a parent.
            ViewParent parent = adapter.mAbilityFormView.getParent();
            if (parent instanceof ViewGroup) {
                FaLog.info("RecentlyAdapter", "not first in");
                ((ViewGroup) parent).removeView(adapter.mAbilityFormView);
            }
            adapter.mAbilityFormView.removeAllViews();
            // The form view may still sit in an older container, and it is detached for the same
            // reason.
            if (formView.getParent() != null) {
                ((ViewGroup) formView.getParent()).removeView(formView);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the first acquisition (cardType 1) reports the form as visible, passing a
            // one-element list.
            if (isFirstAcquire && abilityFormData.getFaDetails() != null) {
                FormPresenter.getInstance().notifyVisibleForms(java.util.Collections.singletonList(abilityFormData.getFaDetails()));
            }
            adapter.mAbilityFormView.addView(formView, params);
            // The form card is emptied first so that it ends up holding only the container.
            holder.formCard.removeAllViews();
            holder.formCard.addView(adapter.mAbilityFormView);
            adapter.mAbilityFormView = adapter.mAbilityFormView;
            // The default card is hidden only now that the form card has content to show.
            holder.defaultCard.setVisibility(View.GONE);
            holder.formCard.setVisibility(View.VISIBLE);
            abilityFormData.getFaDetails();
            adapter.hideDescription(holder);
            Context context = adapter.mContext;
            // The accessibility text is the label followed by the card name for the form's
            // dimension, and it is set only when both resources and details exist.
            boolean hasResources = context != null && context.getResources() != null;
            boolean hasDetails = abilityFormData.getFaDetails() != null;
            if (hasResources && hasDetails) {
                holder.cardLayout.setContentDescription(adapter.labelOf(abilityFormData.getFaDetails())
                        + TalkBackUtil.getCardNameByDimension(adapter.mContext,
                        abilityFormData.getFaDetails().getFormType()));
            }
            AnimUtil.setCardFadeAnimation(adapter.mContext, holder.cardLayout);
            return;
        } else {
            // No usable form: the card falls back to a snapshot or a backup card depending on the
            // details.
            FaLog.error("RecentlyAdapter", LogHelper.newLogBuilder("acquire form error data or form view is empty, fa label is ")
                    .append(cacheHolder.adapterRef.get().labelOf(cacheHolder.details)).toString());
            RecentlyAdapter adapter = cacheHolder.adapterRef.get();
            RecentlyAdapter.RecentlyHolder holder = cacheHolder.holderRef.get();
            FaDetails details = cacheHolder.details;
            String resourceName = cacheHolder.resourceName;
            Objects.requireNonNull(adapter);
            FaLog.info("RecentlyAdapter", "showSnapshotOrBackCard fa label is " + adapter.labelOf(details));
            Context context = adapter.mContext;
            // Without a context nothing can be drawn or looked up, so the fallback stops here.
            if (context == null) {
                FaLog.error("RecentlyAdapter", "mContext is null, view or activity may be destroyed");
                return;
            }
            if (context.getResources() != null) {
                FrameLayout cardLayout = holder.cardLayout;
                if (cardLayout != null) {
                    StringBuilder builder = new StringBuilder().append(adapter.labelOf(details));
                    LogHelper.setCardContentDescription(details, adapter.mContext, builder, cardLayout);
                }
            }
            // Promotional cards show their snapshot on the card background colour and never query
            // the cloud.
            if (details.isPromotionalFa()) {
                LogHelper.logAdapterMessage(adapter, details, new StringBuilder(), " is promotional fa, show snapshot",
                        "RecentlyAdapter");
                holder.snapshotView.setVisibility(View.VISIBLE);
                holder.snapshotView.setBackgroundColor(ContextCompat.getColor(adapter.mContext, ColorIds.card_color));
                adapter.loadSnapshot(holder, details, resourceName);
                return;
            }
            // Details whose preset value is neither "preset" nor "record" get the backup card,
            // whose icon arrives later through RecentFormCallback.
            if (!TextUtils.equals(details.getPreset(), "preset") && !TextUtils.equals(details.getPreset(), "record")) {
                FaLog.info("RecentlyAdapter", adapter.labelOf(details) + " is not preset or promotional fa, show backup card");
                FaLog.info("RecentlyAdapter", "showBackUpCard fa label is " + adapter.labelOf(details));
                BlacklistManager.getInstance().requestIconAsync(details,
                        new RecentFormCallback(adapter, holder, resourceName, details));
                return;
            }
            LogHelper.logAdapterMessage(adapter, details, new StringBuilder(), " is old preset fa, show snapshot", "RecentlyAdapter");
            holder.snapshotView.setVisibility(View.VISIBLE);
            holder.snapshotView.setBackgroundColor(ContextCompat.getColor(adapter.mContext, ColorIds.card_color));
            // Preset and record cards pick a snapshot URL and load it right away, so the cloud
            // fetch below only refines an image that is already shown.
            DataConvertUtil.pickSnapshotUrl(details);
            adapter.loadSnapshot(holder, details, resourceName);
            // RecentlyCloudDetailsRunnable sets this flag after a successful fetch, so fetches
            // stop once one has succeeded for these details.
            if (details.isUpdatedSnapShotUrl()) {
                LogHelper.logAdapterMessage(adapter, details, new StringBuilder(), " snapshot url is updated", "RecentlyAdapter");
                return;
            }
            CloudPresenter.getInstance().fetchFaDetails(details, new RecentlyFaCallback(adapter, details, holder, resourceName));
        }
    }
}
