/*
 * Implements the home view shown in basic mode. initMainView inflates one layout holding both a
 * portrait and a landscape content block and wires their listeners and font caps. adaptLayout then
 * shows only the block that matches the current orientation and sizes the title and content. Both
 * blocks start fully transparent, so they appear only through the entry alpha animation started by
 * setMainViewAnimator. The alpha, translation and background animations each last 260 ms and scale
 * their offsets with deviceHeight. Guide banners are shown only when the guide flag or a listed
 * deeplink source is present, and that case also schedules a report task.
 */
package com.huawei.abilitygallery.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.LogHelper;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LabelRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.gallery.ui.callbacks.AbilityCenterAlphaListener;
import app.gallery.ui.callbacks.AbilityCenterClickListener;
import app.gallery.ui.callbacks.TurnOnServiceModeClickListener;
import app.gallery.ui.callbacks.AbilityCenterRefreshClickListener;
import app.gallery.ui.callbacks.AgreeBasicModeClickListener;
import app.gallery.ui.callbacks.BasicModeAgreeClickListener;
import app.gallery.ui.callbacks.BasicModeReportTask;
import app.gallery.ui.callbacks.TransAnimatorUpdateListener;

import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.ui.ServiceModeSwitchesActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;
import java.util.Objects;

/**
 * 功能中心基础模式视图
 *
 */
public class AbilityCenterBasicView extends AbilityCenterBaseView {
    /**
     * When true, adaptLayout hides both guide banners each time it runs, even if initMainView
     * showed them.
     */
    public boolean isBannerHidden = false;

    public LinearLayout portraitContentLayout;

    public LinearLayout landscapeContentLayout;

    public RelativeLayout pageLayout;

    public RelativeLayout portraitBannerLayout;

    public HwTextView portraitNoStartText;

    public HwTextView portraitTurnOnText;

    /**
     * Width of the portrait block as inflated, saved so adaptLayout can restore it on phones after
     * a tablet or expanded-fold pass changed it.
     */
    public int portraitWidth;

    public RelativeLayout landscapeBannerLayout;

    public HwTextView landscapeNoStartText;

    public HwTextView landscapeTurnOnText;

    public AbilityCenterBasicView(@NonNull Context context) {
        super(context);
    }

