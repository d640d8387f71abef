/*
 * Result callback that stores a Boolean query result in the drag helper's dragging flag and then
 * posts a LongPressRunnable for the same position and details to the UI thread.
 */
package ability.myadded;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ViewUtils;

import ability.form.callback.ResultCallback;

/**
 * 安装状态回调
 */
public final class InstallStateCallback implements ResultCallback {
    public final DragCallBackHelper dragHelper;
    public final int position;
    public final FaDetails faDetails;

    public InstallStateCallback(DragCallBackHelper dragHelper, int position, FaDetails faDetails) {
        this.dragHelper = dragHelper;
        this.position = position;
        this.faDetails = faDetails;
    }

    @Override
    public void onResult(Object queryResult, int errCode) {
        // A null result keeps the previous flag value, and the long press still runs; errCode is
        // never read.
        if (queryResult != null) {
            // A non-null result must be a Boolean, or the cast throws.
            dragHelper.dragging = (Boolean) queryResult;
        }
        ViewUtils.runOnUiThread(new LongPressRunnable(dragHelper, position, faDetails));
    }
}
