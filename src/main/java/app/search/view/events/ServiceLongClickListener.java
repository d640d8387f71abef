/*
 * Long-click listener that sends any long click to the media service view's performLongClick and
 * returns its result as whether the event was used.
 */
package app.search.view.events;

import android.view.View;

import com.huawei.ohos.famanager.search.view.itemview.MediaServiceView;

/**
 * 长按事件
 *
 */
public final class ServiceLongClickListener implements View.OnLongClickListener {

    public final MediaServiceView view;

    public ServiceLongClickListener(MediaServiceView view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        return view.performLongClick();
    }
}
