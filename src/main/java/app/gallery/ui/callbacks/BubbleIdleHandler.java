/*
 * Shows a bubble popup against an anchor view when the main thread's message queue goes idle.
 * queueIdle checks that the QuickInfoView's context is an Activity and, for
 * TorriFenSectionActivity, that getBubbleStatus allows the bubble; it then replaces any popup
 * stored on the QuickInfoView, offsets the new one from the anchor and installs a touch
 * interceptor. It returns false on every path, so the queue removes the handler after one run.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import ability.resource.DimenRes;

import app.util.LogHelper;

import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.view.QuickInfoView;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

/**
 * 主线程空闲时显示气泡
 *
 */
public final class BubbleIdleHandler implements MessageQueue.IdleHandler {
    public final QuickInfoView quickInfoView;

    public final View bubbleView;

    public final View anchorView;

    public BubbleIdleHandler(QuickInfoView quickInfoView, View bubbleView, View anchorView) {
        this.quickInfoView = quickInfoView;
        this.bubbleView = bubbleView;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean queueIdle() {
        QuickInfoView quickInfoView = this.quickInfoView;
        View bubbleView = this.bubbleView;
        View anchorView = this.anchorView;
        boolean keepIdleHandler = false;
        if (!(quickInfoView.mContext instanceof Activity)) {
            FaLog.error("QuickInfoView", "mContext is not Activity");
        } else {
            if (quickInfoView.mContext instanceof TorriFenSectionActivity) {
                TorriFenSectionActivity activity = (TorriFenSectionActivity) quickInfoView.mContext;
                boolean isShowBubble = activity.getBubbleStatus();
                LogHelper.logBoolean("isShowBubble = ", isShowBubble, "QuickInfoView");
                // In TorriFenSectionActivity the bubble waits on getBubbleStatus. When that is
                // false the handler is still dropped.
                if (!isShowBubble) {
                    FaLog.error("QuickInfoView", "activity is not at front, bubble not shown");
                    return keepIdleHandler;
                }
            }

            FaLog.info("QuickInfoView", "initBubble Bubble shown");
            // Dismissing the old popup before the field is overwritten keeps at most one bubble on
            // screen.
            if (quickInfoView.mBubblePopupWindow != null) {
                quickInfoView.mBubblePopupWindow.dismiss();
            }

            // Measuring with spec 0 (UNSPECIFIED) gives the bubble its natural height, which the
            // vertical offset needs before the popup is shown.
            bubbleView.measure(0, 0);
            // The popup wraps its content on both sides and is not focusable.
            quickInfoView.mBubblePopupWindow = new PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            int width = 500;
            // offY lifts the bubble above the anchor by both heights, then lowers it by the 12dp
            // margin; e.g. bubble 100px, anchor 40px and margin 36px give -140 + 36 = -104.
            int offY = -bubbleView.getMeasuredHeight() - anchorView.getMeasuredHeight();
            int marginY = ResourceUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            offY += marginY;
            // In mirrored languages the x offset shrinks by the 160dp size; e.g. a 480px dimension
            // turns 500 into 20.
            if (Utils.isMirrorLanguage()) {
                int bubbleWidth = ResourceUtil.getDimensionPixelSize(DimenRes.ui_160_dp);
                width -= bubbleWidth;
                LogHelper.logInt( "mirror language offX: ", width, "QuickInfoView");
            }

            if (PhoneScreenUiUtil.isCellPhoneLandscape()) {
                if (!DeviceManagerUtil.isTahitiExpand()) {
                    // Only a landscape phone that is not Tahiti-expanded triples the x offset;
                    // e.g. 500 becomes 1500.
                    int offX = width * 3;
                    quickInfoView.mBubblePopupWindow.showAsDropDown(anchorView, offX, offY);
                } else {
                    quickInfoView.mBubblePopupWindow.showAsDropDown(anchorView, width, offY);
                }
            } else {
                quickInfoView.mBubblePopupWindow.showAsDropDown(anchorView, width, offY);
            }

            // Outside touches and the interceptor are set after showing; the interceptor is a
            // QuickInfoTouchListener bound to the same QuickInfoView.
            quickInfoView.mBubblePopupWindow.setOutsideTouchable(true);
            quickInfoView.mBubblePopupWindow.setTouchInterceptor(new QuickInfoTouchListener(quickInfoView));
        }

        return keepIdleHandler;
    }
}
