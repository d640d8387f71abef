/*
 * Shows a long toast through the edit view that owns the given listener, choosing its text by
 * network state.
 */
package torrifen.component.callbacks;

import ability.resource.StringResources;

import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.quickabilitycenter.component.TorriFenEditView;

import java.lang.ref.WeakReference;

/**
 * Runnable that shows a toast when obtaining a card failed, depending on network availability.
 */
public final class ObtainCardFailureTask implements Runnable {
    public final TorriFenEditView.AcquireFailureLayoutListener editListener;

    public ObtainCardFailureTask(TorriFenEditView.AcquireFailureLayoutListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void run() {
        // If the network is available, the failure is reported as a card-obtain failure; otherwise
        // it is reported as an unstable network. The network check uses the application context,
        // and both reads go through the listener's owner field.
        ToastUtil.toastLongMsg(
                new WeakReference<>(editListener.owner.mContext).get(),
                NetworkUtils.isNetworkAvailable(editListener.owner.mContext.getApplicationContext())
                        ? StringResources.quick_center_obtain_card_failed_toast
                        : StringResources.quick_center_network_unstable_toast);
    }
}
