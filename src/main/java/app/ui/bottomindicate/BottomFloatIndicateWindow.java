/*
 * Manages one process-wide overlay window for a bottom guide prompt. getInstance builds it lazily,
 * and the constructor prepares overlay layout parameters and a WindowHandler. When the handler
 * receives a message, it starts the indicator's scroll animation and installs a listener. On
 * scroll start, that listener removes the shared static view, clears isShowing and queues an
 * exposure report. The removed flag is shared with IndicatorAnimCallback, so whichever path fires
 * first is the one that calls removeView.
 */
package app.ui.bottomindicate;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ability.resource.DimenRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;
import com.huawei.abilitygallery.util.BottomPromptShowUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.lang.ref.WeakReference;

/**
 * <p>:引导顶托窗口类
 */
public class BottomFloatIndicateWindow {
    private static final String TAG = "BottomFloatIndicateWindow";
    /**
     * It is volatile so the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile BottomFloatIndicateWindow INSTANCE;
    public final Handler handler;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public boolean isShowing = false;
    /**
     * Both removal paths check and set this flag before calling removeView, so the view is taken
     * off the window manager at most once in single-threaded use.
     */
    public boolean removed = false;
    /**
     * The field is static, so the handler and IndicatorAnimCallback reach it without the window.
     * It must be set before a message arrives, because handleMessage calls findViewById on it.
     */
    public static View view;
    public AnimCallback callback;
    /**
     * Holds epoch milliseconds. The reported exposure time is the current time minus this value;
     * for example, a start of 10000 and a scroll at 13500 report 3500.
     */
    public long startTime;

    public BottomFloatIndicateWindow() {
        FaLog.info(TAG, "BottomFloatIndicateWindow create");
        Context context = EnvironmentUtil.getPackageContext();
        final Object service = context.getSystemService(Context.WINDOW_SERVICE);
        // If the service is not a WindowManager, windowManager stays null.
        if (service instanceof WindowManager) {
            windowManager = (WindowManager) service;
        }

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        // These flags stop the overlay from taking focus or touches and let it extend across the
        // whole screen, so input goes to whatever lies beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.windowAnimations = 0;
        // 设置窗口态靠下提示语透明度是80%
        layoutParams.alpha = 0.8f;

        layoutParams.height = (int) context.getResources().getDimension(DimenRes.ui_80_dp);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission to be added.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        handler = new WindowHandler(this);
    }

    /**
     * <p>:get instance.
     *
     */
    public static BottomFloatIndicateWindow getInstance() {
        // Multithreading: double judgment, lock
        if (INSTANCE == null) {
            synchronized (BottomFloatIndicateWindow.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BottomFloatIndicateWindow();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * <p>:window's valid handler.
     *
     */
    public static class WindowHandler extends Handler {
        /**
         * The weak reference keeps the handler from holding the window alive.
         */
        public WeakReference<BottomFloatIndicateWindow> windowRef;

        public WindowHandler(BottomFloatIndicateWindow window) {
            windowRef = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            FaLog.info(TAG, "handleMessage");
            BottomIndicateAnimView indicateView = view.findViewById(ViewIds.bottom_indicate_view);
            indicateView.scrollListener = new BottomIndicateAnimView.ScrollListener() {
                @Override
                public void onScrollStart() {
                    BottomFloatIndicateWindow window = windowRef.get();
                    if (!window.removed && view != null) {
                        window.removed = true;
                        window.windowManager.removeView(view);
                    }

                    if (window.callback != null) {
                        BottomPromptShowUtil.onNoOperationDismiss();
                    }

                    window.isShowing = false;

                    long exposureTime = System.currentTimeMillis() - window.startTime;
                    PriorityThreadPoolUtil.executor(new BottomPromptExposureReportTask(
                        window, 2, exposureTime));
                }
            };

            indicateView.startScrollAnimation(BottomIndicateAnimView.ScrollState.NO_OPERATION_AFTER_FIRST_SCROLL, true, 1f,
                    0f);
        }
    }

    public interface AnimCallback {}
}
