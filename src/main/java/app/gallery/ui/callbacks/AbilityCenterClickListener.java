/*
 * Handles a click on the ability-center view by opening a screen in a new task and, in some cases,
 * queuing a background report. A click rejected by Utils.isFastClick is only logged. Otherwise the
 * use is recorded through SystemSettingUtil, and basic mode picks the target: SettingsActivity
 * when basic mode is agreed, UserCenterActivity otherwise.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.ui.UserCenterActivity;
import com.huawei.abilitygallery.ui.view.AbilityCenterBaseView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.Utils;

public final class AbilityCenterClickListener implements View.OnClickListener {
    public final AbilityCenterBaseView centerView;

    public AbilityCenterClickListener(AbilityCenterBaseView centerView) {
        this.centerView = centerView;
    }

    @Override
    public final void onClick(View view) {
        AbilityCenterBaseView centerView = this.centerView;
        if (Utils.isFastClick()) {
            FaLog.error("AbilityCenterBaseView", "initMainView click too often");
        } else {
            SystemSettingUtil.usedAbilityCenter();
            Intent intent = new Intent();
            // Basic mode is read here to choose the activity and read again below for the report
            // condition, so each check sees the setting at its own moment.
            if (BasicModeUtil.isAgreeBasicMode(centerView.context)) {
                FaLog.info("AbilityCenterBaseView", "Switching to the Settings activity in Basic Mode");
                intent.setClass(centerView.context, SettingsActivity.class);
            } else {
                intent.setClass(centerView.context, UserCenterActivity.class);
            }
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCollector.startActivity(centerView.context, intent);
            // Offline and not in basic mode: report the click in the background
            if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())
                    && !BasicModeUtil.isAgreeBasicMode(centerView.context)) {
                FaLog.info("AbilityCenterBaseView", "Dotting in complete mode");
                // The report task holds the view and runs on the priority thread pool, so the
                // click handler does not wait for it.
                PriorityThreadPoolUtil.executor(new UserCenterReportRunnable(centerView));
            }
        }
    }
}
