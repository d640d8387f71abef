package app.adapter.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.adapter.XiaoYiAdapterDelegate;

import ability.form.callback.ResultCallback;

/**
 * Applies the resulting masking bitmap on the UI thread.
 */
public final class XiaoYiBitmapCallback implements ResultCallback {
    public final XiaoYiAdapterDelegate delegate;

    public final ImageView imageView;

    public final FaDetails details;

    public final View container;

    public XiaoYiBitmapCallback(XiaoYiAdapterDelegate delegate, ImageView imageView, FaDetails details,
        View container) {
        this.delegate = delegate;
        this.imageView = imageView;
        this.details = details;
        this.container = container;
    }

    /**
     * errorCode is not checked and data is cast to Bitmap. The view update is moved onto the UI
     * thread because views must only be touched there, and this callback may arrive on another
     * thread.
     */
    @Override
    public final void onResult(Object data, int errorCode) {
        Bitmap maskingBitmap = (Bitmap) data;
        ViewUtils.runOnUiThread(() -> delegate.applyMaskingBitmap(maskingBitmap,
            imageView, details, container));
    }
}
