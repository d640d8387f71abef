/*
 * Window insets listener that turns display side regions and camera cutouts into left and right
 * padding values, reported through two callback interfaces. When ring adaptation was requested at
 * construction, onApplyWindowInsets reports the side region widths to the
 * RingEdgeNeedChangeListener in portrait and zeros otherwise. Then, if the insets carry a cutout
 * and the notch status helper returns 0, it runs adapterCutoutScreen, which picks the edge padding
 * from the rotation and reports it to the EdgeNeedChangeListener. Both listeners are set through
 * optional setters, and a null listener just skips its report. The insets are always handed on to
 * the view's own handling.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;

/**
 * OnApplyWindowInsetsListener
 */
public class CustomOnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {

    private static final String TAG = "CustomOnApplyWindowInsetsListener";

    private Activity mContext;

    private EdgeNeedChangeListener mEdgeNeedChangeListener;

    private RingEdgeNeedChangeListener mRingEdgeNeedChangeListener;

    /**
     * Fixed at construction; the one-argument constructor passes false, so ring side regions are
     * then ignored.
     */
    private boolean mIsNeedAdapterRing;

    public void setEdgeNeedChangeListener(EdgeNeedChangeListener edgeNeedChangeListener) {
        mEdgeNeedChangeListener = edgeNeedChangeListener;
    }

    public void setRingEdgeNeedChangeListener(RingEdgeNeedChangeListener ringEdgeNeedChangeListener) {
        mRingEdgeNeedChangeListener = ringEdgeNeedChangeListener;
    }


    /**
     * True only when the decor view's system UI visibility has the layout-hide-navigation bit set,
     * found by masking the flags with that bit.
     */
    private boolean isHideNavigation() {
        int uiVisibility = mContext.getWindow().getDecorView().getSystemUiVisibility();
        return (uiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    public CustomOnApplyWindowInsetsListener(Activity context) {
        this(context, false);
    }

    /**
     * construst method
     *
     * @param context context
     * @param isNeedAdapterRing if is need adapter ring
     */
    public CustomOnApplyWindowInsetsListener(Activity context, boolean isNeedAdapterRing) {
        mContext = context;
        mIsNeedAdapterRing = isNeedAdapterRing;
    }

    /**
     * Adapter camera-shaped status bar
     */
    public void adapterCutoutScreen() {
        Activity activity = mContext;
        // Needs a notch, a registered edge listener and the version check; if any fails, nothing
        // is reported and the listener keeps its previous padding.
        if (DeviceManagerUtil.checkNotch() && (mEdgeNeedChangeListener != null) && SystemSettingUtil.isVersionAboveTen()) {
            // The portrait status bar height is reused as the padding amount for the landscape
            // cases.
            int paddingTemp = DeviceManagerUtil.getStatusBarHeightPortrait(activity);
            boolean isNavigationBarOpenTemp = DeviceManagerUtil.getIsNavigationBarOpen(activity);
            int rotation = DeviceManagerUtil.getDisplayRotate(activity);
            // Checked before rotation, so on this device type zero padding is reported in every
            // rotation.
            if (DeviceManagerUtil.isTahitiExpand()) {
                mEdgeNeedChangeListener.changeEdge(0, 0);
            } else if (rotation == Surface.ROTATION_90) {
                mEdgeNeedChangeListener.changeEdge(paddingTemp, 0);
            } else if (rotation == Surface.ROTATION_270) {
                // At ROTATION_270 the padding goes on the right unless a navigation bar is open
                // and not hidden by the layout flags. Height 80 with no navigation bar gives
                // changeEdge(0, 80), while an open, shown bar gives changeEdge(0, 0).
                if (isNavigationBarOpenTemp && !isHideNavigation()) {
                    mEdgeNeedChangeListener.changeEdge(0, 0);
                } else {
                    mEdgeNeedChangeListener.changeEdge(0, paddingTemp);
                }
            } else {
                // Portrait and ROTATION_180 both report zero padding.
                mEdgeNeedChangeListener.changeEdge(0, 0);
            }
        }
    }

    /**
     * notch support override WindowInsetListener
     *
     * @param view view class, top view, get this from setContentView
     * @param windowInsets This is necessary for API level larger than 10, from cutout class get the notch height,
     *                     from which we can determine notch parameter
     *                     and use it to set top view margin
     * @return the insets as applied by the view
     */
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        try {
            // NoSuchMethodError is thrown at runtime when this method is missing; the catch below
            // then skips both the ring and the cutout handling.
            DisplaySideRegionEx displaySideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets);
            if (mIsNeedAdapterRing && displaySideRegionEx != null) {
                // Outside portrait, zero is reported on both sides.
                if (!ScreenUtil.isScreenOrientationPortrait(mContext)) {
                    if (mRingEdgeNeedChangeListener != null) {
                        mRingEdgeNeedChangeListener.changeRingEdge(0, 0);
                    }
                } else {
                    // The side widths at indices 0 and 2 are reported as the left and right
                    // padding.
                    int safePaddingLeft = displaySideRegionEx.getSideWidth(0);
                    int safePaddingRight = displaySideRegionEx.getSideWidth(2);
                    FaLog.info(TAG, "safePaddingLeft:" + safePaddingLeft + ",safePaddingRight:" + safePaddingRight);
                    if (mRingEdgeNeedChangeListener != null) {
                        mRingEdgeNeedChangeListener.changeRingEdge(safePaddingLeft, safePaddingRight);
                    }
                }
            }
            // The cutout handling runs apart from the ring branch, so both can fire in the same
            // call.
            if ((windowInsets.getDisplayCutout() != null)
                    && (DeviceManagerUtil.getDisplayNotchStatus() == 0)) {
                adapterCutoutScreen();
            }
        } catch (NoSuchMethodError error) {
            FaLog.error(TAG, "NoSuchMethodError onApplyWindowInsets");
        }

        // Returning the view's own result keeps its default inset handling and consumption.
        return view.onApplyWindowInsets(windowInsets);
    }

    /**
     * EdgeNeedChangeListener
     */
    public interface EdgeNeedChangeListener {
        /**
         * EdgeNeedChangeListener
         *
         * @param paddingLeft paddingLeft
         * @param paddingRight paddingRight
         */
        void changeEdge(int paddingLeft, int paddingRight);
    }

    /**
     * notify space change
     */
    public interface RingEdgeNeedChangeListener {
        /**
         * notify space change
         *
         * @param paddingLeft left
         * @param paddingRight right
         */
        void changeRingEdge(int paddingLeft, int paddingRight);
    }
}
