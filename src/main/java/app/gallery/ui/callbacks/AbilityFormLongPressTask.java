/*
 * Runs when a long press on a form view fires: it stops the parent from intercepting the rest of
 * the gesture, reports the holder's adapter position to the click listener, and marks the view as
 * moved.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilityFormView;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 长按Task
 */
public final class AbilityFormLongPressTask implements Runnable {
    public final AbilityFormView formView;

    public AbilityFormLongPressTask(AbilityFormView view) {
        formView = view;
    }

    @Override
    public void run() {
        FaLog.info("AbilityFormView", "long press");
        if (formView.getParent() != null) {
            formView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The holder is held by weak reference, so the listener is skipped once it is gone; moved
        // is still set either way.
        if (formView.clickListener != null && CheckUtils.isWeakReferenceValid(formView.holderRef)) {
            formView.clickListener.onItemLongPress(formView.holderRef.get().getLayoutPosition());
        }
        formView.moved = true;
    }
}
