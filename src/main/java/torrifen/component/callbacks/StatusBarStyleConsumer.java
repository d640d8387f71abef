package torrifen.component.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.huawei.abilitygallery.util.FaLog;

import java.util.function.Consumer;

/**
 * Consumer that sets the light navigation bar flag on an activity unless the mode is black.
 */
public final class StatusBarStyleConsumer implements Consumer {
    private static final String TAG = "TorriFenWrapperView";
    private static final int BLACK_MODE = 2;

    public final int mode;

    public StatusBarStyleConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object object) {
        Activity activity = (Activity) object;
        // In black mode nothing is changed and only a log line is written.
        if (mode == BLACK_MODE) {
            // Black mode is the default, nothing to change.
            FaLog.error(TAG, "default is black mode");
        } else {
            Window window = activity.getWindow();
            if (window == null) {
                FaLog.error(TAG, "activity window is null");
                return;
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
