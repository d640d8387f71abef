/*
 * Works out horizontal paddings, column counts, button widths and an icon offset for the quick
 * center grid screens, from ResourceUtil's column grid metrics, the device type (tablet,
 * TahitiExpand, split screen) and the screen orientation. The three adapt*Padding methods share
 * one path: getPadding derives a base inset from a 3-column grid, tablet landscape enlarges it,
 * and calculateAdaptationPadding writes it into the static mLeftPadding and mRightPadding with a
 * notch shift. The caller then applies those fields, or a fixed inset on phones and in split
 * screen. Each adapt call overwrites the static fields, so they are read right after
 * calculateAdaptationPadding within the same call.
 */
package com.huawei.quickabilitycenter.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ability.resource.DimenRes;
import ability.resource.GridConfigIds;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * 各场景服务卡片框的大小
 *
 */
public class TorriFenGridUtils {
    /**
     * 平板横屏item 个数
     */
    public static final int TABLETLANDSCAPE_ITEM = 4;

    /**
     * TahitiExpand状态下item个数
     */
    public static final int TAHITIEXPAND_ITEM = 3;

    private static final String TAG = "TorriFenGridUtils";

    /**
     * Divisor used both to halve the column gutter in getPadding and to split the notch height
     * between the two sides.
     */
    private static final int GUTTER_HALF = 2;

    /**
     * Minimum length of the notch size array, so that NOTCH_HEIGHT_INDEX is a valid index.
     */
    private static final int NOTCH_SIZE_LENGTH = 2;

    private static final int NOTCH_HEIGHT_INDEX = 1;

    /**
     * Half the icon size is subtracted in setEditIconLayout, so that the icon's centre, not its
     * top edge, sits at the chosen fraction of the screen height.
     */
    private static final float WIFI_ICON_RATIO = 0.5f;

    /**
     * Fractions of the device height for the icon centre: 40% in portrait and 50% in tablet or
     * phone landscape.
     */
    private static final float PORTRAIT_RATIO = 0.4f;

    private static final float LANDSCAPE_RATIO = 0.5f;

    /**
     * Last left inset written by calculateAdaptationPadding; together with mRightPadding it is
     * shared by every adapt*Padding call.
     */
    private static int mLeftPadding = 0;

    private static int mRightPadding = 0;

    private TorriFenGridUtils() {
    }

    /**
     * 适配处理功能卡片描述控件paddings
     */
    public static void adaptFunctionDescPadding(Context context, HwTextView descView) {
        // Example: a base of 100 px with ui_3_dp at 9 px becomes 100 + 100 - 9 = 191 px in tablet
        // landscape.
        int horizontalPaddingValue = getPadding(context);
        // 计算内容顶格时横向左/右padding
        // 平板横屏时padding加倍再减去3dp
        if (PhoneScreenUiUtil.isTabletLandscape()) {
            horizontalPaddingValue += horizontalPaddingValue - context.getResources().getDimensionPixelSize(DimenRes.ui_3_dp);
        }
        calculateAdaptationPadding(horizontalPaddingValue, context);

        // If the context yields no activity, no padding is applied at all, although the static
        // fields were already updated.
        PhoneViewUtils.getActivityFromContext(context).ifPresent(activity -> {
            // 非分屏的平板和TahitiExpand设备左侧增加12dp边距
            if (!DeviceManagerUtil.isSplit(activity)
                    && (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand())) {
                // The extra 12dp goes only on the left; the right keeps the notch-adjusted value.
                int left = mLeftPadding + context.getResources().getDimensionPixelSize(DimenRes.ui_12_dp);
                descView.setPadding(left, 0, mRightPadding, 0);
            } else {
                int fixedPadding = context.getResources().getDimensionPixelSize(DimenRes.ui_24_dp);
                // Phones and split screen ignore the grid inset and use a symmetric 24dp plus the
                // curved-edge safe distance on both sides.
                int ultimatelyPadding = fixedPadding + ResourceUtil.getRingLeftSafeDistance();
                descView.setPadding(ultimatelyPadding, 0, ultimatelyPadding, 0);
            }
        });
    }

