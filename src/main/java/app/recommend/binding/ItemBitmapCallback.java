package app.recommend.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiChildAbilityItemView;

import ability.form.callback.ResultCallback;

/**
 * Keeps the image and container views so a later bitmap result can be applied to them.
 */
public final class ItemBitmapCallback implements ResultCallback {
    public final ImageView imageView;
    public final XiaoyiChildAbilityItemView itemView;
    public final View view;

    public ItemBitmapCallback(XiaoyiChildAbilityItemView itemView, ImageView imageView, View view) {
        this.itemView = itemView;
        this.imageView = imageView;
        this.view = view;
    }

    @Override // ability.form.callback.ResultCallback
    public final void onResult(Object data, int code) {
        // Posts the update to the UI thread and ignores the code. The Bitmap cast runs there, so a
        // wrong type fails on the UI thread.
        ViewUtils.runOnUiThread(() -> this.itemView.handleMaskingBitmap((Bitmap) data, this.imageView, this.view));
    }
}
