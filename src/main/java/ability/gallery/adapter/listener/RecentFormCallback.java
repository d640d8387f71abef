/*
 * Receives the result of an icon request for a recent card and passes it, cast to Bitmap, to a
 * RecentCardRunnable on the UI thread.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.util.ViewUtils;

public final class RecentFormCallback implements ResultCallback {

    public final RecentlyAdapter adapter;

    public final RecentlyAdapter.RecentlyHolder holder;

    public final String tag;

    public final FaDetails faDetails;

    public RecentFormCallback(RecentlyAdapter adapter, RecentlyAdapter.RecentlyHolder holder, String tag,
                              FaDetails faDetails) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
        this.faDetails = faDetails;
    }

    @Override
    public void onResult(Object result, int errorCode) {
        // errorCode is ignored; a null result still posts the runnable, which then tries the icon
        // URL, while a non-Bitmap result throws ClassCastException here.
        ViewUtils.runOnUiThread(new RecentCardRunnable(
                this.adapter, this.holder, this.tag, (Bitmap) result, this.faDetails));
    }
}
