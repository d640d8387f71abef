/*
 * Opens the system wireless settings when the discovery view's network settings button is clicked,
 * then queues a report task for the click on the thread pool.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.Objects;

public final class NetworkSettingsClickListener implements View.OnClickListener {
    public final ServiceDiscoveryView view;

    public NetworkSettingsClickListener(ServiceDiscoveryView serviceDiscoveryView) {
        this.view = serviceDiscoveryView;
    }

    @Override
    public final void onClick(View view) {
        ServiceDiscoveryView serviceDiscoveryView = this.view;
        Objects.requireNonNull(serviceDiscoveryView);
        FaLog.info("ServiceDiscoveryView", "-> jumpToNetworkSettings");
        Intent intent = new Intent();
        intent.setAction("android.settings.WIRELESS_SETTINGS");
        // A boolean extra is added before the activity is started through ActivityCollector with
        // the discovery view's context.
        intent.putExtra("use_emui_ui", true);
        ActivityCollector.startActivity(serviceDiscoveryView.context, intent);
        // Reporting runs on the thread pool after the start request, so it doesn't delay opening
        // settings.
        PriorityThreadPoolUtil.executor(new NetworkSettingsReportTask(serviceDiscoveryView));
    }
}
