package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.LottieLoadingView;

/**
 * Lottie value callback that always supplies the given value.
 */
public final class LottieLoadingValueCallback implements b.a.a.i0.e_2 {

    public final int value;

    /**
     * frameInfo is ignored, so every frame receives the same value, boxed as an Integer.
     */
    @Override
    public final Object a(b.a.a.i0.b_2 frameInfo) {
        int callbackValue = this.value;
        int defaultValue = LottieLoadingView.DEFAULT_VALUE;
        return callbackValue;
    }

    public LottieLoadingValueCallback(int value) {
        super();
        this.value = value;
    }
}
