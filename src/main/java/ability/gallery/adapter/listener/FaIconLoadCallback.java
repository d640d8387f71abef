/*
 * Receives the icon-load result for one added-FA card and posts a FaIconApplyRunnable to the UI
 * thread, so the card's views are only touched there.
 */
package ability.gallery.adapter.listener;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.util.ViewUtils;

/**
 * FaIconLoadCallback
 *
 */
public final class FaIconLoadCallback implements ResultCallback {
    public final MyAddedFaAdapter adapter;

    public final FaDetails details;

    public final MyAddedFaAdapter.ItemViewHolder holder;

    public FaIconLoadCallback(MyAddedFaAdapter adapter, FaDetails details,
            MyAddedFaAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.details = details;
        this.holder = holder;
    }

    @Override
    public void onResult(Object icon, int resultCode) {
        // The result code is ignored. A null icon casts without error and reaches the runnable as
        // a null bitmap, while an object of another type throws ClassCastException on the calling
        // thread.
        ViewUtils.runOnUiThread(new FaIconApplyRunnable(
                adapter, details, holder, (Bitmap) icon));
    }

}
