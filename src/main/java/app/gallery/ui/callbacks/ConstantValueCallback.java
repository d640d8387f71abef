package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.LottieLoadingView;

/**
 * lottie动画属性值回调，始终返回固定值
 *
 */
public final class ConstantValueCallback implements b.a.a.i0.e_2 {
    public final int value;

    public ConstantValueCallback(int value) {
        this.value = value;
    }

    @Override
    public final Object a(b.a.a.i0.b_2 frameInfo) {
        int value = this.value;
        int defaultInt = LottieLoadingView.DEFAULT_STATE;
        return value;
    }
}
