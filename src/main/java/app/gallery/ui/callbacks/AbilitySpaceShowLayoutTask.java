/*
 * Decides whether to show the launcher-layout alert on a space details page. An empty launcher
 * layout shows the alert outright. Otherwise the comparison is handed to
 * setAlertLauncherVisibility, together with the item's own default layout when one is set. Without
 * one, a fixed grid chosen by device type is used.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;
import android.view.View;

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
        // With no launcher layout, the alert layout is made visible directly.
        if (TextUtils.isEmpty(layout)) {
            FaLog.error("AbilitySpaceDetailsView", "showOrHideAlertWithResult is null");
            detailsView.mAlertLauncherLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(detailsView.mAbilitySpaceDetails.getDefaultLayout())) {
            FaLog.info("AbilitySpaceDetailsView",
                    LogHelper.startWith("cloudy launcherLayoutType = ")
                            .append(detailsView.mAbilitySpaceDetails.getDefaultLayout()).toString());
            detailsView.setAlertLauncherVisibility(layout, detailsView.mAbilitySpaceDetails.getDefaultLayout());
        } else {
            FaLog.info("AbilitySpaceDetailsView", "launcher launcherLayoutType = " + layout);
            // Fallback grids are "5x6" for the first device check, "7x5" for tablets and "4x6"
            // otherwise; the first check is tested before the tablet check, so it wins when both
            // hold.
            if (DeviceManagerUtil.isTahiti()) {
                detailsView.setAlertLauncherVisibility("5x6", layout);
            } else if (DeviceManagerUtil.isTablet()) {
                detailsView.setAlertLauncherVisibility("7x5", layout);
            } else {
                detailsView.setAlertLauncherVisibility("4x6", layout);
            }
        }
    }
}
