/*
 * Drag callback that keeps the MyAddedView it belongs to in a public final field so callers can
 * reach it.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.MyAddedView;

import ability.myadded.DragCallBackHelper;

/**
 * drag call back
 */
public final class MyAddedViewCallback implements DragCallBackHelper.DragCallback {
    public final MyAddedView myAddedView;

    public MyAddedViewCallback(MyAddedView myAddedView) {
        this.myAddedView = myAddedView;
    }
}
