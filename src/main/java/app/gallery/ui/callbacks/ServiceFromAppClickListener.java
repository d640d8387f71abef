/*
 * Handles the service-from-app entry click: unless clicks come too fast, it opens
 * ServiceFromAppActivity in a new task carrying the view's torriFen value, and reports a
 * more-click when the shared app list has items.
 */
package app.gallery.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.ui.ServiceFromAppActivity;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

public final class ServiceFromAppClickListener implements View.OnClickListener {
    public final ServiceFromAppView serviceFromAppView;

    public ServiceFromAppClickListener(ServiceFromAppView fromAppView) {
        serviceFromAppView = fromAppView;
    }

    @Override
    public final void onClick(View view) {
        if (Utils.isFastClick()) {
            FaLog.error("ServiceFromAppView", "click too often");
        } else {
            try {
                Intent intent = new Intent(serviceFromAppView.mContext, ServiceFromAppActivity.class);
                // The new-task flag lets startActivity work even when mContext is not an Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("torriFen", serviceFromAppView.mFromTorriFen);
                serviceFromAppView.mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FaLog.error("ServiceFromAppView", "ActivityNotFoundException");
            }
            // allAppItems is static, shared by every ServiceFromAppView; an empty list skips the
            // report.
            if (CollectionUtil.isNotEmpty(ServiceFromAppView.allAppItems)) {
                ReportUtil.reportClickMore("services discovery", "service from apps");
            }
        }
    }
}