    public AbilityCenterBasicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbilityCenterBasicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initMainView() {
        FaLog.info("AbilityCenterBasicView", "loading AbilityCenter basic view");
        // Inflating with this view as root puts the children directly under the FrameLayout; every
        // findViewById below depends on this step having run.
        LayoutInflater.from(context).inflate(LayoutResources.ability_center_basic_view, this);
        pageLayout = findViewById(ViewIds.basic_page_layout);
        portraitContentLayout = findViewById(ViewIds.basic_layout_portrait);
        // Starts invisible; the entry alpha animation takes it from 0 to 1.
        portraitContentLayout.setAlpha(0);
        HiSearchView portraitSearchview = findViewById(ViewIds.basic_search_portrait);
        moreLayout = findViewById(ViewIds.more_layout);
        portraitBannerLayout = findViewById(ViewIds.banner_layout_portrait);
        portraitNoStartText = findViewById(ViewIds.no_start_portrait);
        portraitTurnOnText = findViewById(ViewIds.turn_on_portrait);
        // Upper-casing with Locale.ROOT keeps the result independent of device language rules such
        // as the Turkish dotted i.
        portraitNoStartText.setText(portraitNoStartText.getText().toString().toUpperCase(Locale.ROOT));
        portraitTurnOnText.setText(portraitTurnOnText.getText().toString().toUpperCase(Locale.ROOT));
        moreIcon = findViewById(ViewIds.MoreIcon);
        portraitNoStartText.setOnClickListener(new BasicModeAgreeClickListener(this));
        portraitTurnOnText.setOnClickListener(new TurnOnServiceModeClickListener(this));
        // 设置头部字体最大缩放比
        HwTextView portraitAppName = findViewById(ViewIds.basic_app_name_portrait);
        HwTextView portraitServiceMode = findViewById(ViewIds.basic_service_mode_portrait);
        // Limits font scaling of the header texts, and of the banner group below, to a factor of
        // 2f.
        ResourceUtil.setMaxFontSizeHwText(getContext(), 2f, portraitAppName);
        ResourceUtil.setMaxFontSizeHwText(getContext(), 2f, portraitServiceMode);

        ResourceUtil.setMaxFontSizeViewGroup(getContext(), 2f, portraitBannerLayout);

        landscapeContentLayout = findViewById(ViewIds.basic_layout_landscape);
        landscapeContentLayout.setAlpha(0);
        HiSearchView landscapeSearchview = findViewById(ViewIds.basic_search_landscape);
        landscapeBannerLayout = findViewById(ViewIds.banner_layout_landscape);
        landscapeNoStartText = findViewById(ViewIds.no_start_landscape);
        landscapeTurnOnText = findViewById(ViewIds.turn_on_landscape);
        landscapeNoStartText.setOnClickListener(new AgreeBasicModeClickListener(this));
        landscapeTurnOnText.setOnClickListener(new AbilityCenterRefreshClickListener(this));
        // 设置头部字体最大缩放比
        HwTextView landscapeAppName = findViewById(ViewIds.basic_app_name_landscape);
        HwTextView landscapeServiceMode = findViewById(ViewIds.basic_service_mode_landscape);
        ResourceUtil.setMaxFontSizeHwText(getContext(), 2f, landscapeAppName);
        ResourceUtil.setMaxFontSizeHwText(getContext(), 2f, landscapeServiceMode);

        ResourceUtil.setMaxFontSizeViewGroup(getContext(), 2f, landscapeBannerLayout);
        // 添加无障碍
        moreLayout.setAccessibilityDelegate(TalkBackUtil.weightButtonTypeAnnounce());
        moreLayout.setOnClickListener(new AbilityCenterClickListener(this));

        // Read before adaptLayout runs, because on tablets adaptLayout overwrites this width with
        // a column size.
        if (portraitContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            portraitWidth = ((LinearLayout.LayoutParams) portraitContentLayout.getLayoutParams()).width;
        }

        // titleLayout is assigned only inside adaptLayout, so the title animations depend on this
        // call having run.
        adaptLayout();
        NotchUtil.setScreenAdaptationListener(context, pageLayout, true);
        // Once the view is attached, the current insets are dispatched again so the newly inflated
        // children receive them; before attachment getRootWindowInsets returns null and this step
        // is skipped.
        if (getRootWindowInsets() != null) {
            dispatchApplyWindowInsets(getRootWindowInsets());
        }
        isInflated = true;

        // Calling equals on the constants means a null deepLinkSource matches none of the four
        // flags, leaving only the BasicModeUtil check.
        boolean isShowIntactModeGuide = BasicModeUtil.isShowIntactModeGuide(context)
            || "ENTER_INTACT_DEEPLINK_FLAG".equals(deepLinkSource)
            || "ENTER_INTACT_ORDINARY_FLAG".equals(deepLinkSource)
            || "QUICK_CENTER_INTENT".equals(deepLinkSource)
            || "QUICK_CENTER_EDIT_INTENT".equals(deepLinkSource);

        if (isShowIntactModeGuide) {
            portraitBannerLayout.setVisibility(VISIBLE);
            landscapeBannerLayout.setVisibility(VISIBLE);
            // The report runs on the priority thread pool, off the UI thread.
            PriorityThreadPoolUtil.executor(new BasicModeReportTask(this));
        }
    }

    @Override
    public void adaptDeviceType() {
        // Rerunning adaptLayout re-evaluates visibility, margins and content width for the current
        // device state.
        adaptLayout();
    }

    /**
     * Basic mode has nothing to reload here, so refreshing only logs.
     */
    @Override
    public void refreshMainView() {
        FaLog.info("AbilityCenterBasicView", "refreshMainView");
    }

    @Override
    public void destroyMainView() {
        FaLog.info("AbilityCenterBasicView", "destroyMainView ");
    }

    @Override
    public void onStopView() {
    }

    @Override
    public void resetMainView() {
    }

    @Override
    public void setMainViewAlphaAnim(boolean isFromAnimation) {
        ObjectAnimator alphaTitle;
        ObjectAnimator alphaContentPortrait;
        ObjectAnimator alphaContentLandscape;

        // 透明度动画
        if (isFromAnimation) {
            // On entry, the title and both blocks fade 0 → 0.2 → 1 with the content 60 ms behind
            // the title. On exit they fade 1 → 0.2 → 0 with the title delayed instead, so the
            // content leaves first.
            alphaTitle = ObjectAnimator.ofFloat(titleLayout, "alpha", 0, 0.2f, 1);
            alphaContentPortrait = ObjectAnimator.ofFloat(portraitContentLayout, "alpha", 0, 0.2f, 1);
            alphaContentLandscape = ObjectAnimator.ofFloat(landscapeContentLayout, "alpha", 0, 0.2f, 1);
            alphaContentPortrait.setStartDelay(60);
            alphaContentLandscape.setStartDelay(60);
        } else {
            alphaTitle = ObjectAnimator.ofFloat(titleLayout, "alpha", 1, 0.2f, 0);
            alphaContentPortrait = ObjectAnimator.ofFloat(portraitContentLayout, "alpha", 1, 0.2f, 0);
            alphaContentLandscape = ObjectAnimator.ofFloat(landscapeContentLayout, "alpha", 1, 0.2f, 0);
            alphaTitle.setStartDelay(60);
        }

        // The set duration of 260 ms is applied to each child, but start delays still count, so
        // delayed children finish 60 ms after the others.
        alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.setDuration(260);
        alphaAnimatorSet.playTogether(alphaTitle, alphaContentPortrait, alphaContentLandscape);
        alphaAnimatorSet.start();
    }

