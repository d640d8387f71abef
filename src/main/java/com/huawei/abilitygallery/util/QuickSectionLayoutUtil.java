/*
 * Resizes and positions the views of a collapsing-toolbar screen according to device state: phone
 * portrait or landscape, tablet, and the expanded state reported by
 * DeviceManagerUtil.isTahitiExpand. Each public method takes views the caller has already
 * inflated, checks that their layout params are of the expected parent type, and edits margins,
 * heights or widths in place; if the type is different, it changes nothing. adaptHwToolbar
 * installs the toolbar as the activity's action bar and then sets its back icon and its edit icon,
 * which opens the edit screen. adaptAppBarOffsetChange links the collapse offset to the fading of
 * the background image and to whether the title is shown.
 */
package com.huawei.abilitygallery.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

/**
 * Used to adapt layout.
 */
public class QuickSectionLayoutUtil {
    private static final String TAG = "QuickSectionLayoutUtil";

    /**
     * Number of columns passed to ResourceUtil.getColumnSize when the tablet content width is
     * computed.
     */
    private static final int COLUMN_COUNT = 6;

    /**
     * Multiplies the gutter on tablets (a gutter on each side) and divides it for the expanded
     * margin (half a gutter).
     */
    private static final int GUTTER_COUNT = 2;

    /**
     * Full opacity; the background alpha is this value minus the fraction of the scroll range
     * already collapsed.
     */
    private static final float SET_ALPHA_CONSTANTS = 1.0f;

    /**
     * The title appears once the offset reaches the total scroll range divided by this value. For
     * a range of 460 px the threshold is 400 px, about 87% collapsed.
     */
    private static final float ALPHA_DIVIDER_PARAMS = 1.15f;

    private static final int LANDSCAPE_COUNT = 5;

    /**
     * Height in dp of the top area in every case except a landscape phone that is not expanded.
     */
    private static final int VERTICAL_SCROLLABLE_AREA = 220;

    /**
     * Shorter top area height in dp, used only for a landscape phone that is not expanded.
     */
    private static final int HORIZONTAL_SCROLLABLE_AREA = 190;

    /**
     * Same value as Android's Gravity.CENTER; it centers the top layout on tablets both vertically
     * and horizontally.
     */
    private static final int GRAVITY_CENTER = 17;

    private QuickSectionLayoutUtil() {
    }

