/*
 * Handles the confirm button of a dialog owned by DeepLinkController. It queues a
 * ReportShareAbilitySpaceTask with PriorityThreadPoolUtil, carrying the localized got_it label and
 * the ability space id, and then finishes the controller's activity.
 */
package app.presenter;

import android.content.DialogInterface;

import ability.resource.StringResources;

import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final DeepLinkController presenter;

    public final String abilitySpaceId;

    public ConfirmClickListener(DeepLinkController presenter, String abilitySpaceId) {
        this.presenter = presenter;
        this.abilitySpaceId = abilitySpaceId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeepLinkController presenter = this.presenter;
        String abilitySpaceId = this.abilitySpaceId;
        // The task receives the label text itself, read from the controller's context, not a
        // resource id.
        String text = presenter.context.getString(StringResources.got_it);
        PriorityThreadPoolUtil.executor(new ReportShareAbilitySpaceTask(presenter, text, abilitySpaceId));
        presenter.finishActivity();
    }
}
