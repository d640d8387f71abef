/*
 * Receives the result of an icon bitmap load and moves the card binding onto the UI thread as a
 * RecentlyCardBindTask. The task carries the holder, its tag and the FA details.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter;
import com.huawei.abilitygallery.ui.adapter.RecentlySecondaryAdapter.RecentlyHolder;
import com.huawei.abilitygallery.util.ViewUtils;

public final class RecentlyBitmapLoadCallback implements ResultCallback {
    public final RecentlySecondaryAdapter adapter;

    public final RecentlyHolder holder;

    public final String tag;

    public final FaDetails details;

    public RecentlyBitmapLoadCallback(RecentlySecondaryAdapter adapter, RecentlyHolder holder, String tag,
        FaDetails details) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
        this.details = details;
    }

    @Override
    public final void onResult(Object result, int errorCode) {
        // errorCode is not checked. A null result reaches the bind task as a null bitmap, which
        // then falls back to the icon URL. A result that is not a Bitmap fails this cast.
        ViewUtils.runOnUiThread(new RecentlyCardBindTask(adapter, holder, tag, (Bitmap) result, details));
    }

}
