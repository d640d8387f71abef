/*
 * Base for privacy-consent screens. onCreate calls setLayout, which clears search data and lets
 * the subclass build its views. It then sizes the banner, scroll view and buttons for phone,
 * tablet and expanded layouts before the subclass sets the consent text. Subclasses supply the
 * agree, cancel and jump actions, and back is routed to unJumpActivity. Helpers attach clickable
 * bold spans to the consent text, report three consent switch states on a background pool, and
 * look up the account uid in the background.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.listener.PrivacyAgreementResultHandler;
import ability.resource.AnimIds;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.ColorIds;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Objects;

public abstract class BasePrivacyConfirmActivity extends BaseActivity {
    public static final String TAG = "PrivacyConfirmActivity";
    private static final String SEARCH_PROVIDER = "content://com.huawei.ohos.search.provider.cleardata";
    private static final int INVALID_POSITION = -1;
    /**
     * Share of the real screen height given to the top banner on phones in portrait and on Tahiti
     * devices that are not expanded; HEIGHT_RATIO_LAND applies on tablets and expanded Tahiti
     * devices.
     */
    private static final float HEIGHT_RATIO = 0.4f;
    private static final float HEIGHT_RATIO_LAND = 0.5f;
    private static final int PADDING_PHONE = 0;
    private static final int BUTTON_BOTTOM_MARGIN = 16;
    /**
     * Static, so all instances share it for the life of the process: checkIsFrist runs
     * jumpFaPanelAbility only on the first call in the process.
     */
    private static boolean isFristStart = true;
    /**
     * Font scale above which the button row gets a fixed bottom margin in phone landscape;
     * initButton applies it.
     */
    public static final float MAX_FONT_SCALE = 1.75f;
    public Context mContext;
    public HwButton mBtnAgree;
    public HwButton mBtnCancel;
    public String mPageName = "privacy confirm";
    /**
     * Sent as the content type of the switch-status report.
     */
    public int mAgreeType = 1;
    private ScrollView mScrollView;
    private ImageView mPrivacyConfirmImage;

    /**
     * The static flag is cleared before jumpFaPanelAbility runs, so a call made from inside it
     * does nothing.
     */
    public final void checkIsFrist() {
        if (isFristStart) {
            isFristStart = false;
            jumpFaPanelAbility();
        }
    }

    private void adaptComponentMargin() {
        FaLog.info(TAG, "adaptComponentMargin");
        // On tablets and expanded devices, the scroll view's width is set to a grid column size
        // computed from 3 and the integer resource text_column_size_count. On other devices, its
        // padding on every side is set to PADDING_PHONE, which is 0 px.
        if (DeviceManagerUtil.isTablet() || DeviceManagerUtil.isTahitiExpand()) {
            if (mScrollView == null) {
                FaLog.error(TAG, "mScrollView is null");
                return;
            }
            // The width changes only when the scroll view sits in a LinearLayout.
            if (mScrollView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams scrollViewLayoutParams =
                        (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                scrollViewLayoutParams.width = ResourceUtil.getColumnSize(this,
                        3,
                        this.getResources()
                                .getInteger(GridConfigIds.text_column_size_count));
                mScrollView.setLayoutParams(scrollViewLayoutParams);
            }
        } else {
            mScrollView.setPadding((int) ResourceUtil.dpToPx(this, PADDING_PHONE), PADDING_PHONE,
                    (int) ResourceUtil.dpToPx(this, PADDING_PHONE), PADDING_PHONE);
        }
    }

    private void adapterBannerHeight() {
        // Skipped on a phone in landscape, except on an expanded Tahiti device in landscape.
        if (!PhoneScreenUiUtil.isCellPhoneLandscape() || PhoneScreenUiUtil.isTahitiExpandLandscape()) {
            LinearLayout topContentLayout = findViewById(ViewIds.privacy_confirm_top_content);
            ViewGroup.LayoutParams layoutParams = topContentLayout.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) layoutParams;
                int heightStatus = ScreenUiUtil.getStatusBarHeight(mContext);
                int screenHeight = PhoneScreenUiUtil.getRealScreenHeight();
                // && binds tighter than ||, so this reads as a portrait phone, or a Tahiti device
                // that is not expanded. For example, a real height of 2400 px with a 100 px status
                // bar gives 2400 * 0.4 - 100 = 860 px.
                if (PhoneScreenUiUtil.isCellPhonePortrait() || DeviceManagerUtil.isTahiti()
                        && !DeviceManagerUtil.isTahitiExpand()) {
                    linearLayout.height = (int) (screenHeight * HEIGHT_RATIO - heightStatus);
                }
                // Checked after the portrait case, so when both match this value wins; with the
                // same numbers it gives 2400 * 0.5 - 100 = 1100 px.
                if (DeviceManagerUtil.isTablet()
                        || DeviceManagerUtil.isTahiti() && DeviceManagerUtil.isTahitiExpand()) {
                    linearLayout.height = (int) (screenHeight * HEIGHT_RATIO_LAND - heightStatus);
                }
                topContentLayout.setLayoutParams(linearLayout);
            }
        }
    }

    /**
     * Makes the text view's tap highlight transparent, so the tapped span is not tinted.
     */
    private void avoidHintColor(View widget) {
        if (widget instanceof HwTextView) {
            ((HwTextView) widget).setHighlightColor(getColor(android.R.color.transparent));
        }
    }

    /**
     * The subclass listeners are installed right after the buttons are looked up, so they can use
     * mBtnAgree and mBtnCancel.
     */
    private void initButton() {
        mBtnAgree = findViewById(ViewIds.agree_btn);
        mBtnCancel = findViewById(ViewIds.cancel_btn);
        initAgreeClickListener();
        initCancelClickListener();
        float fontSize =  this.getResources().getConfiguration().fontScale;
        // Applies only to font scales above 1.75 on a landscape phone that is not an expanded
        // Tahiti device. The bottom margin is then 16 raw pixels, because layout parameters are
        // measured in pixels.
        if (fontSize > MAX_FONT_SCALE && PhoneScreenUiUtil.isCellPhoneLandscape()
                && !PhoneScreenUiUtil.isTahitiExpandLandscape()) {
            LinearLayout bottomLayout = findViewById(ViewIds.out_of_box_btn_linear);
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) layoutParams;
                linearLayout.bottomMargin = BUTTON_BOTTOM_MARGIN;
                bottomLayout.setLayoutParams(linearLayout);
            }
        }
    }

    /**
     * Uses both mContext and mPrivacyConfirmImage, so it must run after setLayout has set them.
     */
    private void setDarkModeLayout() {
        if (Utils.isDarkMode(mContext)) {
            mPrivacyConfirmImage.setImageDrawable(mContext.getResources()
                    .getDrawable(DrawableIds.fa_ic_privacy_night));
        } else {
            mPrivacyConfirmImage.setImageDrawable(mContext.getResources()
                    .getDrawable(DrawableIds.fa_ic_privacy_light));
        }
    }

    /**
     * Looks up the account uid away from the main thread and passes the result to a
     * PrivacyAgreementResultHandler that wraps this activity.
     */
    public void enterServiceCenterIntactMode() {
        // Runs on the pool with priority 2.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaTableHelper.getAccountUid(new PrivacyAgreementResultHandler(BasePrivacyConfirmActivity.this));
            }
        });
    }

    public abstract void initAgreeClickListener();

    public abstract void initCancelClickListener();

    public abstract void initPrivacyConfirmText();

    public abstract void initView();

    public abstract void jumpActivity();

    public abstract void jumpFaPanelAbility();

    public abstract void unJumpActivity();

    /**
     * Back does not call super, so it does not finish the activity by itself; unJumpActivity
     * decides what happens.
     */
    @Override
    public void onBackPressed() {
        unJumpActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "PrivacyConfirmActivity onCreate");
        setLayout(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies the same fade pair when the activity pauses that setLayout applies on create.
        overridePendingTransition(AnimIds.anim_fade_in, AnimIds.anim_fade_out);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reads two system settings and one secure setting and encodes them as three flags joined by
     * "|". For example, "open", unset and "on" give "1|0|1"; for the first two settings any value
     * other than "open", and for the third any value other than "on", counts as 0.
     */
    public void reportSwitchButtonStatus() {
        String personal = Settings.System.getString(getContentResolver(),
                "melnenix_personal_recommendation_confirm_state");
        String ads = Settings.System.getString(getContentResolver(),
                "melnenix_personal_ad_recommendation_confirm_state");
        String improvement = FaTableHelper.readSecureSetting("melnenix_improvement_plan_status");
        StringBuilder switchStatus = new StringBuilder();
        switchStatus.append("open".equals(personal) ? "1|" : "0|");
        switchStatus.append("open".equals(ads) ? "1|" : "0|");
        switchStatus.append(TextUtils.equals("on", improvement) ? "1" : "0");
        ContentRecord.Builder builder = new ContentRecord.Builder();
        // The session id and page uuid are read on the calling thread, before the task is queued.
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                IHiViewReport report = ReportStrategyFactory.getHiViewReport();
                // The builder is filled on the pool thread, and the same builder feeds both the
                // HiView dialog-dismiss record and the analytics switch event, each as a new
                // ContentRecord.
                builder.contentType = mAgreeType;
                builder.contentId = pageUuid;
                builder.contentName = mPageName;
                builder.contentUrl =  switchStatus.toString();
                builder.eventId = 991680021;
                builder.sessionId = sessionId;
                report.onDialogDismiss(new ContentRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportClickSwitchEvent(991680021,
                                new ContentRecord(Objects.requireNonNull(builder)));
            }
        });
    }

    /**
     * Attaches a bold, un-underlined span colored with colorRes from start to end; tapping it only
     * clears the tap highlight and opens nothing. The span is set only when start is at least 0
     * and end is positive.
     */
    public void setBoldInternetSpan(SpannableString spannableString, int start, int end, @ColorRes int colorRes) {
        FaLog.debug(TAG, "setBoldTextSpan start");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getColor(colorRes));
                textPaint.setFakeBoldText(true);
                textPaint.setUnderlineText(false);
            }
        };
        if (start > INVALID_POSITION && end > 0) {
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Attaches a bold, un-underlined span in the functional blue color. Tapping it starts
     * activityClass in a new task through ActivityCollector using mContext, so setLayout must have
     * run first. The span runs from startIndex to the value of keyWordLength, and is set only when
     * startIndex is at least 0 and keyWordLength is positive.
     */
    public void setClickTextSpan(SpannableString spannableString, int startIndex,
            int keyWordLength, Class activityClass) {
        FaLog.debug(TAG, "setClickTextSpan start");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                avoidHintColor(widget);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, activityClass);
                ActivityCollector.startActivity(mContext, intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getColor(ColorIds.emui_functional_blue));
                textPaint.setFakeBoldText(true);
                textPaint.setUnderlineText(false);
            }
        };
        if (startIndex > INVALID_POSITION && keyWordLength > 0) {
            spannableString.setSpan(clickableSpan, startIndex, keyWordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * When the activity is being recreated, saved state is restored first; then search data is
     * cleared and mContext is set before initView, so subclasses can rely on it. No content view
     * is set here, so initView must have put the scroll view, image and banner views in place
     * before they are looked up. Sizing runs before initButton, and the consent text is set last.
     */
    public void setLayout(@Nullable Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            onRestoreInstanceState(savedInstanceState);
        }
        overridePendingTransition(AnimIds.anim_fade_in, AnimIds.anim_fade_out);
        Utils.clearSearchData(this, SEARCH_PROVIDER, "");
        mContext = this;
        initView();
        mScrollView = findViewById(ViewIds.privacy_confirm_scrollbar);
        mPrivacyConfirmImage = findViewById(ViewIds.privacy_image);
        setDarkModeLayout();
        PhoneViewUtils.adapterIcon(this, ViewIds.privacy_confirm_page_icon);
        ScreenUtil.adaptCurvedScreen(this);
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        adapterBannerHeight();
        adaptComponentMargin();
        initButton();
        initPrivacyConfirmText();
    }

    /**
     * Caps the text size of the three welcome text views, each cast to HwTextView.
     */
    public void setTopContentTextSize(float textSize) {
        ResourceUtil.setMaxFontSize(this, textSize, (HwTextView) findViewById(ViewIds.welcome_to_use));
        ResourceUtil.setMaxFontSize(this, textSize, (HwTextView) findViewById(ViewIds.welcome_page_app_name));
        ResourceUtil.setMaxFontSize(this, textSize, (HwTextView) findViewById(ViewIds.welcome_explanation));
    }
}
