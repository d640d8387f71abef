/*
 * Base activity for the app's screens. It prepares the window for curved and notched displays,
 * records each instance in ActivityCollector, and sends themes, window appearance and activity
 * launches through the PC-mode adapter. A status-bar tap broadcast is received only between
 * onStart and onStop, and it starts a scroll-to-top task at most once per 200 ms. Some state is
 * static and shared by all instances: the dynamic-expose flag, which every onCreate resets and
 * homeClick clears, and the foreground token, which decides which instance may clear the
 * foreground name in onStop.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.listener.ScrollToTopTask;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapter;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.android.view.ExtDisplaySizeUtilEx;
import com.huawei.android.view.WindowManagerEx;

public class BaseActivity extends Activity implements CustomOnApplyWindowInsetsListener.RingEdgeNeedChangeListener {
    private static final String TAG = "BaseActivity";
    /**
     * Minimum gap, in milliseconds, between two accepted status-bar taps; ScrollHandler.onReceive
     * applies it.
     */
    private static final long STATUS_BAR_CLICK_INTERVAL = 200;
    private static final String CLICK_STATUS_BAR_ACTION = "com.huawei.intent.action.CLICK_STATUSBAR";
    private static final String SYSTEMUI_PERMISSION = "huawei.permission.CLICK_STATUSBAR_BROADCAST";
    /**
     * Static, so every live instance shares it: homeClick on any activity turns it off for all of
     * them, and the next onCreate of any activity turns it back on.
     */
    private static boolean mDynamicExposeEnabled = true;

    private IntentFilter mStatusBarClickFilter;
    /**
     * True only while mStatusBarReceiver is registered, which stops a second registration and
     * stops an unregister of a receiver that was never registered.
     */
    private boolean mHasRegisteReceiver = false;
    /**
     * Reset in onCreate and set in the first onResume, so the window appearance is adapted once
     * per instance and not on every resume.
     */
    private boolean hasAdaptWindowAppearance = false;
    private long mLastStatusBarClickTime = 0;
    private static Object sForegroundToken = null;
    /**
     * A distinct object for each instance, compared by identity with sForegroundToken; onResume
     * copies it there so that onStop can tell whether this instance is still the most recently
     * resumed one.
     */
    private final Object mForegroundToken = new Object();

    /**
     * 点击状态栏回顶部滚动
     */
    private BroadcastReceiver mStatusBarReceiver = new ScrollHandler();

    /**
     * 点击状态栏回顶部滚动
     */
    public class ScrollHandler extends BroadcastReceiver {
        /**
         * Gives the receiver object its own reference to the enclosing activity.
         */
        public final BaseActivity activity = BaseActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            long curentTime = System.currentTimeMillis();
            // A tap that comes too soon after the last accepted one is dropped: if the last was
            // accepted at 1000 ms, a tap at 1150 ms (gap 150) is ignored and one at 1250 ms (gap
            // 250) runs. The timestamp changes only for accepted taps, and because it starts at 0
            // the first tap always passes.
            if (CLICK_STATUS_BAR_ACTION.equals(intentAction)
                    && (curentTime - mLastStatusBarClickTime) > STATUS_BAR_CLICK_INTERVAL) {
                // Here "this" is the ScrollHandler, not the activity.
                ViewUtils.runOnUiThread(new ScrollToTopTask(this));
                mLastStatusBarClickTime = curentTime;
            }
        }
    }

    /**
     * Runs before super.onCreate so the window attributes are set before the window is used; it
     * lets content extend into the cutout on the short edges and sets the vendor display side
     * mode.
     */
    private void fitCurvedScreen() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        try {
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // If the vendor extension lacks this method, or the cutout field is missing, the error
            // is logged and the attributes are still written back below with whatever was set
            // before the failure.
            layoutParamsEx.setDisplaySideMode(1);
        } catch (NoSuchMethodError | NoSuchFieldError exception) {
            FaLog.error(TAG, "NoSuchMethodError or NoSuchFieldError setDisplaySideMode");
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 注册广播
     */
    private void registerStatusBarClickReceiver() {
        if (!mHasRegisteReceiver) {
            mStatusBarClickFilter = new IntentFilter(CLICK_STATUS_BAR_ACTION);
            try {
                // Registered on the base context with SYSTEMUI_PERMISSION, so only senders that
                // hold that permission can deliver the tap broadcast; the null handler makes
                // onReceive run on the main thread.
                getBaseContext().registerReceiver(mStatusBarReceiver, mStatusBarClickFilter,
                        SYSTEMUI_PERMISSION, null);
                mHasRegisteReceiver = true;
            } catch (ReceiverCallNotAllowedException error) {
                FaLog.error(TAG, "status bar receiver not allowed to register");
                // The flag stays false, so the next onStart tries to register again.
                mHasRegisteReceiver = false;
            }
        }
    }

    private void requestTranslationFeature() {
        // Window features must be requested before any content is added, which is why onCreate
        // calls this before subclasses set their layouts.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    }

    /**
     * 解注册广播
     */
    private void unregisterStatusBarClickReceiver() {
        if (mHasRegisteReceiver && mStatusBarReceiver != null) {
            try {
                getBaseContext().unregisterReceiver(mStatusBarReceiver);
                // Cleared only after a successful unregister; an IllegalArgumentException, thrown
                // when the receiver is not registered, leaves the flag unchanged.
                mHasRegisteReceiver = false;
            } catch (IllegalArgumentException exception) {
                FaLog.error(TAG, "unregiste statusbar receiver failed");
            }
        }
    }

    /**
     * Sets the decor view's left and right padding to the given values, then widens the framework
     * action bar container by the display safe insets. If the action bar or the insets are
     * unavailable, it returns early and only the decor padding is changed.
     */
    @Override
    public void changeRingEdge(int left, int right) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setPadding(left, decorView.getPaddingTop(), right, decorView.getPaddingBottom());

        int actionBarContainerId = getResources().getIdentifier("action_bar_container", "id", "android");
        View actionBar = decorView.findViewById(actionBarContainerId);
        if (actionBar == null) {
            FaLog.error(TAG, "action bar is null");
            return;
        }
        Rect safeInsets = ExtDisplaySizeUtilEx.getDisplaySafeInsets();
        if (safeInsets == null) {
            FaLog.error(TAG, "safeInsets is null");
            return;
        }
        // The insets are added to the action bar's current padding, so a left padding of 16 with a
        // safe inset of 40 becomes 56.
        actionBar.setPadding(actionBar.getPaddingLeft() + safeInsets.left, actionBar.getPaddingTop(),
                actionBar.getPaddingRight() + safeInsets.right, actionBar.getPaddingBottom());
    }

    /**
     * 重写finish()方法移除栈内Activity
     */
    @Override
    public void finish() {
        FaLog.info(TAG, getClass().getSimpleName() + " is finish");
        // Removed from the collector's finish list before the framework finishes the activity.
        ActivityCollector.removeFinishActivity(BaseActivity.this);
        super.finish();
    }

    public void homeClick() {
        FaLog.info(TAG, "default home click");
        mDynamicExposeEnabled = false;
    }

    public boolean isDynamicExposeEnable() {
        return mDynamicExposeEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        fitCurvedScreen();
        super.onCreate(savedInstanceState);
        // Each new activity turns the shared flag back on after homeClick has cleared it.
        BaseActivity.mDynamicExposeEnabled = true;
        ActivityCollector.addActivity(BaseActivity.this);
        // Requested after super.onCreate but before any subclass sets its content view.
        requestTranslationFeature();
        PcModeAdapter pcModeAdapter = PcAdapterHolder.ADAPTER;
        // The PC-mode adapter may supply a theme for this class name; when it returns none, the
        // manifest theme stays in effect.
        String activityName = getClass().getName();
        ((PcModeAdapterImpl) pcModeAdapter).getThemeForActivity(activityName).ifPresent(theme -> setTheme(theme));
        hasAdaptWindowAppearance = false;
    }

    @Override
    public void onDestroy() {
        FaLog.info(TAG, getClass().getSimpleName() + " is onDestroy");
        // Removed from both collector lists, since an activity can be destroyed without finish()
        // having run.
        ActivityCollector.removeActivity(BaseActivity.this);
        ActivityCollector.removeFinishActivity(BaseActivity.this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, getClass().getSimpleName() + " is onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, getClass().getSimpleName() + " is onResume");
        ActivityCollector.setForegroundActivity(this.getClass().getName());
        // Takes the shared token, so when any earlier instance stops it leaves the foreground name
        // unchanged.
        sForegroundToken = mForegroundToken;
        if(!hasAdaptWindowAppearance) {
            PcModeAdapter pcModeAdapter = PcAdapterHolder.ADAPTER;
            String activityName = getClass().getName();
            Window window = this.getWindow();
            ((PcModeAdapterImpl) pcModeAdapter).adaptWindowAppearance(activityName, window);
            hasAdaptWindowAppearance = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerStatusBarClickReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        FaLog.info(TAG, getClass().getSimpleName() + " is onStop");
        unregisterStatusBarClickReceiver();
        // An empty name marks that no activity of this app is in the foreground. It is only
        // written when no other instance has resumed since this one did.
        if (sForegroundToken == mForegroundToken) {
            ActivityCollector.setForegroundActivity("");
            sForegroundToken = null;
        }
        // Any toast held by ToastUtil is destroyed each time an activity stops.
        ToastUtil.destoryToast();
    }

    /**
     * pc模式下通过点击activity外部区域触发关闭activity
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In PC mode, a touch outside the window closes all floating activities unless the
        // permission activity is showing; ACTION_OUTSIDE arrives only when the window watches
        // outside touches. The event is passed to super in every case.
        if (DeviceManagerUtil.isPcMode()
                && event.getAction() == MotionEvent.ACTION_OUTSIDE
                && !ActivityCollector.isRunningPermissionsActivityOnShow()) {
            FaLog.info(TAG, "touch outsize in pc mode will close self");
            ActivityCollector.finishAllFloatingActivities();
        }
        return super.onTouchEvent(event);
    }

    public void setBackGround(View view) {
        if (view == null) {
            return;
        }
        // Uses the cached blurred bitmap. When none is cached, a screenshot is taken first and the
        // cache is read again, and the second result is applied even if it is still null.
        BitmapDrawable bmpDraw = ResourceUtil.getMaskBlurBitmap();
        if (bmpDraw == null) {
            ResourceUtil.setScreenShot(getApplicationContext());
            bmpDraw = ResourceUtil.getMaskBlurBitmap();
            view.setBackground(bmpDraw);
        } else {
            view.setBackground(bmpDraw);
        }
    }

    /**
     * 支持平滑滚动
     */
    public void smoothScrollToTop() {
        // The default only logs; subclasses override it to scroll their own content.
        FaLog.info(TAG, "you must override this method to scroll to top");
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // A non-null intent is first offered to the PC-mode adapter, which returns true when it
        // has launched the intent itself. Otherwise, and for a null intent, the normal launch
        // runs, and a missing target is only logged.
        if (intent != null) {
            PcModeAdapterImpl pcModeAdapterImpl = (PcModeAdapterImpl) PcAdapterHolder.ADAPTER;
            if (pcModeAdapterImpl.adaptStartActivity(intent, options, this)) {
                return;
            }
        }
        FaLog.debug(TAG, "not adapt start activity for this intent, use origin.");
        try {
            super.startActivity(intent, options);
        } catch (ActivityNotFoundException exception) {
            FaLog.error(TAG, "not found current activity");
        }
    }
}
