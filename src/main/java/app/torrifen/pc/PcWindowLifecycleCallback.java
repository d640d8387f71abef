/*
 * Ties the PC window close receiver to the app's activity count. When ActivityCollector reports
 * the first activity, the adapter's shared closeReceiver is registered; when the last activity
 * goes, it is unregistered and dropped. Both hooks do nothing outside PC mode.
 */
package app.torrifen.pc;

import android.content.Context;
import android.content.IntentFilter;

import com.huawei.abilitygallery.ui.pc.PcWindowCloseReceiver;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;

public class PcWindowLifecycleCallback implements ActivityCollector.Callback {
    public final PcModeAdapterImpl adapter;

    public PcWindowLifecycleCallback(PcModeAdapterImpl adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAddFirstActivity() {
        FaLog.info("PcModeAdapter", "onAddFirstActivity");
        if (!DeviceManagerUtil.isPcMode()) {
            return;
        }
        if (this.adapter.closeReceiver == null) {
            this.adapter.closeReceiver = new PcWindowCloseReceiver(PcWindowCloseCallback.INSTANCE);
        }
        Context packageContext = EnvironmentUtil.getPackageContext();
        PcWindowCloseReceiver receiver = this.adapter.closeReceiver;
        FaLog.info("PcWindowCloseReceiver", "registerReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.intent.action.CLOSE_MENU");
        filter.addAction("com.huawei.intent.action.CLICK_DOCK");
        // Only senders holding the given signature-or-system permission can deliver the close-menu
        // and dock-click actions. Registration uses the package context, not an activity.
        packageContext.registerReceiver(receiver, filter, "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", null);
    }

    @Override
    public void onRemoveLastActivity() {
        FaLog.info("PcModeAdapter", "onRemoveLastActivity");
        if (!DeviceManagerUtil.isPcMode()) {
            return;
        }
        if (this.adapter.closeReceiver != null) {
            Context packageContext = EnvironmentUtil.getPackageContext();
            PcWindowCloseReceiver receiver = this.adapter.closeReceiver;
            FaLog.info("PcWindowCloseReceiver", "unregisterReceiver");
            // IllegalArgumentException means the receiver was not registered. It is logged, and
            // the field is still cleared so the next first activity builds a fresh receiver.
            try {
                packageContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                FaLog.error("PcWindowCloseReceiver", "unregisterReceiver IllegalArgumentException");
            }
            this.adapter.closeReceiver = null;
        }
    }
}
