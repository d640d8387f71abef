/*
 * Lottie value callback that ignores the frame info and returns the same integer, fixed in the
 * constructor, for every frame.
 */
package app.gallery.ui.callbacks;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * lottie动画属性值回调，始终返回固定值
 *
 */
public final class ConstantValueCallback implements SimpleLottieValueCallback<Integer> {
    public final int value;

    public ConstantValueCallback(int value) {
        this.value = value;
    }

    @Override
    public final Integer getValue(LottieFrameInfo<Integer> frameInfo) {
        return this.value;
    }
}
