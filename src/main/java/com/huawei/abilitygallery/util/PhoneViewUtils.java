package com.huawei.abilitygallery.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import app.util.LogHelper;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.StringResources;

import huawei.android.widget.HwToolbar;

import java.util.Optional;

/**
 * Adapting to folding screen when displaying layouts
 */
public class PhoneViewUtils {
    private static final String TAG = "PhoneViewUtils";

    // Default grid column count on an expanded foldable
    private static final int DEFAULT_GRID_FOLDING_PHONE = 6;

    // Horizontal padding on phones, in dp
    private static final int PADDING_PHONE = 12;

    private PhoneViewUtils() {
    }

    /**
     * set margin
     *
     * @param context context
     * @param scrollView scrollView
     */
    public static void adaptComponentMargin(Context context, ScrollView scrollView) {
        FaLog.info(TAG, "adaptComponentMargin");
        // Returns without any change when the params are missing or belong to another parent type,
        // since instanceof is false for null.
        if (!(scrollView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // setLayoutParams below changes the params object in place; setting it back on the view
        // makes the new width and margins take effect.
        setLayoutParams(context, linearLayoutParams);
        scrollView.setLayoutParams(linearLayoutParams);
    }

    /**
     * set margin
     *
     * @param context context
     * @param linearLayout linearLayout
     */
    public static void adaptComponentMarginView(Context context, LinearLayout linearLayout) {
        FaLog.info(TAG, "adaptComponentMargin");
        if (!(linearLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        setLayoutParams(context, linearLayoutParams);
        linearLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * View width adaptation
     *
     * @param contentView contentView
     * @param context context
     */
    public static void adaptLayoutWithConfigurationChange(ViewGroup contentView, Context context) {
        if (!(contentView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        boolean isCellPhoneLandscape = PhoneScreenUiUtil.isCellPhoneLandscape();
        // Landscape phones, tablets and isTahitiExpand get a grid-column width; other devices fill
        // the parent and use side padding.
        if (isCellPhoneLandscape || DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
            // This is the same object as layoutParams, cast again.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            frameLayoutParams.width = ResourceUtil.getColumnSize(context,
                3, context.getResources().getInteger(
                    GridConfigIds.text_column_size_count));
            contentView.setLayoutParams(frameLayoutParams);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(layoutParams);
            // The same padding goes on both sides: 12dp converted to px plus
            // getRingLeftSafeDistance().
            contentView.setPadding((int) ResourceUtil.dpToPx(context, PADDING_PHONE)
                + ResourceUtil.getRingLeftSafeDistance(), 0, (int) ResourceUtil.dpToPx(context, PADDING_PHONE)
                + ResourceUtil.getRingLeftSafeDistance(), 0);
        }
    }

    /**
     * adaptation of LinearLayout layout in CompositeScrollView
     *
     * @param context context
     * @param scrollView scrollView
     */
    public static void adaptScrollViewComponentMargin(Context context, ViewGroup scrollView) {
        FaLog.info(TAG, "adaptScrollViewComponentMargin");
        if (PhoneScreenUiUtil.isCellPhoneLandscape() || DeviceManagerUtil.isTablet()
            || DeviceManagerUtil.isTahitiExpand()) {
            // The null check only covers the wide-layout branch.
            if (scrollView == null) {
                FaLog.error(TAG, "mScrollView is null");
                return;
            } else if (!(scrollView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                return;
            }
            LinearLayout.LayoutParams linearLayoutParams
                = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            linearLayoutParams.width = ResourceUtil.getColumnSize(context,
                    3, context.getResources().getInteger(
                        GridConfigIds.text_column_size_count));
            scrollView.setLayoutParams(linearLayoutParams);
        } else {
            scrollView.setPadding((int) ResourceUtil.dpToPx(context, PADDING_PHONE)
                + ResourceUtil.getRingLeftSafeDistance(), 0, (int) ResourceUtil.dpToPx(context, PADDING_PHONE)
                + ResourceUtil.getRingLeftSafeDistance(), 0);
        }
    }

    /**
     * set LinearLayout Margin
     *
     * @param contentView contentView
     * @param context context
     */
    public static void adaptUserCenterLayoutWithComponentMargin(ViewGroup contentView, Context context) {
        if (contentView == null) {
            FaLog.error(TAG, "contentView is null");
            return;
        } else if (!(contentView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FaLog.info(TAG, "layoutParams is invalid");
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Tablets use the configured text column count, while isTahitiExpand uses the fixed
        // DEFAULT_GRID_FOLDING_PHONE count of 6.
        if (DeviceManagerUtil.isTablet()) {
            layoutParams.width = ResourceUtil.getColumnSize(context,
                    3, context.getResources().getInteger(
                        GridConfigIds.text_column_size_count));
            contentView.setLayoutParams(layoutParams);
        } else if (DeviceManagerUtil.isTahitiExpand()) {
            layoutParams.width = ResourceUtil.getColumnSize(context,
                3, DEFAULT_GRID_FOLDING_PHONE);
        } else {
            contentView.setPadding((int) ResourceUtil.dpToPx(context,
                    PADDING_PHONE) + ResourceUtil.getRingLeftSafeDistance(), 0,
                (int) ResourceUtil.dpToPx(context, PADDING_PHONE)
                    + ResourceUtil.getRingLeftSafeDistance(), 0);
        }
    }

    /**
     * Adjust the icon size according to the shortSize and resolution of the screen.
     *
     * @param activity activity instance
     * @param imageViewId ImageView id
     */
    public static void adapterIcon(Activity activity, int imageViewId) {
        ImageView image = activity.findViewById(imageViewId);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();

        int defaultImageSize = activity.getResources().getDimensionPixelSize(DimenRes.ui_72_dp);
        // A short side of at least 600dp raises the icon from 72dp to 96dp.
        if (isShortSizeBiggerThanSixHundred(activity)) {
            defaultImageSize = activity.getResources().getDimensionPixelSize(DimenRes.ui_96_dp);
        }
        layoutParams.width = defaultImageSize;
        layoutParams.height = defaultImageSize;
        image.setLayoutParams(layoutParams);
    }

    /**
     * Check whether view intersects with layout graph
     *
     * @param view view for checking
     * @param touchY current touchY
     * @return return whether view intersects with layout graph
     */
    public static boolean checkViewCoordination(View view, int touchY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // location is filled as [x, y] in window coordinates, so location[1] is the view's top edge.
        view.getLocationInWindow(location);
        int top = location[1];
        int bottom = top + view.getHeight();
        // True when the view's bottom is below touchY and its top is above the screen height minus
        // the status bar. Example: top 500 and height 200 give bottom 700. With touchY 600, screen
        // 2400 and status bar 100, 700 > 600 and 500 < 2300, so the result is true.
        return bottom > touchY && top < PhoneScreenUiUtil.getRealScreenHeight() -
            ScreenUiUtil.getStatusBarHeight(view.getContext());
    }

    /**
     * Finds the Activity behind the given context, if present
     *
     * @param context - Used to check the context being passed.
     * @return the Activity associated with the Context, or Optional.empty() if none is found.
     */
    public static Optional<Activity> getActivityFromContext(Context context) {
        if (context != null) {
            // Unwraps nested wrappers until it finds an Activity. The walk stops at the first
            // context that is not a ContextWrapper, such as a null base context, and then returns
            // empty.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return Optional.of((Activity) context);
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return Optional.empty();
    }

    /**
     * getActivityFromView
     *
     * @param currentView currentView
     * @return Activity
     */
    public static Optional<Activity> getActivityFromView(View currentView) {
        if (currentView != null) {
            Context currentContext = currentView.getContext();
            // This walk is the same as getActivityFromContext, starting from the view's context.
            while (currentContext instanceof ContextWrapper) {
                if (currentContext instanceof Activity) {
                    return Optional.of((Activity) currentContext);
                } else {
                    currentContext = ((ContextWrapper) currentContext).getBaseContext();
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Get the width of the second row card to ensure that it is consistent with the width of the first row card
     *
     * @param context Context
     * @return Get the width of the second row card
     */
    public static int getCardViewSize(Context context) {
        // The width depends only on the card column count, the start margin and the gap between
        // items, so every row built from it gets the same card width.
        int cardViewSize = ResourceUtil.getElementSize(context, context.getResources().getInteger(
            GridConfigIds.fa_card_column_count), context.getResources().getDimensionPixelSize(
                DimenRes.fa_main_layout_margin_start), context.getResources().getDimensionPixelSize(
                    DimenRes.fa_margin_between_items));
        LogHelper.logWithInt("cardViewSize is ", cardViewSize, TAG);
        return cardViewSize;
    }

    private static boolean isShortSizeBiggerThanSixHundred(Activity activity) {
        // Taking the shorter side of the real screen keeps the result the same in portrait and
        // landscape.
        int shortSize = Math.min(PhoneScreenUiUtil.getRealScreenHeight(), PhoneScreenUiUtil.getRealScreenWidth());
        int shortThresold = activity.getResources().getDimensionPixelSize(DimenRes.ui_600_dp);
        return shortSize >= shortThresold;
    }

    /**
     * Add global layout listener
     *
     * @param view view that need to listen
     * @param runnable task that needs to be executed when listener is triggered
     */
    public static void onViewLayout(@NonNull View view, @NonNull Runnable runnable) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver == null) {
            FaLog.error(TAG, "viewTreeObserver is null");
            return;
        }
        // Adding a listener to a dead ViewTreeObserver throws IllegalStateException, so this case
        // returns before registering.
        if (!viewTreeObserver.isAlive()) {
            FaLog.error(TAG, "viewTreeObserver is not alive");
            return;
        }
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself on the first global layout when it can. The runnable
                // still runs even if the view's current observer is no longer alive.
                ViewTreeObserver currentObserver = view.getViewTreeObserver();
                if (currentObserver.isAlive()) {
                    FaLog.info(TAG, "viewTreeObserver is alive");
                    currentObserver.removeOnGlobalLayoutListener(this);
                }
                runnable.run();
            }
        });
    }

    /**
     * Set actionBar
     *
     * @param activity activity
     * @param toolBar toolBar
     * @param title title
     */
    public static void setActionBar(Activity activity, HwToolbar toolBar, String title) {
        if (toolBar == null) {
            FaLog.error(TAG, "setActionBar toolBar is null");
            return;
        }
        // Padding is applied before the toolbar is installed as the action bar.
        PhoneScreenUiUtil.adaptToolbarPadding(activity, toolBar);
        // A null or empty title keeps whatever title the toolbar already has.
        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }
        toolBar.setTitleTextColor(activity.getColor(ColorIds.recommend_text_selected));
        activity.setActionBar(toolBar);
        // After setActionBar, getActionBar returns the bar backed by this toolbar.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            FaLog.error(TAG, "setActionBar actionbar is null");
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This shows the up arrow without the app icon.
        actionBar.setDisplayShowHomeEnabled(false);
        Drawable backDrawable = activity.getDrawable(DrawableIds.ic_public_back);
        if (backDrawable == null) {
            FaLog.error(TAG, "setActionBar backDrawable is null");
            return;
        }
        // PorterDuff DST keeps the drawable's own pixels, so the white filter colour does not
        // recolour the icon.
        backDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.DST);
        actionBar.setHomeAsUpIndicator(backDrawable);
    }

    /**
     * Set activity action bar
     *
     * @param activity activity
     * @param title title
     */
    public static void setActivityActionbar(Activity activity, String title) {
        FaLog.debug(TAG, "setActivityActionbar");
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            FaLog.error(TAG, "activity actionbar is null");
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(title);
        // This gives the up button an accessibility description.
        actionBar.setHomeActionContentDescription(activity.getResources().getString(
            StringResources.toolbar_back_image_description));
    }

    /**
     * setLayoutParams
     *
     * @param context context
     * @param linearLayoutParams linearLayoutParams
     */
    private static void setLayoutParams(Context context, LinearLayout.LayoutParams linearLayoutParams) {
        // The width starts from the current value, so PC mode keeps it and only changes the
        // margins.
        int width = linearLayoutParams.width;
        if (PhoneScreenUiUtil.isCellPhoneLandscape() || DeviceManagerUtil.isTablet()
            || DeviceManagerUtil.isTahitiExpand()) {
            width = ResourceUtil.getColumnSize(context, 0,
                    context.getResources().getInteger(GridConfigIds.text_column_size_count));
        } else if (DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "adaptComponentMargin isPc");
            linearLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(DimenRes.maxPaddingLeft);
            linearLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(DimenRes.maxPaddingRight);
            linearLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(DimenRes.maxPaddingBottom);
        } else {
            // The width is the screen width minus maxPaddingStart on each side. Example: 1080 px
            // minus 2 × 48 px gives 984 px.
            width = PhoneScreenUiUtil.getRealScreenWidth() - context.getResources().getDimensionPixelSize(
                DimenRes.maxPaddingStart) * 2;
        }
        linearLayoutParams.width = width;
    }
}
