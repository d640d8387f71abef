/*
 * Shows the user center screen: an avatar and account name in a collapsing app bar, plus entries
 * for service messages, questions and suggestions, and settings. onCreate styles the window, finds
 * the views, sizes the toolbar, attaches the collapse listener and registers for EventBus;
 * onResume refreshes account state and redraws the message bubble. Account changes arrive through
 * onActivityResult after a sign-in screen, or through EventBus events and callbacks that call
 * setAccountInfo, which rebuilds the header and measures positions again. The collapse animation
 * reads four static point arrays: resetPoints fills them from on-screen positions, and
 * translationView reads them on every app bar offset change.
 */
package com.huawei.abilitygallery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.expose.report.ActivityLifecycleTracker;
import app.expose.report.model.PairRecord;
import app.cloud.callback.ResultCallback;
import app.listener.AccountAgeRangeCallback;
import app.listener.UserCenterStrategyTask;
import app.listener.FinishClickListener;
import app.listener.UserCenterAccountInfoCallback;
import app.listener.UserCenterAccountStateCallback;
import app.listener.UserCenterAccountRefreshCallback;
import ability.awareness.FeedBackPresenter;
import tasks.OnFailureListener;
import tasks.Task;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.support.expose.entities.event.UserCenterAccountInfoEvent;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.UserAppBarStateChangeListener;
import com.huawei.abilitygallery.util.UserCenterConstants;
import com.huawei.abilitygallery.util.UserCenterHelper;
import com.huawei.abilitygallery.util.UserCenterManager;
import com.huawei.abilitygallery.util.UserCenterSpringScrollView;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User center activity
 *
 */
public class UserCenterActivity extends BaseActivity {
    /**
     * Account state: not signed in
     */
    public static final int NONE_STATE = 0;
    /**
     * Log tag
     */
    private static final String TAG = "UserCenterActivity";
    /**
     * Request code of the sign-in activity
     */
    private static final int SIGN_IN_INTENT = 1001;
    /**
     * Request code of the sign-in that the feedback entry starts
     */
    private static final int FEEDBACK_SIGN_IN_INTENT = 1000;
    /**
     * User image
     */
    private HwImageView mHwUserImage;
    /**
     * Name of logged in account
     */
    private HwTextView mHwUserName;
    /**
     * Prompt message when logging out
     */
    private HwTextView mHwShowText;
    /**
     * Button for viewing messages
     */
    private View mServiceMessageView;
    /**
     * Entry for questions and suggestions
     */
    private View mQuestionsSuggestionsView;
    /**
     * Button for going to settings page
     */
    private View mMySettingsView;
    /**
     * Bubble of the service messages entry
     */
    private View mServiceMessageBubble;
    /**
     * Guideline of the avatar area
     */
    private Guideline mGuideline;
    /**
     * Shared by every handler in this screen: login status, cached user info, sign-in, message
     * counts and bubble styling all go through this one instance.
     */
    private final UserCenterManager mUserCenterManager = new UserCenterManager();

    /**
     * Collapsing toolbar elements
     */
    private HwTextView mToolbarTextView;
    /**
     * Fades out as the app bar collapses, at the rate set by TITLE_TEXT_TRANSPARENCY.
     */
    private HwTextView mTitleText;
    private Space mSpace;
    private Toolbar mToolBar;
    private AppBarLayout mAppBarLayout;
    /**
     * Kept so resetPoints can read the current collapse offset; it is created in
     * setUpAmazingAvatar.
     */
    private UserAppBarStateChangeListener mAppBarStateChangeListener;
    /**
     * Set to this in initSystemSet, before any click handler or callback can read it.
     */
    private Context mContext;

    /**
     * Initial title text size, used to calculate title moving distance
     */
    private float mTitleTextSize;

