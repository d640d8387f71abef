/*
 * When applied to an Activity in split-screen, shrinks the held image view's width and height to
 * 0.6 of their current values. Otherwise it does nothing. The argument must be an Activity.
 */
package app.common.support;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.abilitygallery.util.DeviceManagerUtil;

import java.util.function.Consumer;

/**
 * 分屏状态下图片缩放的Consumer实现类
 *
 *
 */
public final class SplitImageScaler implements Consumer {

    public final ImageView imageView;

    public SplitImageScaler(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void accept(Object o) {
        Activity activity = (Activity) o;
        if (DeviceManagerUtil.isSplit(activity)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The scaling uses the current values, so each call shrinks again: a width of 200
            // becomes 120, then 72, with truncation from the int cast.
            layoutParams.width = (int) (layoutParams.width * 0.6F);
            layoutParams.height = (int) (layoutParams.height * 0.6F);
            imageView.setLayoutParams(layoutParams);
        }
    }
}
