/*
 * When applied to an Activity that DeviceManagerUtil reports as split, calls
 * ResourceUtil.setMaxFontSize with 0.6F on the held HwTextView. Otherwise it does nothing. The
 * argument must be an Activity, or the cast throws ClassCastException.
 */
package app.common.support;

import android.app.Activity;
import android.content.Context;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.function.Consumer;

/**
 * 分屏状态下限制文字最大字体的Consumer实现类
 *
 *
 */
public final class SplitHwTextViewFontScaler implements Consumer {

    public final Context context;

    public final HwTextView textView;

    public SplitHwTextViewFontScaler(Context context, HwTextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final void accept(Object o) {
        Activity activity = (Activity) o;
        if (DeviceManagerUtil.isSplit(activity)) {
            ResourceUtil.setMaxFontSize(context, 0.6F, textView);
        }
    }
}
