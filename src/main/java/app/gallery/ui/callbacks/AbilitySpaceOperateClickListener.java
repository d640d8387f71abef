/*
 * Handles a tap on the operate button of an ability space details view, reading all of its state
 * from that view at click time. It asks the AbilitySpacePresenter singleton for the space's
 * status. On status 1 it starts an install through the view. On status 3 it disables the button,
 * queues a click report and asks the presenter to add the space to the launcher, passing an
 * updater bound to the view's presenter.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ability.awareness.AbilitySpaceViewPresenter;
import ability.awareness.AbilitySpaceViewUpdater;
import ability.awareness.ReportAddLaunchClickTask;

import app.presenter.AbilitySpacePresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

/**
 * OnClickListener
 */
public final class AbilitySpaceOperateClickListener implements View.OnClickListener {
    /**
     * detailsView
     */
    public final AbilitySpaceDetailsView detailsView;

    public AbilitySpaceOperateClickListener(AbilitySpaceDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    /**
     * Fast clicks are dropped first. Status 1 starts an install, status 3 adds the space to the
     * launcher, and any other status is ignored.
     */
    @Override
    public final void onClick(View view) {
        AbilitySpaceDetailsView detailsView = this.detailsView;
        // Throws NullPointerException before any click handling if the listener was built with a
        // null view.
        Objects.requireNonNull(detailsView);
        if (Utils.isFastClick()) {
            FaLog.error("AbilitySpaceDetailsView", "toast is showing, please wait");
            return;
        }
        int status = AbilitySpacePresenter.getInstance().getAbilitySpaceStatus(detailsView.mAbilitySpaceDetails);
        if (status == 1) {
            // An increment of 0 leaves the progress value unchanged before install() runs.
            detailsView.mHwProgressButton.incrementProgressBy(0);
            detailsView.install();
        } else if (status != 3) {
            FaLog.info("AbilitySpaceDetailsView", "preparing, no processing");
        } else {
            // Disabled on every status 3 path, including when context or details are invalid; the
            // launcher's result, which may come at once, enables it again.
            detailsView.mOperateButton.setEnabled(false);
            AbilitySpaceViewPresenter presenter = detailsView.mSpaceViewPresenter;
            // May be null; the null case is logged and no launcher request is made.
            Context context = detailsView.mContextRef.get();
            AbilitySpaceDetails spaceDetails = detailsView.mAbilitySpaceDetails;
            // fromType and position are captured here, so later changes to the view do not alter
            // the queued report.
            String fromType = detailsView.mFromType;
            int position = detailsView.mPosition;
            // A null presenter throws NullPointerException here, after the button was disabled
            // above.
            Objects.requireNonNull(presenter);
            if (context == null || spaceDetails == null || TextUtils.isEmpty(spaceDetails.getAbilitySpaceId())) {
                FaLog.error("AbilitySpaceViewPresenter",
                        "executeAddToLauncherClick: context or spaceDetails is invalid");
            } else {
                // "NA" stands in for an empty content id in the report.
                String cpPackage = TextUtils.isEmpty(spaceDetails.getContentId()) ? "NA" : spaceDetails.getContentId();
                // The click is reported on the thread pool before the launcher request is issued.
                PriorityThreadPoolUtil
                        .executor(new ReportAddLaunchClickTask(presenter, fromType, spaceDetails, cpPackage, position));
                // The updater wraps the same presenter the report task received, so the launcher's
                // result comes back through it.
                AbilitySpacePresenter.getInstance().addToLauncher(context, spaceDetails,
                        new AbilitySpaceViewUpdater(presenter));
            }
        }
    }
}
