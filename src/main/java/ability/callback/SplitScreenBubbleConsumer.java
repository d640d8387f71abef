/*
 * Logs that the bubble is not shown when the given activity is in split screen; in every other
 * case it does nothing, and it never changes any view itself.
 */
package ability.callback;

import android.app.Activity;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.function.Consumer;

/**
 * 分屏时记录不显示气泡的日志
 *
 */
public final class SplitScreenBubbleConsumer implements Consumer {
    public static final SplitScreenBubbleConsumer INSTANCE = new SplitScreenBubbleConsumer();
    @Override
    public void accept(Object activity) {
        // The argument must be an Activity, or the cast throws.
        if (DeviceManagerUtil.isSplit((Activity) activity)) {
            FaLog.info("TorriFenEditPresenter", "initBubble not show");
        }
    }
}
