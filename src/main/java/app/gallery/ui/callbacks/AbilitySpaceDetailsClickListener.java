/*
 * Click handler for the ability space details view that starts a share task. After a fast-click
 * guard it reads the presenter, the context, the loaded details and the activity display name from
 * the view, then queues a ShareDaTask on PriorityThreadPoolUtil. Nothing is queued when the
 * context reference yields null or the details are not loaded yet.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

import app.expose.report.ReportUtil;
import ability.awareness.AbilitySpaceViewPresenter;
import ability.awareness.ShareDaTask;

public final class AbilitySpaceDetailsClickListener
    implements View.OnClickListener {
    private final AbilitySpaceDetailsView spaceDetailsView;

    @Override
    public final void onClick(View view) {
        AbilitySpaceDetailsView abilitySpaceDetailsView = spaceDetailsView;
        Objects.requireNonNull(abilitySpaceDetailsView);
        // Utils.isFastClick decides the debounce; a rejected click is only logged and never
        // reaches the share task.
        if (Utils.isFastClick()) {
            FaLog.error("AbilitySpaceDetailsView", "click too often");
            return;
        }
        AbilitySpaceViewPresenter abilitySpaceViewPresenter = abilitySpaceDetailsView.mSpaceViewPresenter;
        // The context comes from a reference whose get() can return null; that case is checked
        // below together with the details.
        Context context = abilitySpaceDetailsView.mContextRef.get();
        AbilitySpaceDetails abilitySpaceDetails = abilitySpaceDetailsView.mAbilitySpaceDetails;
        String pkgName = ReportUtil.lookupActivityDisplayName("AbilitySpaceDetailsView");
        Objects.requireNonNull(abilitySpaceViewPresenter);
        // Both values are needed by ShareDaTask, so either one missing ends the click with an
        // error log and no task.
        if (context == null || abilitySpaceDetails == null) {
            FaLog.error("AbilitySpaceViewPresenter", "context or spaceDetails is empty, return");
        } else {
            PriorityThreadPoolUtil.executor(new ShareDaTask(abilitySpaceViewPresenter, 2, context, abilitySpaceDetails, pkgName, 1));
        }
    }

    public AbilitySpaceDetailsClickListener(AbilitySpaceDetailsView spaceDetailsView) {
        this.spaceDetailsView = spaceDetailsView;
    }
}