    @Override
    public void setMainViewTranslationAnim(boolean isFromAnimation, boolean isFromBackground) {
        ObjectAnimator translateTitle;
        ObjectAnimator translateContentPortrait;
        ObjectAnimator translateContentLandscape;

        // The offsets scale with deviceHeight. For example, a height of 2400 px gives
        // swipeDistance = 240 px and rebackDistance = 48 px.
        float swipeDistance = deviceHeight * 0.10f;
        float rebackDistance = deviceHeight * 0.02f;
        if (isFromAnimation) {
            // On entry the views slide up from swipeDistance to 0. On exit they slide down from 0 to
            // swipeDistance.
            translateTitle = ObjectAnimator.ofFloat(titleLayout, "translationY",
                swipeDistance, rebackDistance, 0);
            translateContentPortrait = ObjectAnimator.ofFloat(portraitContentLayout, "translationY",
                swipeDistance, rebackDistance, 0);
            translateContentLandscape = ObjectAnimator.ofFloat(landscapeContentLayout, "translationY",
                swipeDistance, rebackDistance, 0);
            // The content trails the title by 60 ms on entry. On exit the title and portrait
            // content are delayed while the landscape content starts at once.
            translateContentPortrait.setStartDelay(60);
            translateContentLandscape.setStartDelay(60);
        } else {
            translateTitle = ObjectAnimator.ofFloat(titleLayout, "translationY",
                0, rebackDistance, swipeDistance);
            translateContentPortrait = ObjectAnimator.ofFloat(portraitContentLayout, "translationY",
                0, rebackDistance, swipeDistance);
            translateContentLandscape = ObjectAnimator.ofFloat(landscapeContentLayout, "translationY",
                0, rebackDistance, swipeDistance);
            translateContentPortrait.setStartDelay(60);
            translateTitle.setStartDelay(60);
        }

        translationAnimatorSet = new AnimatorSet();
        translationAnimatorSet.setDuration(260);
        translationAnimatorSet.playTogether(translateTitle, translateContentPortrait, translateContentLandscape);
        translationAnimatorSet.start();
    }

    @Override
    public void startBackgroundAnimation() {
        // 透明度渐变动画
        ValueAnimator backgroundAlphaAnimator = ValueAnimator.ofFloat(1, 0.2f, 0);
        // The background fade and slide use plain ValueAnimators whose listeners apply each value.
        // They are not stored in the animator fields, so cancelAnimators does not end them.
        backgroundAlphaAnimator.setDuration(260);
        backgroundAlphaAnimator.addUpdateListener(new AbilityCenterAlphaListener(this));
        backgroundAlphaAnimator.start();

        float startOffset = 0;
        // At a height of 2400 px the background slides 0 → 48 → 240 px, the same path as the exit
        // translation of the main content.
        float midOffset = deviceHeight * 0.02f;
        float endOffset = deviceHeight * 0.10f;
        // 位移动画
        ValueAnimator backgroundTranslateAnimator = ValueAnimator.ofFloat(startOffset, midOffset, endOffset);
        backgroundTranslateAnimator.setDuration(260);
        backgroundTranslateAnimator.addUpdateListener(new TransAnimatorUpdateListener(this));
        backgroundTranslateAnimator.start();
    }

    public final void adaptLayout() {
        // The landscape block is used only for a phone in landscape outside the expanded fold
        // state; tablets and expanded folds always get the portrait block.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info("AbilityCenterBasicView", "basic view is landscape");
            portraitContentLayout.setVisibility(GONE);
            landscapeContentLayout.setVisibility(VISIBLE);
        } else {
            FaLog.info("AbilityCenterBasicView", "basic view is portrait");
            portraitContentLayout.setVisibility(VISIBLE);
            landscapeContentLayout.setVisibility(GONE);
        }

        // This only hides the banners; adaptLayout never makes them visible.
        if (isBannerHidden) {
            portraitBannerLayout.setVisibility(GONE);
            landscapeBannerLayout.setVisibility(GONE);
        }

