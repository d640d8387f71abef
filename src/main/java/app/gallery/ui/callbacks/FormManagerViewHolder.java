/*
 * Holds two parallel sets of views for the form-manager screen, one portrait and one landscape,
 * both found in a single inflated container, and points a set of unsuffixed fields at whichever
 * set the current screen state needs. The constructor finds the portrait set, and outside PC mode
 * also the landscape set. applyOrientationViews then shows the matching background, swaps the
 * aliases, sets up the action bar and sizes the bottom buttons. The layout helpers for toolbar
 * margins, blur, error icon and loading placement read the aliases, so applyOrientationViews must
 * run first; margins that need measured heights are computed in posted runnables.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.annotations.ReportTag;

import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.view.LottieLoadingView;
import com.huawei.abilitygallery.ui.view.RelativeInterceptLayout;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import huawei.android.widget.HwToolbar;

import java.util.Optional;

public class FormManagerViewHolder {
    private static final String TAG = "FormManagerViewHolder";

    /**
     * Active set: each unsuffixed field here is an alias to the Port or Land view of the same
     * role, assigned by applyOrientationViews and null until it first runs.
     */
    public ImageView mErrorImage;// 错误图标
    public HwButton mSetNetButton; // 设置网络按键
    public HwButton mToServiceCenterButton; // 到服务中心按键
    public RelativeInterceptLayout rootLayout; // 元服务管理界面的根布局
    public LinearLayout loadingLayout; // 加载动画的父布局
    public RelativeLayout errorLayout; // 错误界面时的全局布局
    public RelativeLayout defaultLayout; // 默认界面布局
    /**
     * Can be null; the init methods look it up and guard it with a null check before use.
     */
    @Nullable
    public TextView enterFaView; // 进入服务页面的文字布局
    public HwViewPager viewPager; // 元服务页面
    public RelativeLayout pagerContainer; // viewPage容器
    public View blurViewContainer; // 模糊背景布局
    public HwButton calendarButton; // 日历按键
    public TextView descriptionText; // 描述文字
    public HwButton subscribeButton; // 订阅按键
    @ReportTag("mAddToScreenButton")
    @Nullable
    public HwButton addToHomeButton; // 添加到桌面按键
    public HwButton torriFenButton; // 添加到快捷中心按键
    public CheckBox torriFenCheckBox; // 快捷中心勾选框
    public TextView appNameText; // 应用名字
    public ImageView blurView;// viewpager上方的模糊视图
    public HwButton externalScreenButton; // 添加到外接屏幕按键

    public Context mContext; // 上下文
    /**
     * Used to find the hosting Activity when the action bar is configured in
     * applyOrientationViews.
     */
    public View mHostView;
    /**
     * Single inflated layout holding both the portrait and landscape trees; every view below is
     * looked up inside it.
     */
    public View containerView;
    /**
     * Read by updateToolbarMargins for the display cutout's safe insets.
     */
    public Activity mActivity;
    public HwToolbar mToolbar;
    public LottieLoadingView mLoadingView;
    public LinearLayout mErrorTopLayout;
    public HwTextView mErrorHintText;
    /**
     * While false, both init methods apply their font caps; none of the methods here change it.
     */
    public boolean mMaxFontApplied = false; // 标识，字体最大化已应用

    /**
     * Portrait set, filled by initPortraitViews in every mode.
     */
    public LinearLayout mPortBgLayout;
    public LinearLayout mLoadingLayoutPort;
    public LottieLoadingView mLoadingViewPort;
    public RelativeLayout mErrorLayoutPort;
    public LinearLayout mErrorTopLayoutPort;
    public ImageView mErrorImagePort;
    public HwTextView mErrorHintTextPort;
    public HwButton mSetNetButtonPort;
    public HwButton mToServiceCenterButtonPort;
    public RelativeLayout mDefaultLayoutPort;
    public TextView mDescriptionTextPort;
    public TextView mAppNameTextPort;
    public TextView mEnterFaViewPort;
    public HwViewPager mViewPagerPort;
    public RelativeLayout mPagerContainerPort;
    public HwButton mSubscribeButtonPort;
    public ImageView mBlurViewPort;
    public HwButton mCalendarButtonPort;
    public HwButton mExternalScreenButtonPort;
    public HwButton mAddToHomeButtonPort;
    public CheckBox mTorriFenCheckBoxPort;
    public HwButton mTorriFenButtonPort;
    public HwToolbar mToolbarPort;
    @Nullable
    public HwButton mEnterFaButton;

    /**
     * Landscape set, filled by initLandscapeViews; it and mLandBgLayout are not looked up in PC
     * mode and stay null there.
     */
    public LinearLayout mLandBgLayout;
    public LinearLayout mLoadingLayoutLand;
    public LottieLoadingView mLoadingViewLand;
    public RelativeLayout mErrorLayoutLand;
    public LinearLayout mErrorTopLayoutLand;
    public ImageView mErrorImageLand;
    public HwTextView mErrorHintTextLand;
    public HwButton mSetNetButtonLand;
    public HwButton mToServiceCenterButtonLand;
    public RelativeLayout mDefaultLayoutLand;
    public TextView mDescriptionTextLand;
    public TextView mAppNameTextLand;
    public TextView mEnterFaViewLand;
    public HwViewPager mViewPagerLand;
    public RelativeLayout mPagerContainerLand;
    public HwButton mSubscribeButtonLand;
    public ImageView mBlurViewLand;
    public HwButton mCalendarButtonLand;
    public HwButton mExternalScreenButtonLand;
    public HwButton mAddToHomeButtonLand;
    public CheckBox mTorriFenCheckBoxLand;
    public HwButton mTorriFenButtonLand;
    public HwToolbar mToolbarLand;

    /**
     * Both sets are looked up here, but nothing is aliased or made visible yet;
     * applyOrientationViews still has to be called.
     */
    public FormManagerViewHolder(Context context, View hostView) {
        mContext = context;
        mHostView = hostView;

        // 初始化布局及资源文件
        containerView = LayoutInflater.from(mContext).inflate(LayoutResources.form_manager_container, null);
        rootLayout = containerView.findViewById(ViewIds.root_layout);
        blurViewContainer = containerView.findViewById(ViewIds.blurView);
        mPortBgLayout = containerView.findViewById(ViewIds.form_manager_bg_port);

        // PC mode uses only the portrait set, so the landscape background and views are skipped.
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "initView() isPcMode");
            initPortraitViews();
        } else {
            mLandBgLayout = containerView.findViewById(ViewIds.form_manager_bg_land);

            // Portrait first: initLandscapeViews may set padding on mErrorLayoutPort, which must
            // already be found.
            initPortraitViews();
            initLandscapeViews();

            // The screen adaptation listener is attached only to the landscape error layout.
            NotchUtil.setScreenAdaptationListener(mContext, mErrorLayoutLand);
        }
    }

    /**
     * 调整错误图标边距辅助方法
     *
     * @param errorHintTextHeight 错误提示文字高度
     * @param layoutParams        错误图标布局参数
     * @param view                错误图标视图
     */
    private void adjustErrorIconMargin(float errorHintTextHeight, LinearLayout.LayoutParams layoutParams,
            View view) {
        // Reads measured heights from the active aliases, so it only runs from a post() after
        // layout. Example: root 2000 px, toolbar 150, passed text height 60, hint view 60,
        // vertical margin 20 gives top 140; buttons 100 + 100 plus bottom padding 40 gives 240;
        // space 2000 - 150 - 140 - 240 = 1470, so topMargin is 735 plus the 5 dp value.
        int totalHeight = rootLayout.getHeight();
        int topHeight = (int) (errorHintTextHeight + mErrorHintText.getHeight()
            + mContext.getResources().getDimensionPixelSize(DimenRes.elementMarginVerticalM));
        int netButtonHeight = mSetNetButton.getHeight();
        int btmButtonHeight = mToServiceCenterButton.getHeight();
        int bottomHeight = netButtonHeight + btmButtonHeight;
        // Bottom padding is counted only when the buttons have any height, so zero-height buttons
        // add nothing.
        if (bottomHeight > 0) {
            bottomHeight += mContext.getResources()
                    .getDimensionPixelSize(DimenRes.defaultPaddingBottomFixed);
        }
        // Nothing clamps this, so content taller than the root gives a negative space and a
        // negative top margin.
        int space = (totalHeight - mToolbar.getHeight() - topHeight - bottomHeight);
        int topMargin = (int) (space * 0.5f) +
                mContext.getResources().getDimensionPixelSize(DimenRes.ui_5_dp);
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 调整加载提示布局 （居中）
     */
    private void centerLoadingLayout() {
        // Centres the loading block in the area below the toolbar. Example: root 2000, toolbar
        // 150, loading 300 gives space 1550 and topMargin 775; an odd space truncates toward zero.
        int totalHeight = rootLayout.getHeight();
        int loadHeight = loadingLayout.getHeight();
        int space = (totalHeight - mToolbar.getHeight() - loadHeight);
        int topMargin = (int) (space * 0.5f);
        // The cast relies on setErrorIconLayout having checked that these params are
        // RelativeLayout.LayoutParams before posting this.
        final RelativeLayout.LayoutParams loadingViewLayoutParams = (RelativeLayout.LayoutParams) loadingLayout
                .getLayoutParams();
        loadingViewLayoutParams.topMargin = topMargin;
        loadingLayout.setLayoutParams(loadingViewLayoutParams);
    }

    /**
     * 标题栏状态栏适配
     */
    public final void updateToolbarMargins() {
        // Reads the active mToolbar, so applyOrientationViews must have run; all margins start at
        // 0 and only the branches below raise them.
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        // 指定layoutParams有效
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            FaLog.info(TAG, "layoutParams invalid");
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;
        // 手机或平板横屏（非展开的折叠屏）
        if (PhoneScreenUiUtil.isCellPhoneAndPadLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            int navigationBarHeight = ScreenUiUtil.isNavigationBarExist(mContext)
                    ? ScreenUiUtil.getNavigationHeight(mContext)
                    : 0;
            int rotate = ScreenUtil.getDisplayRotate(mContext);
            if (rotate == Surface.ROTATION_90 && DeviceManagerUtil.isSdkVersionHigherThanP()) {
                marginLeft = ScreenUtil.getCutoutSafeInsetLeft(mActivity);
                marginRight = navigationBarHeight;
            } else if (rotate == Surface.ROTATION_270 && DeviceManagerUtil.isSdkVersionHigherThanP()) {
                marginLeft = 0;
                marginRight = ScreenUtil.getCutoutSafeInsetRight(mActivity) + navigationBarHeight;
            }
            // Only tablets in landscape get the status bar height as a top margin; phones in
            // landscape keep 0.
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                marginTop = ScreenUiUtil.getStatusBarHeight(mContext);
            }
        } else {
            // 边距
            marginLeft = ResourceUtil.getRingLeftSafeDistance();
            // The end margin takes the same left safe distance value, so both sides get equal
            // insets.
            marginRight = ResourceUtil.getRingLeftSafeDistance();
            // 状态栏高度
            marginTop = ScreenUiUtil.getStatusBarHeight(mContext);
        }
        // Bottom margin is always reset to 0; start and end are used rather than left and right,
        // so in a right-to-left layout the two horizontal values swap sides.
        params.topMargin = marginTop;
        params.bottomMargin = 0;
        params.setMarginStart(marginLeft);
        params.setMarginEnd(marginRight);
    }

    /**
     * 横向模式下资源文件初始化
     */
    public final void initLandscapeViews() {
        // The error top, error image, hint and progress views are looked up inside their parent
        // layouts, so those parents must be found first.
        mLoadingLayoutLand = containerView.findViewById(ViewIds.form_manager_view_refresh_progress_land);
        mErrorLayoutLand = containerView.findViewById(ViewIds.form_manager_view_error_layout_land);
        mDefaultLayoutLand = containerView.findViewById(ViewIds.form_manager_view_default_land);
        mDescriptionTextLand = containerView.findViewById(ViewIds.form_manager_item_form_description_land);
        mAppNameTextLand = containerView.findViewById(ViewIds.form_manager_item_form_app_name_land);
        mErrorTopLayoutLand = mErrorLayoutLand.findViewById(ViewIds.form_manager_view_error_top_land);
        mErrorImageLand = mErrorTopLayoutLand.findViewById(ViewIds.form_manager_view_error_image_land);
        mErrorHintTextLand = mErrorTopLayoutLand.findViewById(ViewIds.form_manager_view_error_hint_land);
        mLoadingViewLand = mLoadingLayoutLand.findViewById(ViewIds.form_manager_view_progress_land);
        mSetNetButtonLand = mErrorLayoutLand.findViewById(ViewIds.form_manager_view_set_net_button_land);
        mToServiceCenterButtonLand = mErrorLayoutLand.findViewById(ViewIds.form_manager_view_to_service_center_land);
        mEnterFaViewLand = containerView.findViewById(ViewIds.form_manager_view_enter_fa_land);
        // The enter-service text may be absent, so its accessibility delegate is set only when
        // found.
        if (mEnterFaViewLand != null) {
            mEnterFaViewLand.setAccessibilityDelegate(TalkBackUtil.weightButtonTypeAnnounce());
        }
        mViewPagerLand = containerView.findViewById(ViewIds.form_manager_view_viewpager_land);
        mPagerContainerLand = containerView.findViewById(ViewIds.form_manager_view_pager_container_land);
        mBlurViewLand = containerView.findViewById(ViewIds.blur_view_upon_viewpager_land);
        mSubscribeButtonLand = containerView.findViewById(ViewIds.form_manager_view_subscribe_button_land);
        mAddToHomeButtonLand = containerView.findViewById(ViewIds.form_manager_view_add_to_home_button_land);
        mCalendarButtonLand = containerView.findViewById(ViewIds.form_manager_view_calendar_button_land);
        mExternalScreenButtonLand = containerView.findViewById(ViewIds.form_manager_view_add_to_external_screen_land);
        mTorriFenButtonLand = containerView.findViewById(ViewIds.form_manager_view_add_to_quick_center_button_land);
        mTorriFenCheckBoxLand = containerView.findViewById(ViewIds.quick_center_check_box_land);
        mToolbarLand = containerView.findViewById(ViewIds.hw_tool_bar_land);
        // In true landscape the landscape error layout loses its padding; otherwise the portrait
        // error layout gets the navigation bar height as bottom padding, which needs
        // initPortraitViews to have run.
        if (PhoneScreenUiUtil.isCellPhoneAndPadLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            mErrorLayoutLand.setPadding(0, 0, 0, 0);
        } else {
            mErrorLayoutPort.setPadding(0, 0, 0, ScreenUiUtil.getNavigationHeight(mContext));
        }
        // 字体最大化
        if (!mMaxFontApplied) {
            // Texts get a cap factor of 2.0f and the check box 1.5f; the subscribe, add-to-home
            // and calendar buttons get 2.0f on tablets but 1.0f elsewhere.
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mDescriptionTextLand);
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mAppNameTextLand);
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mEnterFaViewLand);
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mErrorHintTextLand);
            ResourceUtil.setMaxFontSizeButton(mContext, PhoneScreenUiUtil.isIsTablet() ? 2.0f : 1.0f, mSubscribeButtonLand);
            ResourceUtil.setMaxFontSizeButton(mContext, PhoneScreenUiUtil.isIsTablet() ? 2.0f : 1.0f, mAddToHomeButtonLand);
            ResourceUtil.setMaxFontSizeButton(mContext, PhoneScreenUiUtil.isIsTablet() ? 2.0f : 1.0f, mCalendarButtonLand);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mToServiceCenterButtonLand);
            ResourceUtil.setMaxFontSize(mContext, 1.5f, mTorriFenCheckBoxLand);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mTorriFenButtonLand);
        }
    }

    /**
     * 竖向模式下资源文件初始化
     */
    public final void initPortraitViews() {
        // Same lookups as the landscape set, plus mEnterFaButton, which exists only in the
        // portrait set and may be null.
        mLoadingLayoutPort = containerView.findViewById(ViewIds.form_manager_view_refresh_progress_port);
        mErrorLayoutPort = containerView.findViewById(ViewIds.form_manager_view_error_layout_port);
        mDefaultLayoutPort = containerView.findViewById(ViewIds.form_manager_view_default_port);
        mDescriptionTextPort = containerView.findViewById(ViewIds.form_manager_item_form_description_port);
        mAppNameTextPort = containerView.findViewById(ViewIds.form_manager_item_form_app_name_port);
        mErrorTopLayoutPort = mErrorLayoutPort.findViewById(ViewIds.form_manager_view_error_top_port);
        mErrorImagePort = mErrorTopLayoutPort.findViewById(ViewIds.form_manager_view_error_image_port);
        mErrorHintTextPort = mErrorTopLayoutPort.findViewById(ViewIds.form_manager_view_error_hint_port);
        mLoadingViewPort = mLoadingLayoutPort.findViewById(ViewIds.form_manager_view_progress_port);
        mSetNetButtonPort = mErrorLayoutPort.findViewById(ViewIds.form_manager_view_set_net_button_port);
        mToServiceCenterButtonPort = mErrorLayoutPort.findViewById(ViewIds.form_manager_view_to_service_center_port);
        mEnterFaViewPort = containerView.findViewById(ViewIds.form_manager_view_enter_fa_port);
        if (mEnterFaViewPort != null) {
            mEnterFaViewPort.setAccessibilityDelegate(TalkBackUtil.weightButtonTypeAnnounce());
        }
        mViewPagerPort = containerView.findViewById(ViewIds.form_manager_view_viewpager_port);
        mPagerContainerPort = containerView.findViewById(ViewIds.form_manager_view_pager_container_port);
        mBlurViewPort = containerView.findViewById(ViewIds.blur_view_upon_viewpager_port);
        mSubscribeButtonPort = containerView.findViewById(ViewIds.form_manager_view_subscribe_button_port);
        mCalendarButtonPort = containerView.findViewById(ViewIds.form_manager_view_calendar_button_port);
        mAddToHomeButtonPort = containerView.findViewById(ViewIds.form_manager_view_add_to_home_button_port);
        mExternalScreenButtonPort = containerView.findViewById(ViewIds.form_manager_view_add_to_external_screen_port);
        mTorriFenButtonPort = containerView.findViewById(ViewIds.form_manager_view_add_to_quick_center_button_port);
        mTorriFenCheckBoxPort = containerView.findViewById(ViewIds.quick_center_check_box_port);
        mToolbarPort = containerView.findViewById(ViewIds.hw_tool_bar_port);
        mEnterFaButton = containerView.findViewById(ViewIds.form_manager_view_enter_fa_button);
        // 字体最大化
        if (!mMaxFontApplied) {
            // Unlike the landscape set, every portrait button uses cap 2.0f on all devices; the
            // check box again uses 1.5f.
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mDescriptionTextPort);
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mAppNameTextPort);
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mEnterFaViewPort);
            ResourceUtil.setMaxFontSize(mContext, 2.0f, mErrorHintTextPort);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mToServiceCenterButtonPort);
            ResourceUtil.setMaxFontSize(mContext, 1.5f, mTorriFenCheckBoxPort);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mSubscribeButtonPort);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mCalendarButtonPort);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mAddToHomeButtonPort);
            ResourceUtil.setMaxFontSizeButton(mContext, 2.0f, mTorriFenButtonPort);
        }
    }

    /**
     * 根据配置动态选择横/竖资源文件
     */
    public void applyOrientationViews() {
        // mLandBgLayout is not looked up in PC mode, so the background swap is skipped there and
        // the portrait background keeps its inflated visibility.
        if (!DeviceManagerUtil.isPcMode()) {
            // Landscape here means a phone or pad in landscape that is not an expanded foldable;
            // an expanded foldable uses the portrait set.
            if (PhoneScreenUiUtil.isCellPhoneAndPadLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
                mPortBgLayout.setVisibility(View.GONE);
                mLandBgLayout.setVisibility(View.VISIBLE);
            } else {
                mLandBgLayout.setVisibility(View.GONE);
                mPortBgLayout.setVisibility(View.VISIBLE);
            }
        }

        // 横屏
        if (PhoneScreenUiUtil.isCellPhoneAndPadLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            // 平板横屏
            if (PhoneScreenUiUtil.isTabletLandscape()) {
                // 更改viewpager宽度
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // New params replace the ones from the layout file, dropping any layout rules:
                // width wraps content, height fills the parent, no margins.
                layoutParams.setMargins(0, 0, 0, 0);
                mViewPagerLand.setLayoutParams(layoutParams);
            }
            // Every helper reads these aliases, so this block must run again after each
            // orientation or fold change to repoint them.
            loadingLayout = mLoadingLayoutLand;
            errorLayout = mErrorLayoutLand;
            defaultLayout = mDefaultLayoutLand;
            descriptionText = mDescriptionTextLand;
            appNameText = mAppNameTextLand;
            mErrorTopLayout = mErrorTopLayoutLand;
            mErrorImage = mErrorImageLand;
            mErrorHintText = mErrorHintTextLand;
            mLoadingView = mLoadingViewLand;
            mSetNetButton = mSetNetButtonLand;
            mToServiceCenterButton = mToServiceCenterButtonLand;
            enterFaView = mEnterFaViewLand;
            viewPager = mViewPagerLand;
            pagerContainer = mPagerContainerLand;
            blurView = mBlurViewLand;
            subscribeButton = mSubscribeButtonLand;
            addToHomeButton = mAddToHomeButtonLand;
            calendarButton = mCalendarButtonLand;
            torriFenButton = mTorriFenButtonLand;
            torriFenCheckBox = mTorriFenCheckBoxLand;
            externalScreenButton = mExternalScreenButtonLand;
            mToolbar = mToolbarLand;
        } else {
            // 竖屏
            loadingLayout = mLoadingLayoutPort;
            errorLayout = mErrorLayoutPort;
            defaultLayout = mDefaultLayoutPort;
            descriptionText = mDescriptionTextPort;
            appNameText = mAppNameTextPort;
            mErrorTopLayout = mErrorTopLayoutPort;
            mErrorImage = mErrorImagePort;
            mErrorHintText = mErrorHintTextPort;
            mLoadingView = mLoadingViewPort;
            mSetNetButton = mSetNetButtonPort;
            mToServiceCenterButton = mToServiceCenterButtonPort;
            enterFaView = mEnterFaViewPort;
            viewPager = mViewPagerPort;
            pagerContainer = mPagerContainerPort;
            blurView = mBlurViewPort;
            subscribeButton = mSubscribeButtonPort;
            addToHomeButton = mAddToHomeButtonPort;
            calendarButton = mCalendarButtonPort;
            torriFenButton = mTorriFenButtonPort;
            torriFenCheckBox = mTorriFenCheckBoxPort;
            externalScreenButton = mExternalScreenButtonPort;
            mToolbar = mToolbarPort;
        }

        // The action bar is configured only when the host view leads to an Activity;
        // ActionBarConfigurer receives this holder.
        if (mContext != null && mToolbar != null && mHostView != null) {
            // 设置ActionBar
            PhoneViewUtils.getActivityFromView(mHostView).ifPresent(new ActionBarConfigurer(this));
        } else {
            FaLog.info(TAG, "mContext is null");
        }
        Resources resources = mContext.getResources();
        if (resources == null) {
            FaLog.error(TAG, "resources is null");
        } else {
            Context context = mContext;
            // Button width starts as one column of the net-button grid.
            int gridConfig = GridConfigIds.net_button_column_count;
            int buttonWidth = ResourceUtil.getColumnSize(context, 1,
                resources.getInteger(gridConfig));
            // Phone portrait (not expanded) widens it by one gutter; phone landscape on an
            // expanded foldable switches to one column of the single-bottom-button grid; other
            // cases keep the first width and only log a warning.
            if (PhoneScreenUiUtil.isCellPhonePortrait() && !DeviceManagerUtil.isTahitiExpand()) {
                // 设置页面按钮宽度
                buttonWidth += ResourceUtil.getColumnGutter(context, resources.getInteger(gridConfig));
            } else if (PhoneScreenUiUtil.isCellPhoneLandscape() && DeviceManagerUtil.isTahitiExpand()) {
                int gridConfigSingle = GridConfigIds.single_bottom_button_column_count;
                buttonWidth = ResourceUtil.getColumnSize(context, 1, resources.getInteger(gridConfigSingle));
            } else {
                FaLog.warn(TAG, "no valid width");
            }

            // The net button's params are changed in place and then handed to LayoutParamsSetter
            // for the service-center button, which is skipped when that button is null.
            ViewGroup.LayoutParams layoutParams = mSetNetButton.getLayoutParams();
            layoutParams.width = buttonWidth;
            mSetNetButton.setLayoutParams(layoutParams);
            Optional.ofNullable(mToServiceCenterButton).ifPresent(new LayoutParamsSetter(layoutParams));
        }
        // Blur visibility is refreshed last, after blurView has been repointed.
        updateBlurVisibility();
    }

    /**
     * 根据当前设备类型和折叠屏状态更新模糊背景的可见性
     * 手机和平板默认显示模糊，但在横屏且非折叠屏的手机上隐藏模糊
     */
    public void updateBlurVisibility() {
        // 只有手机和平板（包括折叠屏）默认显示模糊，但在横屏且非折叠屏的手机上隐藏
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            // 手机普通横屏时隐藏模糊背景
            blurView.setVisibility(View.GONE);
        } else {
            // 显示模糊背景（普通手机竖屏、平板、折叠屏等）
            blurView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置错误图标布局
     *
     * @param view                 错误图标view
     * @param errorHintTextHeight :错误提示文字高度
     */
    public void setErrorIconLayout(View view, float errorHintTextHeight) {
        if (view == null) {
            FaLog.error(TAG, "setErrorIconLayout: view is null");
            return;
        }
        // 根据是否横屏设置不同系数
        float marginCoefficient = PhoneScreenUiUtil.isCellPhoneLandscape()
                || PhoneScreenUiUtil.isTabletLandscape() ? 0.5f : 0.4f;
        // The coefficient above is 0.5 in phone or tablet landscape and 0.4 otherwise; this height
        // below the status bar feeds the direct formula and ViewMarginUpdater.
        int screenHeight = PhoneScreenUiUtil.getRealScreenHeight() - ScreenUiUtil.getStatusBarHeight(mContext);
        // 判断类型是否有效
        if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            FaLog.error(TAG, "view type is error");
            return;
        }
        // Any view whose params are not LinearLayout.LayoutParams has already returned above,
        // including loading views that would otherwise be centred.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Compact landscape means a phone, not a tablet, in landscape and not an expanded
        // foldable; only that case defers to helpers that read measured heights.
        boolean isCellPhone = PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand();
        if (isCellPhone && view instanceof ImageView) {
            // Posted on the hint text so its height is measured by the time adjustErrorIconMargin
            // reads it.
            mErrorHintText.post(() -> adjustErrorIconMargin(errorHintTextHeight, layoutParams, view));
        } else if (isCellPhone && view instanceof LottieLoadingView) {
            // 判断类型是否有效
            if (!(loadingLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                FaLog.error(TAG, "mLoadingLayout type is error");
                return;
            }
            // The loading view's own params are not used here; its parent loadingLayout is centred
            // instead.
            loadingLayout.post(() -> centerLoadingLayout());
        } else {
            // 图标的topMargin = 屏幕高度 * 系数 - 文字高度 * 0.5 - ActionBar高度
            if (!PhoneScreenUiUtil.isTabletLandscape()) {
                // Example: screen 2400 - status bar 100 = 2300, coefficient 0.4 gives 920; minus
                // half of a 60 px text height gives 890; minus a 150 px action bar gives a top
                // margin of 740.
                layoutParams.topMargin = (int) (
                        screenHeight * marginCoefficient - errorHintTextHeight * 0.5f
                                - ScreenUiUtil.getActionBarHeight(mContext));
                view.setLayoutParams(layoutParams);
            } else {
                // Tablet landscape hands the same inputs to ViewMarginUpdater, posted on the hint
                // text so it runs after layout.
                mErrorHintText
                    .post(new ViewMarginUpdater(this, errorHintTextHeight, screenHeight, marginCoefficient,
                        layoutParams, view));
            }
        }
    }
}
