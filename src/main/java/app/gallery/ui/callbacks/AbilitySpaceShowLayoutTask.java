package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.util.LogHelper;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 根据桌面布局类型显示布局提示
 */
public final class AbilitySpaceShowLayoutTask implements Runnable {
    public final AbilitySpaceDetailsView detailsView;

    public final String layout;

    public AbilitySpaceShowLayoutTask(AbilitySpaceDetailsView detailsView, String layout) {
        this.detailsView = detailsView;
        this.layout = layout;
    }

    @Override
    public final void run() {
        AbilitySpaceDetailsView detailsView = this.detailsView;
        String layout = this.layout;
        // With no launcher layout, the alert layout is made visible directly (0 is View.VISIBLE).
        if (TextUtils.isEmpty(layout)) {
            FaLog.error("AbilitySpaceDetailsView", "showOrHideAlertWithResult is null");
            detailsView.alertLayout.setVisibility(0);
        } else if (!TextUtils.isEmpty(detailsView.spaceDetails.getDefaultLayout())) {
            FaLog.info("AbilitySpaceDetailsView",
                    LogHelper.startWith("cloudy launcherLayoutType = ")
                            .append(detailsView.spaceDetails.getDefaultLayout()).toString());
            detailsView.showLayoutAlert(layout, detailsView.spaceDetails.getDefaultLayout());
        } else {
            FaLog.info("AbilitySpaceDetailsView", "launcher launcherLayoutType = " + layout);
            // Checked before isTablet, so a device matching both gets "5x6". In these calls the
            // fixed value goes first and the launcher layout second.
            if (DeviceManagerUtil.isTahiti()) {
                detailsView.showLayoutAlert("5x6", layout);
            } else if (DeviceManagerUtil.isTablet()) {
                detailsView.showLayoutAlert("7x5", layout);
            } else {
                detailsView.showLayoutAlert("4x6", layout);
            }
        }
    }
}
