/*
 * Tints a loading animation once its composition loads: it resolves every key path in the
 * LottieLoadingView's animation and attaches color callbacks built from the stored color.
 */
package app.gallery.ui.callbacks;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.huawei.abilitygallery.ui.view.LottieLoadingView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * Lottie加载完成后为所有图层设置颜色值
 *
 */
public final class LottieLoadingListener implements LottieOnCompositionLoadedListener {
    /**
     * loadingView supplies the LottieAnimationView; colorValue is the color applied to each
     * resolved key path.
     */
    public final LottieLoadingView loadingView;
    public final int colorValue;

    public LottieLoadingListener(LottieLoadingView loadingView, int colorValue) {
        this.loadingView = loadingView;
        this.colorValue = colorValue;
    }

    /**
     * Once the composition loads, every key path item.resolveKeyPath returns for "**" gets two callbacks that
     * both carry colorValue.
     */
    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        LottieLoadingView view = this.loadingView;
        int colorValue = this.colorValue;
        LottieAnimationView item = view.lottieAnimationView;
        KeyPath key = new KeyPath("**");
        // "**" is Lottie's globstar and matches every key path; resolving needs a loaded
        // composition, which this callback guarantees.
        List<KeyPath> keyPathList = item.resolveKeyPath(key);
        // A null or empty result means there is nothing to tint, so it logs and adds no callbacks.
        if (keyPathList == null || keyPathList.isEmpty()) {
            FaLog.error("LottieLoadingView", "keyPathList is invalid");
            return;
        }
        for (KeyPath keyPath : keyPathList) {
            FaLog.info("LottieLoadingView", keyPath.keysToString());
            LottieAnimationView animationView = view.lottieAnimationView;
            Integer colorProperty = LottieProperty.COLOR;
            // Fill COLOR gets a LottieLoadingValueCallback and STROKE_COLOR a
            // ConstantValueCallback, each built fresh per key path.
            LottieLoadingValueCallback colorCallback = new LottieLoadingValueCallback(colorValue);
            animationView.addValueCallback(keyPath, colorProperty, colorCallback);
            LottieAnimationView loadingView = view.lottieAnimationView;
            Integer property = LottieProperty.STROKE_COLOR;
            ConstantValueCallback simpleCallback = new ConstantValueCallback(colorValue);
            loadingView.addValueCallback(keyPath, property, simpleCallback);
        }
    }
}
