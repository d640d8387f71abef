/*
 * Closes the quick info bubble popup on the first finger down. It returns false, so the touch
 * still reaches the view's other handlers.
 */
package app.gallery.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.view.QuickInfoView;
import com.huawei.abilitygallery.util.FaLog;

public final class QuickInfoTouchListener implements View.OnTouchListener {
    public final QuickInfoView quickInfoView;

    public QuickInfoTouchListener(QuickInfoView quickInfoView) {
        this.quickInfoView = quickInfoView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        QuickInfoView quickInfoView = this.quickInfoView;
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            FaLog.info("QuickInfoView", "initBubble onTouch");
            quickInfoView.mBubblePopupWindow.dismiss();
        }
        return false;
    }
}