    /**
     * 计算并设置快捷中心和服务中心页面recyclerview的paddings
     */
    public static void adaptRecyclerViewPadding(Context context, HwRecyclerView recyclerView) {
        int horizontalPaddingValue = getPadding(context);
        // 计算内容顶格时横向左/右padding
        // 平板横屏时padding加倍再减去3dp
        if (PhoneScreenUiUtil.isTabletLandscape()) {
            horizontalPaddingValue += horizontalPaddingValue - context.getResources().getDimensionPixelSize(DimenRes.ui_3_dp);
        }
        calculateAdaptationPadding(horizontalPaddingValue, context);

        PhoneViewUtils.getActivityFromContext(context).ifPresent(activity -> {
            // 非分屏的平板和TahitiExpand设备使用计算出的边距
            if (!DeviceManagerUtil.isSplit(activity)
                    && (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand())) {
                FaLog.debug(TAG, "updatePaddingOfRecyclerView");
                recyclerView.setPadding(mLeftPadding, 0, mRightPadding, 0);
            } else {
                // Same fixed scheme as the description view, but with 10dp instead of 24dp.
                int fixedPadding = context.getResources().getDimensionPixelSize(DimenRes.ui_10_dp);
                int ultimatelyPadding = fixedPadding + ResourceUtil.getRingLeftSafeDistance();
                recyclerView.setPadding(ultimatelyPadding, 0, ultimatelyPadding, 0);
            }
        });

        // Runs whether or not an activity was found, so items can scroll through the padded area
        // instead of being clipped at the inset.
        recyclerView.setClipToPadding(false);
    }

