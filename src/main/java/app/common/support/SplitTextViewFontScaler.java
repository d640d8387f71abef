/*
 * When applied to an Activity that DeviceManagerUtil reports as split, calls
 * ResourceUtil.setMaxFontSize with 0.6F on the held TextView. Otherwise the view is untouched. A
 * non-Activity argument throws ClassCastException.
 */
package app.common.support;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.function.Consumer;

/**
 * 分屏状态下限制文字最大字体的Consumer实现类
 *
 *
 */
public final class SplitTextViewFontScaler implements Consumer {

    public final Context context;

    public final TextView textView;

    public SplitTextViewFontScaler(Context context, TextView textView) {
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
