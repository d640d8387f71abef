/*
 * Lottie value callback that returns the same integer for every frame and ignores the frame info;
 * the value is fixed at construction.
 */
package app.gallery.ui.callbacks;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * Lottie value callback that always supplies the given value.
 */
public final class LottieLoadingValueCallback implements SimpleLottieValueCallback<Integer> {

    public final int value;

    @Override
    public final Integer getValue(LottieFrameInfo<Integer> frameInfo) {
        return this.value;
    }

    public LottieLoadingValueCallback(int value) {
        super();
        this.value = value;
    }
}