    /**
     * 计算和设置横向上下滑动栏的paddings
     */
    public static void adaptTitlebarPadding(Context context, View titleBar) {
        if (titleBar == null) {
            FaLog.error(TAG, "view is null");
            return;
        }

        int horizontalPaddingValue = getPadding(context);
        // 计算内容顶格时横向左/右padding
        // 平板横屏时padding加倍
        if (PhoneScreenUiUtil.isTabletLandscape()) {
            // Unlike the other two methods, the 3dp is not subtracted here; the tablet branch
            // below trims it per side instead.
            horizontalPaddingValue += horizontalPaddingValue;
        }
        calculateAdaptationPadding(horizontalPaddingValue, context);

        // 非平板且非TahitiExpand设备使用固定边距
        if (!DeviceManagerUtil.isTablet() && !DeviceManagerUtil.isTahitiExpand()) {
            // This branch checks neither split screen nor an activity, so phones always get 24dp
            // on the left and ui_20_dp on the right.
            int horizontalSpacing = context.getResources().getDimensionPixelSize(DimenRes.ui_24_dp);
            int verticalSpacing = context.getResources().getDimensionPixelSize(DimenRes.ui_20_dp);
            titleBar.setPadding(horizontalSpacing, 0, verticalSpacing, 0);
        } else {
            FaLog.debug(TAG, "adaptTitlebarPadding");
            int startLeftPadding = 0;
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                startLeftPadding = mLeftPadding + context.getResources().getDimensionPixelSize(DimenRes.ui_3_dp);
            } else {
                startLeftPadding = mLeftPadding + context.getResources().getDimensionPixelSize(DimenRes.ui_6_dp);
            }
            // Both tablet orientations pull the right edge in by 3dp, while the left gains 3dp in
            // landscape or 6dp otherwise.
            int endRightPadding = mRightPadding - context.getResources().getDimensionPixelSize(DimenRes.ui_3_dp);
            titleBar.setPadding(startLeftPadding, 0, endRightPadding, 0);
        }
    }

    /**
     * Sets both sides to the same value, then, only on a PaL TahitiExpand product, moves half the
     * notch height from one side to the other. Example: with a notch height of 81, 81 / 2 = 40, so
     * at ROTATION_270 the left grows by 40 and the right shrinks by 40, keeping the sum unchanged.
     * At rotations 0 and 180, or when the notch array is missing or too short, both sides stay
     * equal.
     */
    private static void calculateAdaptationPadding(int horizontalPadding, Context context) {
        mRightPadding = horizontalPadding;
        mLeftPadding = horizontalPadding;
        if (DeviceManagerUtil.isPaLProduct() && DeviceManagerUtil.isTahitiExpand()) {
            FaLog.debug(TAG, "calculateAdaptationPadding is palau");
            int screenDirection = ScreenUtil.getDisplayRotate(context);
            int[] notchSize = HwNotchSizeUtil.getNotchSize();
            if (notchSize == null || notchSize.length < NOTCH_SIZE_LENGTH) {
                FaLog.debug(TAG, "notchSize == null");
                return;
            }
            int notchHeight = notchSize[NOTCH_HEIGHT_INDEX];
            if (screenDirection == Surface.ROTATION_270) {
                mRightPadding -= notchHeight / GUTTER_HALF;
                mLeftPadding += notchHeight / GUTTER_HALF;
            }

            if (screenDirection == Surface.ROTATION_90) {
                mRightPadding += notchHeight / GUTTER_HALF;
                mLeftPadding -= notchHeight / GUTTER_HALF;
            }
        }
    }

    /**
     * Inset that skips the margin, one column and half a gutter of a 3-column grid. Example:
     * margin 48, column 300 and gutter 24 give 48 + 300 + 12 = 360 px.
     */
    private static int getPadding(Context context) {
        int columnMargin = ResourceUtil.getColumnMargin(context, 3);
        int gutterWidth = ResourceUtil.getColumnGutter(context, 3);
        int singleColumnWidth = ResourceUtil.getSingleColumnSize(context, 3);
        FaLog.debug(TAG, "singleColumnWidth is: " + singleColumnWidth);
        return columnMargin + singleColumnWidth + gutterWidth / GUTTER_HALF;
    }

    /**
     * 获取排列的个数
     *
     * @return 默认返回配置的列数，平板横屏返回4，TahitiExpand设备返回3
     */
    public static int getRecycleItemCount(Context context) {
        // 获取默认列数
        int columnCount = context.getResources().getInteger(GridConfigIds.home_page_column_count);
        // 平板横屏时一屏呈现4个item
        if (PhoneScreenUiUtil.isTabletLandscape()) {
            columnCount = TABLETLANDSCAPE_ITEM;
        }
        // TahitiExpand设备一屏呈现3个item
        if (DeviceManagerUtil.isTahitiExpand()) {
            // Checked after tablet landscape, so a TahitiExpand device gets 3 even when it also
            // reports tablet landscape.
            columnCount = TAHITIEXPAND_ITEM;
        }
        return columnCount;
    }

    private static void setButtonWidth(HwButton button, int width) {
        // Buttons whose parent does not give LinearLayout params are left untouched.
        if (button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = width;
            // A positive ring safe distance marks a curved screen. Both side margins then use the
            // left safe distance and the bottom margin is 24dp; otherwise existing margins are
            // kept.
            if (ResourceUtil.getRingSafeDistance() > 0) {
                FaLog.info(TAG, "curved screen");
                // 底栏两个button，在曲面屏上，居中放置，需要margin来动态调整
                layoutParams.setMargins(ResourceUtil.getRingLeftSafeDistance(), 0,
                        ResourceUtil.getRingLeftSafeDistance(), ResourceUtil.getDimensionPixelSize(DimenRes.ui_24_dp));
            }

            // Reassigning the params makes the view lay out again with the new width and margins.
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置按钮与分栏覆盖长度
     *
     * @param button 按钮
     */
    public static void setButtonWidthToMatchColumns(Context context, HwButton button) {
        // Width comes from the column grid via getColumnSize with arguments 1 and 4.
        int width = ResourceUtil.getColumnSize(context, 1, 4);
        LogHelper.logValue("width = ", width, TAG);
        setButtonWidth(button, width);
    }

    /**
     * 调整编辑态的网络异常图片显示区域大小
     *
     * @param context       上下文
     * @param layout        图片背景布局
     * @param errorImageVew 错误图片显示控件
     */
    public static void setEditIconLayout(Context context, LinearLayout layout, ImageView errorImageVew) {
        // 获取设备高度
        int deviceHeight = PhoneScreenUiUtil.getRealScreenHeight();
        // A height of 0 means the real screen height was unavailable, so the device height from
        // resources is used instead.
        if (deviceHeight == 0) {
            FaLog.info(TAG, "get deviceHeight from device");
            deviceHeight = ResourceUtil.getDeviceHeight(context);
        }
        // Action bar height is subtracted; it stays 0 when the context is not an Activity or has
        // no action bar.
        int height = 0;
        if (context instanceof Activity) {
            if (((Activity) context).getActionBar() != null) {
                height = ((Activity) context).getActionBar().getHeight();
            }
        }
        int imageSize = ResourceUtil.getDimensionPixelSize(DimenRes.no_network_icon_size);

        // Example: a portrait deviceHeight of 2400 with a 200 px icon and no action bar gives 2400
        // * 0.4 - 100 - 0 = 860. In landscape the same numbers give 1100. The cast truncates any
        // fraction.
        int y = (PhoneScreenUiUtil.isTabletLandscape() || PhoneScreenUiUtil.isCellPhoneLandscape())
                ? (int) (deviceHeight * LANDSCAPE_RATIO - imageSize * WIFI_ICON_RATIO - height) :
                (int) (deviceHeight * PORTRAIT_RATIO - imageSize * WIFI_ICON_RATIO - height);
        // Replaces the params with fresh MATCH_PARENT by WRAP_CONTENT ones, dropping any existing
        // rules or margins, but only when they are RelativeLayout params.
        if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
        }

        if (errorImageVew.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorImageVew.getLayoutParams();
            // Top margin pushes the icon down to the computed offset inside the linear layout.
            params.topMargin = y;
            errorImageVew.setLayoutParams(params);
        }
    }
}
