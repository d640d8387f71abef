/*
 * Builds and shows the bubble popup once the message queue goes idle, replacing any popup the
 * adapter already holds. It wraps the given bubble view in a focusable PopupWindow of the given
 * pixel width and wrap-content height. The popup drops below the holder's more-card icon with an 8
 * dp vertical offset. A touch interceptor and a dismiss listener are attached, and both act on the
 * adapter's popupWindow field.
 */
package ability.gallery.adapter.listener;

import android.content.Context;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapter;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.FacardViewHolder;
import com.huawei.abilitygallery.util.FaLog;

public final class BubbleShowIdleHandler implements MessageQueue.IdleHandler {
    private static final String TAG = "ClassificationSecondaryFaAdapter";

    public final ClassificationSecondaryFaAdapter adapter;

    public final View bubbleView;

    /**
     * Popup width in pixels, passed straight to the PopupWindow.
     */
    public final int width;

    public final FacardViewHolder holder;

    public BubbleShowIdleHandler(ClassificationSecondaryFaAdapter adapter, View bubbleView, int widthInPx,
        FacardViewHolder holder) {
        this.adapter = adapter;
        this.bubbleView = bubbleView;
        width = widthInPx;
        this.holder = holder;
    }

    @Override
    public final boolean queueIdle() {
        ClassificationSecondaryFaAdapter classificationSecondaryFaAdapter = adapter;
        View bubbleView1 = bubbleView;
        int width1 = width;
        FacardViewHolder holder1 = holder;
        FaLog.info(TAG, "Bubble shown");

        // The old popup is dismissed first because the field is about to be overwritten, after
        // which the old window would no longer be reachable through it; this keeps a single bubble
        // on screen.
        if (classificationSecondaryFaAdapter.popupWindow != null) {
            classificationSecondaryFaAdapter.popupWindow.dismiss();
        }

        classificationSecondaryFaAdapter.popupWindow = new PopupWindow(bubbleView1, width1,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // When the layout or the icon is missing, the popup is still created and stored with its
        // listeners, but it is never shown.
        if (classificationSecondaryFaAdapter.bubbleLayout != null && holder1.moreCardIcon != null) {
            // At density 2.75 the vertical offset is 22 px. The cast requires the holder to hold a
            // PcModeAdapterImpl.
            PcModeAdapter curAdapter = PcAdapterHolder.ADAPTER;
            Context curContext = classificationSecondaryFaAdapter.mContext;
            // X轴的偏移量设置为 0
            int yOffset = (int) (8.0F * ((PcModeAdapterImpl) curAdapter)
                    .createPcDisplayContext(curContext)
                    .getResources().getDisplayMetrics().density);
            classificationSecondaryFaAdapter.popupWindow.showAsDropDown(holder1.moreCardIcon, 0, yOffset);
        }
        classificationSecondaryFaAdapter.popupWindow.setTouchInterceptor(new
                BubbleTouchInterceptor(classificationSecondaryFaAdapter));
        classificationSecondaryFaAdapter.popupWindow.setOnDismissListener(new
                BubbleDismissListener(classificationSecondaryFaAdapter));
        // Returning false removes this handler from the queue, so each registration builds the
        // bubble only once.
        return false;
    }

}
