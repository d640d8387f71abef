/*
 * Opens the system wireless settings when the network prompt of the added view is clicked, then
 * queues a settings report task on the priority thread pool.
 */
package app.gallery.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class MyAddedNetworkClickListener implements View.OnClickListener {
    public final MyAddedView myAddedView;

    public MyAddedNetworkClickListener(MyAddedView myAddedView) {
        this.myAddedView = myAddedView;
    }

    @Override
    public final void onClick(View view) {
        MyAddedView myAddedView = this.myAddedView;
        // Network settings
        FaLog.info("MyAddedView", "-> jumpToNetworkSettings");
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
            // Adds an extra boolean flag to the settings intent before it is started through the
            // view's context.
            intent.putExtra("use_emui_ui", true);
            myAddedView.mContext.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            FaLog.error("MyAddedView", "ActivityNotFoundException");
        }
        // The report task runs whether or not the settings screen opened.
        PriorityThreadPoolUtil.executor(new MyAddedNetworkSettingsReportTask(myAddedView));
    }
}