    /**
     * These are the points to determine the movement
     */
    private static final float[] AVATAR_POINT = new float[2];
    /**
     * SPACE_POINT is where the collapsed avatar ends up, TOOLBAR_TEXT_POINT is where the collapsed
     * name ends up, and TITLE_TEXTVIEW_POINT is the name's starting point without translation.
     * Each array holds a screen x at index 0 and y at index 1. Because they are static, every
     * instance of this activity shares them.
     */
    private static final float[] SPACE_POINT = new float[2];
    private static final float[] TOOLBAR_TEXT_POINT = new float[2];
    private static final float[] TITLE_TEXTVIEW_POINT = new float[2];

    /**
     * View container
     */
    private View mContainerView;

    /**
     * The height of the AppBar area
     */
    private static final float AVATAR_AREA_HEIGHT_SHOW = 203;
    /**
     * The 186 dp height with guideline 0.6 applies when the user is signed in and has a cached
     * avatar URI. The 203 dp height with guideline 0.55 applies otherwise, when the hint text is
     * shown.
     */
    private static final float AVATAR_AREA_HEIGHT = 186;
    private static final float AVATAR_AREA_PERCENT_SHOW = 0.55f;
    private static final float AVATAR_AREA_PERCENT = 0.6f;

    /**
     * Alpha is 1 minus rate times offset, so the title text reaches zero at offset 1/1.5 ≈ 0.67
     * and the hint text at 1/9 ≈ 0.11.
     */
    private static final float TITLE_TEXT_TRANSPARENCY = 1.5f;
    private static final float SHOW_TEXT_TRANSPARENCY = 9.0f;

    /**
     * These are written straight into layout params, so they are pixels. 32 is added to the scroll
     * view height in portrait, and 10 is the toolbar top margin on landscape phones.
     */
    private static final int PORTRAIT_SET_SCROLL_HEIGHT = 32;
    private static final int LANDSCAPE_SET_TOP_MARGIN = 10;
    /**
     * Half of the diameter shrink is subtracted on x, so the shrinking avatar stays centred
     * horizontally on its path.
     */
    private static final float AVATAR_OFFSET_CONSTANTS = 2f;
    private static final float SET_ALPHA_CONSTANTS = 1f;
    private static final int PORTRAIT_SET_TOP_MARGIN = 0;
    /**
     * Compared with getMessageSettingType in setServiceMessages to choose how the message bubble
     * is drawn.
     */
    private static final int NONE_BUBBLES = 0;
    private static final int DOTS_BUBBLES = 1;
    private static final int NUMBERS_PLUS_DOTS = 2;

    /**
     * The avatar diameter goes linearly from 56 dp when expanded to 32 dp when collapsed. At
     * offset 0.5 it is 56 − 24 × 0.5 = 44 dp.
     */
    private static final float EXPAND_AVATAR_SIZE_DP = 56F;
    private static final float COLLAPSED_AVATAR_SIZE_DP = 32F;
    /**
     * Caps the system font scale at 1.3 for the name and hint text, so they fit the header.
     */
    private static final float MAX_FONT_SCALE = 1.3f;
    private static final int CONSTANTS_TWO = 2;
    private final FeedBackPresenter mFeedBackPresenter = new FeedBackPresenter();
    /**
     * Makes the feedback data load only on the first onResume; onDestroy resets it.
     */
    private boolean isInit;
    private UserCenterSpringScrollView mNestedScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initSystemSet runs before setContentView because it changes window flags and colours.
        // initViews must come before setUpViews, which reads the name's text size and creates the
        // listener that resetPoints later needs.
        super.onCreate(savedInstanceState);
        initSystemSet();
        setContentView(LayoutResources.user_center_layout);
        initViews();
        setUpViews();
        registerEventBus();
        initAvatarView();
        initFunctionView();
        // The key is treated as true when absent. It is set to false once this screen has opened,
        // so any later check of it sees false.
        if (SharedPrefsUtil.getPreferenceBoolean(this, "show_message_pop_key", true)) {
            SharedPrefsUtil.storePreferenceBoolean(this, "show_message_pop_key", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a new instance of the activity loads the feedback data again.
        isInit = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "onPause");
        // The tracker's flag is 0 while this screen is paused and 1 while it is resumed.
        ActivityLifecycleTracker.userCenterFlag = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes account state on every resume with no failure listener. The result comes back
        // through the refresh callback.
        mUserCenterManager.userCenterLoginSet(false, true,
                null, new UserCenterAccountRefreshCallback(this));
        if (!isInit) {
            isInit = true;
            mFeedBackPresenter.fetchFeedBackInitialData(feedBackCallback);
        }
        // set Service Message Bubble
        setServiceMessages(mUserCenterManager.getMessageCount());
        ActivityLifecycleTracker.userCenterFlag = 1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions are measured only when focus is gained, since the views have been laid out by
        // then.
        if (!hasFocus) {
            return;
        }
        resetPoints();
    }