    /**
     * Adapting top background height.
     *
     * @param context context
     * @param scrollView scrollView
     */
    public static void adaptStatusBar(Context context, RelativeLayout scrollView) {
        // Only a direct child of a CollapsingToolbarLayout is resized; any other parent leaves the
        // view untouched.
        if (!(scrollView.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams)) {
            return;
        }
        CollapsingToolbarLayout.LayoutParams statusBarParams =
                (CollapsingToolbarLayout.LayoutParams) scrollView.getLayoutParams();
        // A landscape phone uses 190 dp and everything else uses 220 dp, converted to pixels with
        // ResourceUtil.dpToPx.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info(TAG, "landscape scrollView");
            statusBarParams.height = (int) ResourceUtil.dpToPx(context, HORIZONTAL_SCROLLABLE_AREA);
        } else {
            statusBarParams.height = (int) ResourceUtil.dpToPx(context, VERTICAL_SCROLLABLE_AREA);
        }
        scrollView.setLayoutParams(statusBarParams);
    }

    /**
     * Adapt app bar when up sliding.
     *
     * @param appBarLayout appBarLayout
     * @param title title
     * @param backgroundImage backgroundImage
     */
    public static void adaptAppBarOffsetChange(AppBarLayout appBarLayout, TextView title, ImageView backgroundImage) {
        if (appBarLayout == null) {
            FaLog.error(TAG, "adaptAppBarOffsetChange appBarLayout is null");
            return;
        }
        // Each call registers one more listener and none is removed here, so calling this twice on
        // one app bar runs both updates twice per scroll.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Both updates run on every offset change, so the title and the image stay in step
                // with the collapse.
                setTitleVisibility(verticalOffset, appBarLayout, title);
                setImageAlpha(layout, verticalOffset, backgroundImage);
            }
        });
    }

    /**
     * Adapt background image size.
     *
     * @param backgroundImage backgroundImage
     */
    public static void adaptBackgroundImage(ImageView backgroundImage) {
        // Nothing is changed unless the image sits in a RelativeLayout.
        if (backgroundImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams backgroundImageParams =
                    (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
            // Tablets, the expanded state and landscape phones keep the image at its aspect ratio,
            // aligned to the end with a 12 dp right margin; portrait phones stretch it edge to
            // edge with FIT_XY.
            if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand() ||
                    PhoneScreenUiUtil.isCellPhoneLandscape()) {
                backgroundImageParams.rightMargin = (int) EnvironmentUtil.getPackageContext().getResources()
                        .getDimension(DimenRes.ui_12_dp);
                backgroundImage.setLayoutParams(backgroundImageParams);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                backgroundImageParams.rightMargin = 0;
                backgroundImage.setLayoutParams(backgroundImageParams);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // Only a portrait phone that is not expanded and whose ring safe distance is 0 gets an
            // 8 dp top margin. The params object has already been passed to setLayoutParams above,
            // so these margins are written to that same object.
            if ((ResourceUtil.getRingSafeDistance() == 0) && PhoneScreenUiUtil.isCellPhonePortrait()
                    && !DeviceManagerUtil.isTahitiExpand()) {
                FaLog.info(TAG, "phone is portrait");
                int marginTop = ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
                backgroundImageParams.setMargins(0, marginTop, 0, 0);
            } else {
                FaLog.info(TAG, "phone other");
                backgroundImageParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Adapt hw tool bar.
     *
     * @param context context
     * @param hwToolbar hwToolbar
     */
    public static void adaptHwToolbar(Context context, HwToolbar hwToolbar) {
        if (context == null || hwToolbar == null) {
            FaLog.info(TAG, "mContext or hwToolbar is null");
            return;
        }
        // setActionBar exists only on Activity, so any other Context is rejected with just a log.
        if (!(context instanceof Activity)) {
            FaLog.info(TAG, "mContext is not Activity");
            return;
        }
        Activity hostActivity = (Activity) context;
        // This must come before adaptActionBar, which reads activity.getActionBar() and would find
        // no toolbar to configure.
        hostActivity.setActionBar(hwToolbar);

        // Setting padding of top toolbar.
        PhoneScreenUiUtil.adaptToolbarPadding(hostActivity, hwToolbar);
        adaptActionBar(hostActivity, hwToolbar);
    }

    /**
     * Adapt tablet and tahiti.
     *
     * @param context context
     * @param listRecyclerView ListRecyclerView
     * @param rlTop rl top
     */
    public static void adaptTabletAndTahiti(Context context, RecyclerView listRecyclerView, RelativeLayout rlTop) {
        if (listRecyclerView == null) {
            FaLog.error(TAG, "listRecyclerView is null");
            return;
        }
        if (rlTop == null) {
            FaLog.error(TAG, "rlTop is null");
            return;
        }
        // Tablets get a fixed centered width first; adaptTahiti then still runs on every device
        // and either sets column margins or resets them to 0.
        if (DeviceManagerUtil.isTablet()) {
            adaptTablet(context, listRecyclerView, rlTop);
        }
        adaptTahiti(context, listRecyclerView, rlTop);
    }

    /**
     * Adapt title layout.
     *
     * @param context context
     * @param viewGroup viewGroup
     */
    public static void adaptTitle(Context context, View viewGroup) {
        // Both heights are in pixels and are used directly as margins below.
        int statusBarHeight = ScreenUiUtil.getStatusBarHeight(context);
        int actionBarHeight = ScreenUiUtil.getActionBarHeight(context);
        FaLog.info(TAG, "statusBarHeight\uff1a" + statusBarHeight + ", actionBarHeight\uff1a" + actionBarHeight);
        Toolbar topToolbar = viewGroup.findViewById(ViewIds.top_toolbar);
        RelativeLayout noInternetRl = viewGroup.findViewById(ViewIds.no_internet_rl);
        // The toolbar and the no-internet layout sit below the status bar, except on a landscape
        // phone, where adaptTitleLayout clears their margins.
        adaptTitleLayout(topToolbar, statusBarHeight);
        adaptTitleLayout(noInternetRl, statusBarHeight);
        RelativeLayout desLayout = viewGroup.findViewById(ViewIds.rl_des);
        if (desLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams desLayoutParams = (RelativeLayout.LayoutParams) desLayout.getLayoutParams();
            if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
                FaLog.info(TAG, "landscape description layout");
                // In landscape the description starts below the action bar only and leaves a fifth
                // of the real screen width free on the right. For example, a width of 2400 px
                // gives a right margin of 480 px.
                desLayoutParams.setMargins(0, actionBarHeight, PhoneScreenUiUtil.getRealScreenWidth() / 5, 0);
            } else {
                // Portrait places the description below both bars. For example, 96 + 168 gives a
                // top margin of 264 px.
                int desMarginTop = statusBarHeight + actionBarHeight;
                FaLog.info(TAG, "des marginTop\uff1a" + desMarginTop);
                desLayoutParams.setMargins(0, desMarginTop, 0, 0);
            }
            desLayout.setLayoutParams(desLayoutParams);
        }
        // The same false flag is passed for all three views.
        boolean isHasListener = false;
        NotchUtil.setScreenAdaptationListener(context, topToolbar, isHasListener);
        NotchUtil.setScreenAdaptationListener(context, noInternetRl, isHasListener);
        NotchUtil.setScreenAdaptationListener(context, desLayout, isHasListener);
    }

    /**
     * Setting background Image.
     *
     * @param context context
     * @param backgroundImage backgroundImage
     * @param imageUrl imageUrl
     */
    public static void setBackgroundImage(Context context, ImageView backgroundImage, String imageUrl) {
        // A URL that fails Utils.isUrlLegal is never loaded; the bundled quick_center_bg drawable
        // is shown in its place.
        if (!Utils.isUrlLegal(imageUrl)) {
            FaLog.warn(TAG, "imageUrl is illegal");
            Drawable backgroundImageDrawable = ContextCompat.getDrawable(context, DrawableIds.quick_center_bg);
            backgroundImage.setImageDrawable(backgroundImageDrawable);
            return;
        }
        // The color resource is handed to GlideUtil.createRequestOptions for the request options
        // used while the remote image loads.
        int defaultBgColor = ColorIds.quick_screen_top;
        boolean isSQRCode = true;
        RequestOptions options = GlideUtil.createRequestOptions(defaultBgColor);
        GlideUtil.loadImageByUrl(context, imageUrl, options, backgroundImage, isSQRCode, null);
    }

    private static void adaptTitleLayout(ViewGroup viewGroup, int marginTop) {
        // Only views whose params are FrameLayout.LayoutParams are moved; other parents are
        // skipped without a log.
        if (!(viewGroup.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams topToolbarParams = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info(TAG, "landscape title layout");
            topToolbarParams.setMargins(0, 0, 0, 0);
        } else {
            topToolbarParams.setMargins(0, marginTop, 0, 0);
        }
        viewGroup.setLayoutParams(topToolbarParams);
    }

    private static void setImageAlpha(AppBarLayout appBarLayout, int verticalOffset, ImageView backgroundImage) {
        if (backgroundImage == null) {
            FaLog.error(TAG, "adaptAppBarOffsetChange backgroundImage is null");
            return;
        }
        // The scroll range is converted to float so the division keeps its fraction. For a range
        // of 400 and an offset of -100, the factor is 0.25 and the alpha is 0.75.
        float totalScrollRange = 1.0f * appBarLayout.getTotalScrollRange();
        float factor = Math.abs(verticalOffset) * SET_ALPHA_CONSTANTS / totalScrollRange;
        backgroundImage.setAlpha(SET_ALPHA_CONSTANTS - factor);
    }

    private static void setTitleVisibility(int verticalOffset, AppBarLayout appBarLayout, TextView title) {
        if (title == null) {
            FaLog.error(TAG, "adaptAppBarOffsetChange title is null");
            return;
        }
        // The title stays GONE while the app bar is still mostly expanded and becomes VISIBLE near
        // full collapse; see ALPHA_DIVIDER_PARAMS for the threshold.
        if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange() * 1.0f / ALPHA_DIVIDER_PARAMS) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
    }

    private static void adaptActionBar(Activity activity, HwToolbar hwToolbar) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            FaLog.error(TAG, "hostActivity getActionBar is null");
            return;
        }
        // The title text is cleared, the up affordance is enabled and the home icon is hidden, so
        // only the custom start and end icons show.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // The back icon is loaded through the package context and the edit icon through the
        // activity. If the back icon is missing, the method returns before the edit icon is added.
        Drawable backDrawable = ContextCompat.getDrawable(EnvironmentUtil.getPackageContext(),
                DrawableIds.ic_public_black_back);
        if (backDrawable == null) {
            FaLog.error(TAG, "setActionBar backDrawable is null");
            return;
        }
        ActionBarEx.setStartIcon(actionBar, hwToolbar, false, backDrawable, null);
        Drawable editDrawable = ContextCompat.getDrawable(activity, DrawableIds.ic_quick_edit);
        if (editDrawable == null) {
            FaLog.error(TAG, "setShareButtonStatus: editDrawable is null");
            return;
        }
        // The end icon opens the edit screen. Utils.isFastClick drops repeated taps so that rapid
        // clicks do not start several activities.
        ActionBarEx.setEndIcon(actionBar, hwToolbar, true, editDrawable, view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "click too often");
                return;
            }
            startTorriFenEditActivity(activity);
        });
    }

    private static void startTorriFenEditActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TorriFenEditActivity.class);
        // The extra INTENT_ENTER_TYPE with the value "1" is handed to TorriFenEditActivity.
        intent.putExtra("INTENT_ENTER_TYPE", "1");
        // FLAG_ACTIVITY_NEW_TASK is set on the intent before ActivityCollector.startActivity
        // receives it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCollector.startActivity(context, intent);
    }

    private static void adaptTahiti(Context context, RecyclerView listRecyclerView, RelativeLayout rlTop) {
        // This log is written on every call, including non-expanded devices and tablets.
        FaLog.info(TAG, "device is Tahiti");
        if (DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info(TAG, "tahiti expanded state");
            int columnMargin = ResourceUtil.getColumnMargin(context, 3);
            int columnGutter = ResourceUtil.getColumnGutter(context, 3);
            int columnSize = ResourceUtil.getSingleColumnSize(context, 3);
            // The inset on each side is one column margin plus one column plus half a gutter. For
            // a margin of 24, a column of 60 and a gutter of 24, that is 24 + 60 + 12 = 96 px.
            int columnMarginWithGutter = columnMargin + columnSize + (columnGutter / GUTTER_COUNT);
            // The list and the top layout get the same inset, so their edges line up; each is
            // changed only if it has the expected parent params.
            if (listRecyclerView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams listParams =
                        (CoordinatorLayout.LayoutParams) listRecyclerView.getLayoutParams();
                listParams.setMarginStart(columnMarginWithGutter);
                listParams.setMarginEnd(columnMarginWithGutter);
                listRecyclerView.setLayoutParams(listParams);
            }
            if (rlTop.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams) {
                CollapsingToolbarLayout.LayoutParams rlParams =
                        (CollapsingToolbarLayout.LayoutParams) rlTop.getLayoutParams();
                rlParams.setMarginStart(columnMarginWithGutter);
                rlParams.setMarginEnd(columnMarginWithGutter);
                rlTop.setLayoutParams(rlParams);
            }
        } else {
            // Outside the expanded state the start and end margins are reset to 0, which undoes an
            // inset set during an earlier expanded pass.
            FaLog.info(TAG, "tahiti not expanded state");
            if (listRecyclerView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams listParams =
                        (CoordinatorLayout.LayoutParams) listRecyclerView.getLayoutParams();
                listParams.setMarginStart(0);
                listParams.setMarginEnd(0);
                listRecyclerView.setLayoutParams(listParams);
            }

            if (rlTop.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams) {
                CollapsingToolbarLayout.LayoutParams rlParams =
                        (CollapsingToolbarLayout.LayoutParams) rlTop.getLayoutParams();
                rlParams.setMarginStart(0);
                rlParams.setMarginEnd(0);
                rlTop.setLayoutParams(rlParams);
            }
        }
    }

    private static void adaptTablet(Context context, RecyclerView listRecyclerView, RelativeLayout rlTop) {
        FaLog.info(TAG, "device is tablet");
        if (listRecyclerView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams listParams =
                    (CoordinatorLayout.LayoutParams) listRecyclerView.getLayoutParams();
            // The content width is the six-column span plus a gutter on each side. For example,
            // 600 + 2 × 24 gives 648 px.
            int columnSize = ResourceUtil.getColumnSize(context, 3, COLUMN_COUNT);
            int gutterSize = ResourceUtil.getColumnGutter(context, 3);
            listParams.width = columnSize + gutterSize * GUTTER_COUNT;
            // The list is pinned to the top and centered horizontally, while the top layout below
            // uses full centering.
            listParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            listRecyclerView.setLayoutParams(listParams);
        }
        if (rlTop.getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams) {
            CollapsingToolbarLayout.LayoutParams rlParams =
                    (CollapsingToolbarLayout.LayoutParams) rlTop.getLayoutParams();
            int columnSize = ResourceUtil.getColumnSize(context, 3, COLUMN_COUNT);
            int gutterSize = ResourceUtil.getColumnGutter(context, 3);
            rlParams.width = columnSize + gutterSize * GUTTER_COUNT;
            rlParams.gravity = GRAVITY_CENTER;
            rlTop.setLayoutParams(rlParams);
        }
    }
}
