package torrifen.component.callbacks;

import android.graphics.Bitmap;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.component.TorriFenMaskView;

/**
 * Callback that passes the acquired masking bitmap to the mask view on the UI thread.
 */
public final class MaskBitmapCallback implements ResultCallback {
    public final TorriFenMaskView maskView;

    public MaskBitmapCallback(TorriFenMaskView maskView) {
        this.maskView = maskView;
    }

    /**
     * The type argument is ignored. The bitmap is handed to the mask view only on the UI thread.
     */
    @Override
    public void onResult(Object object, int type) {
        Bitmap bitmap = (Bitmap) object;
        ViewUtils.runOnUiThread(()
                -> maskView.onMaskingBitmapAcquired(bitmap));
    }
}