    /**
     * Register eventbus
     */
    private void registerEventBus() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed to the superclass only. The feedback entry asks for
        // the sign-in through FaTableHelper.startSignIn, under request code 1000.
        if (requestCode != SIGN_IN_INTENT && requestCode != FEEDBACK_SIGN_IN_INTENT) {
            FaLog.info(TAG, "The request code is incorrect.");
            return;
        }
        FaLog.info(TAG, "onActivityResult of sigInInIntent, request code: " + SIGN_IN_INTENT);
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        // A failed or cancelled sign-in clears the cached user info and the account type, so the
        // screen falls back to the signed-out state.
        if (!authAccountTask.isSuccessful()) {
            // The sign-in failed.
            FaLog.info(TAG, "sign in failed");
            mUserCenterManager.clearUserInfo();
            UserCenterConstants.setAccountType(null);
            return;
        }
        FaLog.info(TAG, "sign in success, request code: " + SIGN_IN_INTENT);
        AuthAccount authAccount = authAccountTask.getResult();
        // Stores the signed-in account, then asks for the child-account age range through the
        // shared callback instance.
        mUserCenterManager.storeUserInfo(authAccount);
        // get children user info
        AccountAgeRangeCallback ageRangeCallback = AccountAgeRangeCallback.instance;
        mUserCenterManager.getChildAccount(ageRangeCallback);
    }

    private void initSystemSet() {
        // Must run first: later click handlers and callbacks read mContext.
        mContext = this;
        // Adapt the curved screen
        ScreenUtil.adaptCurvedScreen(this);
        NotchUtil.setNotchFlag(this);
        setWindowStatusBarColor(this, ColorIds.user_center_background_color,
                ColorIds.user_center_bg_list_color);
        ResourceUtil.disableOrientationType(this);
    }

    /**
     * The status bar always gets statusColorId. The navigation bar gets bgColorId in portrait and
     * on landscape tablets or expanded devices, and statusColorId on landscape phones. The content
     * is then laid out behind the system bars, and dark status bar icons are requested in light
     * mode.
     */
    public void setWindowStatusBarColor(Activity activity, int statusColorId, int bgColorId) {
        if (activity == null) {
            FaLog.error(TAG, "UserCenterPresenter initWindow activity is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            FaLog.error(TAG, "UserCenterPresenter initWindow window is null");
            return;
        }
        window.setStatusBarColor(activity.getResources().getColor(statusColorId, activity.getTheme()));
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (DeviceManagerUtil.isTahitiExpand() || DeviceManagerUtil.isTablet()) {
                window.setNavigationBarColor(activity.getResources().getColor(bgColorId, activity.getTheme()));
            } else {
                window.setNavigationBarColor(activity.getResources().getColor(statusColorId, activity.getTheme()));
            }
        } else {
            window.setNavigationBarColor(activity.getResources().getColor(bgColorId, activity.getTheme()));
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            FaLog.error(TAG, "initWindow view is null");
            return;
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (!Utils.isDarkMode(activity)) {
            // ORs onto the current flags, because setSystemUiVisibility replaces the whole flag
            // set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Find and initialize the views
     */
    private void initViews() {
        mHwUserImage = findViewById(ViewIds.display_picture);
        mHwUserName = findViewById(ViewIds.account_nickname);
        mHwShowText = findViewById(ViewIds.hints_text);
        mServiceMessageView = findViewById(ViewIds.my_service_message);
        mQuestionsSuggestionsView = findViewById(ViewIds.my_questions_suggestions);
        mMySettingsView = findViewById(ViewIds.my_settings);
        mServiceMessageBubble = findViewById(ViewIds.service_message_bubble);
        mGuideline = findViewById(ViewIds.guideline);
        final RelativeLayout functionList = findViewById(ViewIds.function_list);
        mContainerView = findViewById(ViewIds.view_container);
        mAppBarLayout = findViewById(ViewIds.app_bar);
        mToolbarTextView = findViewById(ViewIds.toolbar_title);
        mTitleText = findViewById(ViewIds.title_text);
        mSpace = findViewById(ViewIds.space);
        mToolBar = findViewById(ViewIds.toolbar);
        mNestedScrollView = findViewById(ViewIds.search_sv_view);
        // Applies the component margins to the function list container.
        PhoneViewUtils.adaptUserCenterLayoutWithComponentMargin(functionList, this);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, mHwUserName);
        ResourceUtil.setMaxFontSize(this, MAX_FONT_SCALE, mHwShowText);
    }

    /**
     * Click handling of the avatar and the account name
     */
    private void initAvatarView() {
        // Tapping the avatar or the name does the same thing. Taps that Utils.isFastClick reports
        // as too fast are logged and ignored.
        mHwUserImage.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mHwUserImage click too often");
                return;
            }
            onAccountLogin();
        });
        mHwUserName.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mHwUserName click too often");
                return;
            }
            onAccountLogin();
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initFunctionView() {
        ((HwTextView) mServiceMessageView.findViewById(ViewIds.card_view_title))
                .setText(StringResources.service_message);
        ((HwImageView) mServiceMessageView.findViewById(ViewIds.usercenter_icon_left))
                .setImageResource(DrawableIds.ic_public_comments);
        ((HwTextView) mQuestionsSuggestionsView.findViewById(ViewIds.card_view_title))
                .setText(StringResources.problem_suggestion_title);
        HwImageView questionsImageView = mQuestionsSuggestionsView.findViewById(ViewIds.usercenter_icon_left);
        questionsImageView.setImageResource(DrawableIds.ic_feedback);
        ((HwTextView) mMySettingsView.findViewById(ViewIds.card_view_title))
                .setText(StringResources.fa_settings_title);
        ((HwImageView) mMySettingsView.findViewById(ViewIds.usercenter_icon_left))
                .setImageResource(DrawableIds.ic_public_settings);
        // The settings entry hides its divider line; the other two entries keep theirs.
        mMySettingsView.findViewById(ViewIds.split_line_view).setVisibility(View.GONE);
        // In mirrored (RTL) languages, the message and feedback icons are flipped horizontally by
        // rotating 180 degrees about the Y axis.
        if (Utils.isMirrorLanguage()) {
            ((HwImageView) mServiceMessageView
                    .findViewById(ViewIds.usercenter_icon_left)).setRotationY(180f);
            questionsImageView.setRotationY(180f);
        }
        initPropertiesClick();
    }

    private void initPropertiesClick() {
        mServiceMessageView.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mServiceMessageView click too often");
                return;
            }
            // A signed-in user goes to the message list; otherwise the tap starts sign-in instead.
            if (mUserCenterManager.getUserLoginStatus()) {
                final Intent intent = new Intent();
                intent.setClass(mContext, MessageListActivity.class);
                // NEW_TASK is set because the intent is started through a Context helper rather
                // than directly by this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(mContext, intent);
            } else {
                goAccountLogin();
            }
        });
        mQuestionsSuggestionsView.setOnClickListener(view -> {
            // The network is checked before the fast-click guard, so a tap while offline only
            // shows a toast.
            if (!NetworkUtils.isNetworkAvailable(EnvironmentUtil.getPackageContext())) {
                ToastUtil.toastShortMsg(mContext, StringResources.network_error_toast_content);
                return;
            }
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mQuestionsSuggestionsView click too often");
                return;
            }
            // The feedback flow runs on the priority thread pool, off the main thread.
            PriorityThreadPoolUtil.executor(new UserCenterStrategyTask(this, 2));
        });
        mMySettingsView.setOnClickListener(view -> {
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "mMySettingsView click too often");
                return;
            }
            final Intent intent = new Intent();
            intent.setClass(mContext, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityCollector.startActivity(mContext, intent);
        });
    }

    /**
     * Set upViews
     */
    private void setUpViews() {
        // This is the starting size for the text interpolation in translationView. It is read
        // once, on the first run, before translationView has changed the text size.
        if (mTitleTextSize == 0f) {
            mTitleTextSize = mHwUserName.getTextSize();
        }
        // setAccountInfo also calls setUpViews, so the toolbar sizing and the collapse listener
        // setup run again on each account update.
        setUpToolbar();
        setUpAmazingAvatar();
    }

    /**
     * Set up Toolbar
     */
    private void setUpToolbar() {
        final ViewGroup.LayoutParams layoutParams = mToolBar.getLayoutParams();
        // If the toolbar is not inside a CollapsingToolbarLayout, sizing is skipped entirely,
        // including the navigation icon setup below.
        if (!(layoutParams instanceof CollapsingToolbarLayout.LayoutParams)) {
            FaLog.info(TAG, "layoutParams is invalid");
            return;
        }
        CollapsingToolbarLayout.LayoutParams collapsingParam =
                (CollapsingToolbarLayout.LayoutParams) layoutParams;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (DeviceManagerUtil.isTahitiExpand() || DeviceManagerUtil.isTablet()) {
                // Landscape tablets and expanded devices use the portrait top margin of 0;
                // landscape phones use 10.
                collapsingParam.topMargin = PORTRAIT_SET_TOP_MARGIN;
            } else {
                collapsingParam.topMargin = LANDSCAPE_SET_TOP_MARGIN;
            }
            mNestedScrollView.getLayoutParams().height = height;
        } else {
            collapsingParam.topMargin = PORTRAIT_SET_TOP_MARGIN;
            mNestedScrollView.getLayoutParams().height = height + PORTRAIT_SET_SCROLL_HEIGHT;
        }
        boolean isLogin = mUserCenterManager.getUserLoginStatus();
        String accountHeader = mUserCenterManager
                .getCachedUserInfo("user_avatar_photo_uri_string");
        // The header height depends on both signed-in status and a cached avatar URI. If either is
        // missing, the taller layout with the hint text is used.
        if (isLogin && accountHeader != null) {
            mAppBarLayout.getLayoutParams().height = ScreenUiUtil.
                    convertDpToPixelSize(mContext, AVATAR_AREA_HEIGHT);
            mGuideline.setGuidelinePercent(AVATAR_AREA_PERCENT);
        } else {
            mAppBarLayout.getLayoutParams().height = ScreenUiUtil.
                    convertDpToPixelSize(mContext, AVATAR_AREA_HEIGHT_SHOW);
            mGuideline.setGuidelinePercent(AVATAR_AREA_PERCENT_SHOW);
        }
        final ConstraintLayout header = findViewById(ViewIds.constraint);
        // Hands the header to the spring scroll view so it can coordinate scrolling with the
        // header.
        mNestedScrollView.setHeaderView(header);
        mToolBar.setLayoutParams(collapsingParam);
        // Requests a layout so the new app bar height and toolbar margin take effect.
        mAppBarLayout.requestLayout();
        // set navigation
        mToolBar.setNavigationIcon(DrawableIds.ic_public_back);
        mToolBar.setNavigationOnClickListener(new FinishClickListener(this));
    }

    /**
     * Setting collapsing avatars
     */
    private void setUpAmazingAvatar() {
        mAppBarStateChangeListener = new UserAppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(float offset) {
                // Publishes the offset through UserCenterConstants for code outside this activity.
                UserCenterConstants.setScrollSlidingMark(offset);
                mTitleText.setAlpha(SET_ALPHA_CONSTANTS - TITLE_TEXT_TRANSPARENCY * offset);
                mHwShowText.setAlpha(SET_ALPHA_CONSTANTS - SHOW_TEXT_TRANSPARENCY * offset);
                translationView(offset);
            }
        };
        mAppBarLayout.addOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    /**
     * Moves the avatar and the account name according to the collapse offset
     *
     * @param offset collapse offset of the app bar
     */
    private void translationView(final float offset) {
        // fromDiameter is the current avatar diameter and toDiameter is the expanded one. At
        // offset 1 they are 32 dp and 56 dp, converted to pixels.
        final float fromDiameter = UserCenterHelper
                .getConvertDpToPixel((EXPAND_AVATAR_SIZE_DP
                        - (EXPAND_AVATAR_SIZE_DP - COLLAPSED_AVATAR_SIZE_DP) * offset));
        final float toDiameter = UserCenterHelper.getConvertDpToPixel(EXPAND_AVATAR_SIZE_DP);

        // the destination point is the location of the space view
        float toOriginX = SPACE_POINT[0] -
                AVATAR_POINT[0];
        // The avatar moves from AVATAR_POINT toward SPACE_POINT. The y target is reduced by the
        // diameter shrink, the same amount resetPoints removed when it stored AVATAR_POINT.
        float toOriginY = SPACE_POINT[1] -
                AVATAR_POINT[1] - (toDiameter - fromDiameter);

        // Set 'the size of the avatar' accordingly
        ViewGroup.LayoutParams lp = mHwUserImage.getLayoutParams();
        lp.width = Math.round(fromDiameter);
        lp.height = Math.round(fromDiameter);
        mHwUserImage.setLayoutParams(lp);

        // Every translation is multiplied by offset, so it is 0 when expanded and the full
        // distance when collapsed.
        float translateX = toOriginX - ((toDiameter - fromDiameter) / CONSTANTS_TWO);
        mHwUserImage.setTranslationX(translateX * offset);
        mHwUserImage.setTranslationY(toOriginY * offset);
        // scroll textView
        float currentTextSize = mTitleTextSize - (mTitleTextSize - mToolbarTextView.getTextSize()) * offset;
        // Measures with a copy of the paint, so the view's own paint is not changed.
        Paint paint = new Paint(mHwUserName.getPaint());
        paint.setTextSize(currentTextSize);
        float currentWidth = paint.measureText(mHwUserName.getText().toString());
        paint.setTextSize(mTitleTextSize);
        float maxWidth = paint.measureText(mHwUserName.getText().toString());
        // RTL is taken from either the locale or the container. In RTL, each anchor x adds the
        // view's width so it refers to the right edge.
        boolean viewRtl =
                (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                        || (mContainerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        float currentRightMargin = TOOLBAR_TEXT_POINT[0]
                + (viewRtl ? mToolbarTextView.getWidth() : 0);
        float maxLeftMargin = TITLE_TEXTVIEW_POINT[0]
                + (viewRtl ? mHwUserName.getWidth() : 0);
        // When the toolbar title is wider than the shrunken name, half the difference between the
        // full-size and current text widths is also subtracted. resetPoints applies the same
        // correction when storing TITLE_TEXTVIEW_POINT.
        float toOriginXTitle = currentRightMargin - maxLeftMargin - (mToolbarTextView.getWidth() > currentWidth
                ? (maxWidth - currentWidth) / CONSTANTS_TWO
                : 0);
        float toOriginYTitle = TOOLBAR_TEXT_POINT[1] - TITLE_TEXTVIEW_POINT[1];
        // The size is set in pixels, because it was interpolated from pixel sizes returned by
        // getTextSize.
        mHwUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        mHwUserName.setTranslationX(toOriginXTitle * offset);
        mHwUserName.setTranslationY(toOriginYTitle * offset);
    }

    /**
     * A signed-out user starts sign-in. A signed-in user gets an ACTION_VIEW deep link to the
     * account centre, limited to the account services package. The click is reported in both
     * cases.
     */
    private void onAccountLogin() {
        if (!mUserCenterManager.getUserLoginStatus()) {
            goAccountLogin();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("hwid://com.huawei.hwid/AccountCenter"));
            intent.setPackage(HMSPackageManager.getInstance(mContext).getHMSPackageName());
            ActivityCollector.startActivity(mContext, intent);
        }
        // Report the click event
        PairRecord.Builder builder = new PairRecord.Builder();
        mUserCenterManager.reportUserCenterClickEvent(builder);
    }

    private void goAccountLogin() {
        // Only an ApiException falls back to the explicit sign-in screen, launched full screen
        // with request code SIGN_IN_INTENT. Any other failure is ignored.
        OnFailureListener onFailureListener = exception -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                FaLog.error(TAG, "exception code :"
                        + apiException.getStatusCode());
                Intent signInIntent = mUserCenterManager.getSignInIntent();
                signInIntent.putExtra("intent.extra.isfullscreen", true);
                startActivityForResult(signInIntent, SIGN_IN_INTENT);
            }
        };
        UserCenterAccountInfoCallback callback = new UserCenterAccountInfoCallback(this);
        // Unlike the refresh in onResume, this call passes a failure listener, so a failed silent
        // sign-in can open the sign-in screen.
        mUserCenterManager.userCenterLoginSet(true, true, onFailureListener, callback);
    }

    /**
     * Runs on the UI thread because callbacks may call it from other threads. Flag 0 resets to the
     * signed-out look, and 1 shows the cached name and avatar. Any other value only rebuilds the
     * views and measures positions again.
     */
    public void setAccountInfo(int flag) {
        ViewUtils.runOnUiThread(() -> {
            setUpViews();
            if (flag == NONE_STATE) {
                mUserCenterManager.clearUserInfo();
                mHwUserName.setText(getString(StringResources.login_account));
                mHwShowText.setVisibility(View.VISIBLE);
                mHwUserImage.setImageResource(DrawableIds.ic_contact_default);
            }
            if (flag == 1) {
                mHwUserName.setText(mUserCenterManager
                        .getCachedUserInfo("user_avatar_display_name"));
                mHwShowText.setVisibility(View.GONE);
                UserCenterHelper.loadImage(mUserCenterManager
                        .getCachedUserInfo("user_avatar_photo_uri_string"), mHwUserImage);
            }
            // Posted so the points are measured after the new name and image have been laid out.
            mHwUserImage.post(UserCenterActivity.this::resetPoints);
        });
    }

    /**
     * Unknown setting types are only logged, leaving the bubble unchanged.
     */
    private void setServiceMessages(final int messageCount) {
        int messageType = mUserCenterManager.getMessageSettingType();
        switch (messageType) {
            case NONE_BUBBLES:
                mUserCenterManager.setNoneBubbles(mServiceMessageBubble);
                break;
            case DOTS_BUBBLES:
                mUserCenterManager.setDotsBubbles(mServiceMessageBubble);
                break;
            case NUMBERS_PLUS_DOTS:
                mUserCenterManager.setMessagesBubbles(mServiceMessageBubble, messageCount);
                break;
            default:
                FaLog.info(TAG,"messageType None of them are executed");
        }
    }

    private void resetPoints() {
        // Needs mAppBarStateChangeListener, which setUpAmazingAvatar creates during onCreate.
        float offset = mAppBarStateChangeListener.getCurrentOffset();
        // current offset between [0, 1]
        float fromDiameter = UserCenterHelper
                .getConvertDpToPixel(EXPAND_AVATAR_SIZE_DP
                        - (EXPAND_AVATAR_SIZE_DP - COLLAPSED_AVATAR_SIZE_DP) * offset);
        float toDiameter = UserCenterHelper.getConvertDpToPixel(EXPAND_AVATAR_SIZE_DP);
        int[] imageLocation = new int[2];
        mHwUserImage.getLocationOnScreen(imageLocation);
        // Subtracts the current translation and shrink, so the stored point is the expanded,
        // untranslated position whatever the collapse state at measuring time. At offset 1 the
        // shrink is 24 dp, so 12 dp comes off x and 24 dp off y.
        AVATAR_POINT[0] = imageLocation[0] - mHwUserImage.getTranslationX()
                - (toDiameter - fromDiameter) / AVATAR_OFFSET_CONSTANTS;
        AVATAR_POINT[1] = imageLocation[1] - mHwUserImage.getTranslationY()
                - (toDiameter - fromDiameter);

        int[] spaceLocation = new int[2];
        mSpace.getLocationOnScreen(spaceLocation);
        SPACE_POINT[0] = spaceLocation[0];
        SPACE_POINT[1] = spaceLocation[1];

        int[] toolbarTextLocation = new int[2];
        mToolbarTextView.getLocationOnScreen(toolbarTextLocation);
        TOOLBAR_TEXT_POINT[0] = toolbarTextLocation[0];
        TOOLBAR_TEXT_POINT[1] = toolbarTextLocation[1];

        // currentWidth is the name's width at its current size; maxWidth is its width at the
        // initial size.
        Paint namePaint = new Paint(mHwUserName.getPaint());
        float currentWidth = namePaint.measureText(mHwUserName.getText().toString());
        namePaint.setTextSize(mTitleTextSize);
        float maxWidth = namePaint.measureText(mHwUserName.getText().toString());
        int[] userNameLocation = new int[2];
        mHwUserName.getLocationOnScreen(userNameLocation);
        TITLE_TEXTVIEW_POINT[0] = userNameLocation[0]
                        - mHwUserName.getTranslationX() - (mToolbarTextView.getWidth() > currentWidth
                        ? (maxWidth - currentWidth) / 2
                        : 0);
        TITLE_TEXTVIEW_POINT[1] = userNameLocation[1] - mHwUserName.getTranslationY();
        // Posted so translationView re-applies the positions for the current offset, using the
        // newly stored points.
        new Handler().post(() -> translationView(offset));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userCenterAccountInfo(UserCenterAccountInfoEvent event) {
        // Only the two status strings below are acted on; any other value is ignored.
        String getAccountInfo = event.getAccountInfo();
        if (getAccountInfo == null) {
            FaLog.error(TAG, "The getAccountInfo variable is null. ");
            return;
        }
        if ("USER_CENTER_EVENTBUS_SUCCESS".equals(getAccountInfo)) {
            // A successful account fetch shows the cached name and avatar.
            setAccountInfo(1);
        }

        if ("GET_MESSAGES_COUNT_EVENTBUS_SUCCESS".equals(getAccountInfo)) {
            setServiceMessages(mUserCenterManager.getMessageCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStatusBanner(NetworkStatusBannerEvent event) {
        String getNetWorkStatus = event.getNetWorkStatus();
        // Both null and empty statuses are logged and ignored.
        if (TextUtils.isEmpty(getNetWorkStatus)) {
            FaLog.error(TAG, "The getNetWorkStatus variable is null. ");
            return;
        }
        if ("disconnected_network".equals(getNetWorkStatus)) {
            ToastUtil.toastLongMsg(mContext, getString(StringResources.no_network));
        } else {
            if ("connected_network".equals(getNetWorkStatus)) {
                // Once the network reconnects, account state is refreshed through the state
                // callback.
                mUserCenterManager.userCenterLoginSet(false, true,
                        null, new UserCenterAccountStateCallback(this));
            } else {
                FaLog.info(TAG, "Other network environments");
            }
        }
    }

    /**
     * Feedback data callback
     */
    private final FeedBackPresenter.InitialDataCallback feedBackCallback = mUserCenterManager::storeFeedBackCategoryDataInSp;
    /**
     * Starts the feedback with the received account
     */
    public final ResultCallback<AuthAccount> hwAccountStrategyCallback = authAccount ->
            mFeedBackPresenter
                    .startFeedBackWithAccount(this, authAccount, 0);
}
