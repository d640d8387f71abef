/*
 * Receives a ResultCallback result and schedules the drag helper's long-click feedback on the UI
 * thread for the captured position and card details; both the result object and its type are
 * ignored.
 */
package torrifen.component.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.component.TorriFenDragHelper;

/**
 * Callback that handles long click feedback on the UI thread.
 */
public final class DragStartCallback implements ResultCallback {

    public final TorriFenDragHelper dragHelper;
    public final int position;
    public final FaDetails details;

    public DragStartCallback(TorriFenDragHelper dragHelper, int position, FaDetails details) {
        this.dragHelper = dragHelper;
        this.position = position;
        this.details = details;
    }

    @Override
    public void onResult(Object object, int type) {
        // Hopping to the UI thread keeps the feedback on the main thread whichever thread delivers
        // onResult.
        ViewUtils.runOnUiThread(()
                -> dragHelper.handleLongClickFeedback(position, details));
    }
}
