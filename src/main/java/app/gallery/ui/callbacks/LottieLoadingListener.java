package app.gallery.ui.callbacks;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.abilitygallery.ui.view.LottieLoadingView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * Lottie加载完成后为所有图层设置颜色值
 *
 */
public final class LottieLoadingListener implements b.a.a.r {
    public final LottieLoadingView loadingView;
    public final int colorValue;

    public LottieLoadingListener(LottieLoadingView loadingView, int colorValue) {
        this.loadingView = loadingView;
        this.colorValue = colorValue;
    }

    /**
     * Once the composition loads, every key path item.e.l returns for "**" gets two callbacks that
     * both carry colorValue.
     */
    @Override
    public final void a(b.a.a.h composition) {
        LottieLoadingView view = this.loadingView;
        int colorValue = this.colorValue;
        LottieAnimationView item = view.lottieAnimationView;
        b.a.a.e0.e_2 key = new b.a.a.e0.e_2("**");
        List<b.a.a.e0.e_2> keyPathList = item.e.l(key);
        // A null or empty result leaves the animation uncolored and is only logged.
        if (keyPathList == null || keyPathList.isEmpty()) {
            FaLog.error("LottieLoadingView", "keyPathList is invalid");
            return;
        }
        for (b.a.a.e0.e_2 keyPath : keyPathList) {
            FaLog.info("LottieLoadingView", keyPath.a.toString());
            LottieAnimationView animationView = view.lottieAnimationView;
            Integer colorFilter = b.a.a.s.a;
            LottieLoadingValueCallback colorCallback = new LottieLoadingValueCallback(colorValue);
            animationView.e.a(keyPath, colorFilter, new b.a.a.g(animationView, colorCallback));
            LottieAnimationView loadingView = view.lottieAnimationView;
            Integer property = b.a.a.s.b;
            // Returns colorValue for every frame, the same value given to the
            // LottieLoadingValueCallback above.
            ConstantValueCallback simpleCallback = new ConstantValueCallback(colorValue);
            loadingView.e.a(keyPath, property, new b.a.a.g(loadingView, simpleCallback));
        }
    }
}
