/*
 * Adapts windows, dialogs and root views to screen cutouts and the navigation bar. The window
 * helpers set the cutout layout mode and turn FLAG_FULLSCREEN on or off for phone landscape. The
 * dialog helpers build on that by adding a window type and a horizontal offset.
 * setScreenAdaptationListener installs a listener that recomputes a view's padding each time
 * insets are dispatched. That listener reads the view's starting top and bottom padding once, so
 * every later pass starts from those values rather than from padding it set itself.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchUtil {
    private static final String TAG = "NotchUtil";

    /**
     * Scales a cutout or navigation-bar width down to the dialog x offset: 0.5 moves the dialog by
     * half that width, so a 100 px left inset gives x = 50.
     */
    private static final float HEIGHT_RATIO_LAND = 0.5f;

    private NotchUtil() {
    }

    /**
     * Pads a view so its content clears the cutout and, when requested, the navigation bar.
     * Padding always goes to the view given to the constructor, not to the view passed into
     * onApplyWindowInsets, so one instance serves one view.
     */
    public static class CustomOnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
        // 弹框设置页面时,如果使用底部功能条,则需要根据对应底部功能条的高度设置内边距
        private boolean isBottomNeedPaddingNavigationBar;

        /**
         * Top padding read once at construction and reused unchanged on every pass.
         */
        private int mTopPadding;
        /**
         * Working bottom padding: reset to mBaseBottomPadding at the start of each pass, then
         * possibly reduced by the rotation's cutout inset in calculateBottomPadding.
         */
        private int mBottomPadding;
        /**
         * Bottom padding at construction. It is the fixed starting point that stops repeated inset
         * dispatches from subtracting the cutout inset again and again.
         */
        private int mBaseBottomPadding;
        /**
         * Navigation-bar height to add at the bottom. It is 0 when the extra padding was not
         * requested, or when none of the portrait-phone, isTahitiExpand or tablet checks hold.
         */
        private int mAddBottomPadding;

        /**
         * Cutout from the latest insets. It is assigned only when
         * DeviceManagerUtil.isSdkVersionHigherThanP is true; otherwise it stays null and the plain
         * padding branch runs.
         */
        private DisplayCutout mDisplayCutout;

        private Context mContext;

        private View mView;

        public CustomOnApplyWindowInsetsListener(Context context, View view,
                      boolean isBottomNeedPaddingNavigationBar) {
            mContext = context;
            mView = view;
            // Only top and bottom are captured. Every setPadding call below writes 0 or an inset
            // to left and right, which replaces any horizontal padding the view had.
            mTopPadding = view.getPaddingTop();
            mBottomPadding = mView.getPaddingBottom();
            mBaseBottomPadding = mBottomPadding;
            this.isBottomNeedPaddingNavigationBar = isBottomNeedPaddingNavigationBar;
        }

        /**
         * 根据异形屏信息配置 padding 位置。
         *
         * @param windowInsets window 的位置
         */
        private void adjustPaddingByNotch(WindowInsets windowInsets) {
            // Restarting from the constructor value keeps a second dispatch from subtracting the
            // cutout inset twice.
            mBottomPadding = mBaseBottomPadding;
            int navigationHeight = 0;
            // With no navigation bar the height stays 0, so neither the bottom nor the side
            // padding grows.
            if (ScreenUiUtil.isNavigationBarExist(mContext)) {
                navigationHeight = ScreenUiUtil.getNavigationHeight(mContext);
            }
            // 设置底部高度
            if (isBottomNeedPaddingNavigationBar && (PhoneScreenUiUtil.isCellPhonePortrait()
                    || DeviceManagerUtil.isTahitiExpand() || DeviceManagerUtil.isTablet())) {
                mAddBottomPadding = navigationHeight;
            } else {
                mAddBottomPadding = 0;
            }
            boolean isPlatformMoreThanP = DeviceManagerUtil.isSdkVersionHigherThanP();
            if (isPlatformMoreThanP) {
                mDisplayCutout = windowInsets.getDisplayCutout();
            }
            FaLog.debug(TAG, "onApplyWindowInsets:mDisplayCutout == null is " + (mDisplayCutout == null));
            // The cutout branches run only when a cutout is known and the app displays in the
            // notch area. Otherwise only the base bottom padding plus the navigation addition
            // apply.
            if (null != mDisplayCutout && ScreenUtil.displayInNotchArea(mContext)) {
                int displayRotate = ScreenUtil.getDisplayRotate(mContext);
                // Android P 提供bottom
                if (isPlatformMoreThanP) {
                    // Runs before the rotation branches, so mBottomPadding already has the cutout
                    // inset removed in every branch below.
                    calculateBottomPadding(displayRotate);
                }
                // 上下左右
                if (displayRotate == Surface.ROTATION_90 && isPlatformMoreThanP) {
                    // At ROTATION_90 the left cutout inset becomes the left padding. With
                    // isTahitiExpand the bar height goes into the bottom. Otherwise it becomes the
                    // right padding, and the bottom gets no navigation addition.
                    if (DeviceManagerUtil.isTahitiExpand()) {
                        mView.setPadding(mDisplayCutout.getSafeInsetLeft(), mTopPadding, 0,
                                mBottomPadding + mAddBottomPadding);
                    } else {
                        mView.setPadding(mDisplayCutout.getSafeInsetLeft(), mTopPadding, navigationHeight,
                                mBottomPadding);
                    }
                } else if (displayRotate == Surface.ROTATION_270 && isPlatformMoreThanP) {
                    // Mirror of ROTATION_90: the right cutout inset goes on the right. When not
                    // isTahitiExpand the navigation height is added there too, instead of at the
                    // bottom.
                    if (DeviceManagerUtil.isTahitiExpand()) {
                        mView.setPadding(0, mTopPadding, mDisplayCutout.getSafeInsetRight(),
                                mBottomPadding + mAddBottomPadding);
                    } else {
                        mView.setPadding(0, mTopPadding, mDisplayCutout.getSafeInsetRight() + navigationHeight,
                                mBottomPadding);
                    }
                } else if (displayRotate == Surface.ROTATION_180 && isPlatformMoreThanP) {
                    // Adds back the bottom inset that calculateBottomPadding may have removed.
                    // With base 100 and inset 80 the result is 20 + 80 = 100. With base 50 and
                    // inset 80 the subtraction is skipped, giving 50 + 80 = 130. Both results then
                    // get mAddBottomPadding added.
                    mView.setPadding(0, mTopPadding, 0, mDisplayCutout.getSafeInsetBottom() + mBottomPadding
                            + mAddBottomPadding);
                } else {
                    // ROTATION_0 lands here: the bottom is the base minus the top cutout inset
                    // (when the base was large enough), plus the navigation addition.
                    mView.setPadding(0, mTopPadding, 0, mBottomPadding + mAddBottomPadding);
                }
            } else {
                mView.setPadding(0, mTopPadding, 0, mBottomPadding + mAddBottomPadding);
            }
        }

        /**
         * Picks the cutout inset matching the rotation: left for 90, right for 270, bottom for
         * 180, top otherwise. It removes that inset from mBottomPadding only when the padding is
         * at least as large, so the result never goes negative: 100 with an 80 inset becomes 20,
         * while 60 with an 80 inset stays 60.
         */
        private void calculateBottomPadding(int displayRotate) {
            // 需要刷新bottom区域
            int bottomPadding;
            switch (displayRotate) {
                case Surface.ROTATION_90:
                    bottomPadding = mDisplayCutout.getSafeInsetLeft();
                    break;
                case Surface.ROTATION_270:
                    bottomPadding = mDisplayCutout.getSafeInsetRight();
                    break;
                case Surface.ROTATION_180:
                    bottomPadding = mDisplayCutout.getSafeInsetBottom();
                    break;
                default:
                    bottomPadding = mDisplayCutout.getSafeInsetTop();
                    break;
            }
            // 当前区域不小于bottom区域
            if (mBottomPadding >= bottomPadding) {
                FaLog.info(TAG, "bottom padding need refresh");
                mBottomPadding -= bottomPadding;
            }
        }

        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
            // Null insets leave the current padding untouched. The insets object is returned
            // unchanged either way.
            if (null != windowInsets) {
                adjustPaddingByNotch(windowInsets);
            }
            return windowInsets;
        }
    }

    /**
     * 给弹框配置相应属性,以正常适配异形屏显示.
     *
     * @param context 当前页面的 context
     * @param alertDialog 需要显示的弹框
     */
    public static void adaptDialogLayout(Context context, AlertDialog alertDialog) {
        if (null == alertDialog) {
            FaLog.error(TAG, "alertDialog dialog is null");
            return;
        }
        // Order matters here: first the window type, then the cutout mode and fullscreen flag,
        // then the landscape x offset. Unlike the one-argument overload, this one also sets
        // TYPE_APPLICATION_ATTACHED_DIALOG and the offset.
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        adaptDialogWindowInCutoutScreen(dialogWindow);
        adaptDialogLayoutParam(context, dialogWindow);
    }

    /**
     * 设置弹框参数适配异形屏.
     *
     * @param context 当前页面 context
     * @param dialogWindow 当前弹框的 window 对象
     */
    private static void adaptDialogLayoutParam(Context context, Window dialogWindow) {
        if (null == dialogWindow) {
            FaLog.error(TAG, "adaptDialogWindowInCutoutScreen window is null");
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        if (null == layoutParams) {
            FaLog.error(TAG, "adaptDialogWindowInCutoutScreen window layoutParams is null");
            return;
        }
        // 横竖屏判断
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            int navigationHeight = 0;
            if (ScreenUiUtil.isNavigationBarExist(context)) {
                navigationHeight = ScreenUiUtil.getNavigationHeight(context);
            }
            int displayRotate = ScreenUtil.getDisplayRotate(context);
            // ROTATION_90 shifts the dialog by half the left cutout inset. This happens only when
            // the context is an Activity, because the inset helper takes one.
            if (displayRotate == Surface.ROTATION_90) {
                if (context instanceof Activity) {
                    float leftHeight = ScreenUtil.getCutoutSafeInsetLeft((Activity) context);
                    layoutParams.x = (int) (leftHeight * HEIGHT_RATIO_LAND);
                }
            } else if (displayRotate == Surface.ROTATION_270) {
                if (context instanceof Activity) {
                    // ROTATION_270 uses half of the navigation height minus the right cutout
                    // inset. A 120 bar and an 80 inset give x = (120 - 80) * 0.5 = 20; an inset
                    // larger than the bar gives a negative x.
                    float rightHeight = navigationHeight - ScreenUtil.getCutoutSafeInsetRight((Activity) context);
                    layoutParams.x = (int) (rightHeight * HEIGHT_RATIO_LAND);
                }
            } else {
                // Any other rotation resets x to 0, clearing an offset left from an earlier
                // rotation.
                layoutParams.x = 0;
            }
        }
    }

    private static void adaptDialogWindowInCutoutScreen(Window dialogWindow) {
        if (null == dialogWindow) {
            FaLog.error(TAG, "adaptDialogWindowInCutoutScreen window is null");
            return;
        }
        setWindowLayoutParams(dialogWindow);
    }

    /**
     * 设置按钮的点击事件.
     *
     * @param contentView 当前布局的根布局
     * @param buttonId    设置监听器的按钮
     * @param listener    点击事件监听器
     */
    public static void setButtonClickListener(View contentView, int buttonId, View.OnClickListener listener) {
        if (null == contentView) {
            FaLog.info(TAG, "contentView is null, can not set click listener");
            return;
        }
        if (null == listener) {
            FaLog.info(TAG, "listener is null, can not set click listener");
            return;
        }
        // The button is looked up by id inside contentView only, not in the whole window.
        contentView.findViewById(buttonId).setOnClickListener(listener);
    }

    /**
     * 设置异形屏模式.
     *
     * @param activity 当前activity
     */
    public static void setNotchFlag(Activity activity) {
        // 多窗模式不需要设置
        if (ScreenUtil.displayInNotchArea(activity) && !ScreenUtil.isSplitMode(activity, false)) {
            // Reached only when the app displays in the notch area and is not in split mode.
            // Otherwise the window keeps its current cutout mode and flags.
            Window window = activity.getWindow();
            setWindowLayoutParams(window);
        }
    }

    /**
     * 设置异形屏和底部功能条(导航栏)的适配.
     *
     * @param context 获取窗口的 context, 不能用非 UI 的 context.
     * @param rootView 最外层的 view.
     */
    public static void setScreenAdaptationListener(Context context, View rootView) {
        // Same as the three-argument overload, but with no navigation-bar padding added at the
        // bottom.
        setScreenAdaptationListener(context, rootView, false);
    }

    /**
     * 设置弹框的窗口属性.
     *
     * @param context 获取窗口的 context, 不能用非 UI 的 context.
     * @param alertDialog 需要显示的弹框
     * @param upPx 窗口高度, 单位 dp
     */
    public static void setWindow(Context context, AlertDialog alertDialog, float upPx) {
        if (context == null) {
            FaLog.error(TAG, "setWindow, context is null");
            return;
        }
        if (null == alertDialog) {
            FaLog.error(TAG, "setWindow, context is null");
            return;
        }
        // The float is truncated before the check, so any value below 1, such as 0.6, is rejected
        // as zero.
        if ((int) upPx == 0) {
            FaLog.error(TAG, "setWindow, height is 0");
            return;
        }
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // upPx is treated as dp and converted to pixels here. The window is then pinned to the
        // bottom of the screen.
        attributes.height = (int) ResourceUtil.dpToPx(context, upPx);
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置异形屏适配.
     *
     * @param window 当前 Window 对象
     */
    private static void setWindowLayoutParams(Window window) {
        // Applies the cutout mode first, then re-reads the attributes to set the fullscreen flag.
        // FLAG_FULLSCREEN is set only for phone landscape outside isTahitiExpandLandscape and
        // cleared in every other state, so the flag follows the current orientation.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (null == layoutParams) {
            FaLog.error(TAG, "adaptDialogWindowInCutoutScreen window layoutParams is null");
            return;
        }
        // Android P 的异形屏UI显示模式
        if (DeviceManagerUtil.isSdkVersionHigherThanP()) {
            // SHORT_EDGES lets the window draw into cutouts on the short screen edges. It is
            // guarded by the platform-version check, since older platforms lack this field.
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(layoutParams);
        // 手机横屏时设置全屏标志, 否则清除
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !PhoneScreenUiUtil.isTahitiExpandLandscape()) {
            layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams = window.getAttributes();
            layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(layoutParams);
        // FLAG_LAYOUT_NO_LIMITS is cleared after both setAttributes calls, so the window is always
        // laid out within screen bounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 设置异形屏和底部功能条(导航栏)的适配.
     *
     * @param context 获取窗口的 context, 不能用非 UI 的 context.
     * @param rootView 最外层的 view.
     * @param isBottomNeedPaddingNavigationBar 弹框设置页面时,如果使用底部功能条,
     *                                         则需要根据对应底部功能条的高度设置底部内边距
     */
    public static void setScreenAdaptationListener(Context context, View rootView,
                                                   boolean isBottomNeedPaddingNavigationBar) {
        // 同时处理异形屏和全面屏
        if (null == rootView || null == context) {
            // A null view or context installs nothing, and the view keeps whatever listener it
            // had.
            return;
        }
        // Replaces any insets listener already on rootView. The listener captures padding at this
        // moment, so the view's initial padding must be in place before this call.
        rootView.setOnApplyWindowInsetsListener(
                new CustomOnApplyWindowInsetsListener(context, rootView, isBottomNeedPaddingNavigationBar));
    }

    /**
     * 给弹框配置相应属性,以正常适配异形屏显示.
     *
     * @param alertDialog 需要显示的弹框
     */
    public static void adaptDialogLayout(AlertDialog alertDialog) {
        if (null == alertDialog) {
            FaLog.error(TAG, "alertDialog dialog is null");
            return;
        }
        Window dialogWindow = alertDialog.getWindow();
        // Applies only the cutout mode and fullscreen flag; the window type and x offset stay as
        // they were.
        adaptDialogWindowInCutoutScreen(dialogWindow);
    }
}