        // titleLayout is looked up here rather than in initMainView, so every adaptLayout pass
        // refreshes it.
        titleLayout = findViewById(ViewIds.ability_center_title);
        if (titleLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            // 适配ring下移
            int ringDistance = ResourceUtil.getRingLeftSafeDistance();

            if (PhoneScreenUiUtil.isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
                // 横屏状态栏不显示
                rlParams.setMargins(ringDistance, 0, ringDistance, 0);
                titleLayout.setLayoutParams(rlParams);
                FaLog.info("AbilityCenterBasicView", "landscape marginTop：0");
            } else {
                // For example, a 100 px status bar and a 48 px title_content_top_margin give top =
                // 148.
                int top = ScreenUiUtil.getStatusBarHeight(context)
                    + context.getResources().getDimensionPixelSize(DimenRes.title_content_top_margin);
                LogHelper.logValue("portrait marginTop ：", top, "AbilityCenterBasicView");
                rlParams.setMargins(ringDistance, top, ringDistance, 0);
                titleLayout.setLayoutParams(rlParams);
            }
        }

        // 更新RTL状态
        Utils.setIsRtl(Utils.isMirrorLanguage());
        FaLog.info("AbilityCenterBasicView", "adaptScrollViewComponentMargin");
        // Tablets and expanded folds center the portrait block at a width of 3 grid columns, using
        // the column count from text_column_size_count.
        if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
            // Returning here skips only the width change; the visibility, banner, title and RTL
            // updates above are already applied.
            if (portraitContentLayout == null) {
                FaLog.error("AbilityCenterBasicView", "mContentLayoutPortrait is null");
                return;
            }
            if (portraitContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) portraitContentLayout.getLayoutParams();
                linear.width = ResourceUtil.getColumnSize(context, 3,
                    context.getResources().getInteger(GridConfigIds.text_column_size_count));
                linear.gravity = Gravity.CENTER;
                portraitContentLayout.setLayoutParams(linear);
            }
        } else {
            // On phones the width saved in initMainView is restored, undoing an earlier tablet
            // width. Side padding becomes 12 dp plus the ring distance, which is 36 px per side at
            // density 3 with a ring distance of 0.
            if (portraitContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams =
                    (LinearLayout.LayoutParams) portraitContentLayout.getLayoutParams();
                linearLayoutParams.width = portraitWidth;
                portraitContentLayout.setLayoutParams(linearLayoutParams);
            }
            // 适配左右手间隔
            portraitContentLayout.setPadding(((int) ResourceUtil.dpToPx(context, 12))
                + ResourceUtil.getRingLeftSafeDistance(), 0, ((int) ResourceUtil.dpToPx(context, 12))
                + ResourceUtil.getRingLeftSafeDistance(), 0);
        }
    }

    /**
     * Opens ServiceModeSwitchesActivity marked as entered from the basic mode page and carrying
     * deepLinkSource. Only an Activity context can start it; any other context just logs an error.
     */
    public final void startServiceModeSwitches() {
        Intent intent = new Intent();
        intent.setClass(context, ServiceModeSwitchesActivity.class);
        intent.putExtra("intact_dialog_enter_page", "intact_basic_mode");
        intent.putExtra("SOURCE_ENTER_TYPE", deepLinkSource);
        LogHelper.logAppended(new StringBuilder().append("deeplink source: "), deepLinkSource,
            "AbilityCenterBasicView");
        if (context instanceof Activity) {
            Intent mainIntent = ((Activity) context).getIntent();
            // The data URI of the launching intent is forwarded when present; both branches start
            // the same activity.
            if (mainIntent != null && mainIntent.getData() != null) {
                intent.setData(mainIntent.getData());
                ActivityCollector.startActivity(context, intent);
            } else {
                FaLog.debug("AbilityCenterBasicView", "start new intact dialog activity without deeplink");
                ActivityCollector.startActivity(context, intent);
            }
        } else {
            FaLog.error("AbilityCenterBasicView", "start intact dialog activity error, not activity");
        }
    }

    /**
     * Builds a LabelRecord for the basic mode page with tag as its subtitle, the session id as its
     * module and the page uuid in iconUrl. It sends that record as a top banner click to the
     * HiView report strategy and as a feature guide dialog click to HiAnalytics. A null view
     * throws NullPointerException before anything is reported.
     */
    public static void reportBasicModeEvent(AbilityCenterBasicView view, String tag) {
        Objects.requireNonNull(view);
        String module = ReportUtil.getSessionId();
        String pageId = ReportUtil.getPageUuid();

        LabelRecord.Builder builder = new LabelRecord.Builder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.title = "basic mode page";
        builder.subTitle = tag;
        builder.iconUrl = pageId;
        builder.module = module;
        builder.sortIndex = 991680063;
        hiViewReport.onTopBannerClick(new LabelRecord(builder));

        // A second LabelRecord is built from the same builder, so both channels receive identical
        // field values.
        HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogClick(new LabelRecord(builder));
    }

    @Override
    public void setDataSource(String dataSource) {
    }

    @Override
    public void setPriority(Priority priority) {
    }
}
