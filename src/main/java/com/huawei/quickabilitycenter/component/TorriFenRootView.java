/*
 * Root view of the quick center screen that coordinates the main view, the tool box and the
 * activity callbacks. bindView must run first: it stores the views and the activity event and
 * makes this view its own slide-exit listener, and adaptNavigation dereferences the tool box it
 * sets. adaptNavigation records the navigation height, which the show animation and the layout
 * helpers then read. Show and dismiss go through one TorriFenAnim that shares the constructor's
 * QuickAdapterLayoutAbility, and dismissal ends with finishAfterJump on the activity event. The
 * navigation bar colour comes from a pair colour, a cached colour type or the blurred background,
 * the last worked out on a worker thread.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import torrifen.component.callbacks.NavBackgroundTask;
import torrifen.component.callbacks.StatusBarStyleConsumer;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.colorpicker.client.AccentColorClient;
import com.huawei.quickabilitycenter.utils.TorriFenToolHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.anim.QuickAdapterLayoutAbility;
import com.huawei.quickabilitycenter.utils.anim.TorriFenAnim;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * quick center wrapper
 */
public class TorriFenRootView extends SlideExitLayout implements SlideExitLayout.SlideExitListener {
    public static final int defaultMode = 0;

    private static final String TAG = "TorriFenWrapperView";

    /**
     * Start delay and duration in ms handed to the show animation.
     */
    private static final int ANIM_START_DELAY = 60;

    private static final int ANIM_DURATION = 200;

    /**
     * Tool box animation length in ms, used only when dismissing.
     */
    private static final int ANIM_TOOL_BOX = 200;

    /**
     * pull down animation duration
     */
    private static final int PULL_DOWN_ANIMATOR_DURATION = 400;

    private TorriFenAnim mQuickAnim;

    private TorriFenMainView mQuickMainView;

    private QuickToolBoxView mToolBoxView;

    /**
     * Real screen height read once in the constructor and handed to the show animation; nothing
     * here updates it afterwards.
     */
    private int mScreenHeight;

    /**
     * Zero until adaptNavigation runs, and set to zero again whenever the navigation bar is
     * hidden.
     */
    private int mNavigationHeight;

    private Context mContext;

    private QuickMainActivityEvent mActivityEvent;

    private QuickAdapterLayoutAbility mLayoutAbility;

    public TorriFenRootView(Context context) {
        this(context, null);
    }

    public TorriFenRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorriFenRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        mContext = context;
        // The animation and the layout helpers share this one QuickAdapterLayoutAbility instance.
        mLayoutAbility = new QuickAdapterLayoutAbility(context);
        mQuickAnim = new TorriFenAnim(context);
        mQuickAnim.setLayoutAbility(mLayoutAbility);
    }

    /**
     * adapt navigation background
     *
     * @param navBackgroundStatusInverted the status
     */
    public final void adaptNavBackground(int navBackgroundStatusInverted) {
        // Does nothing when no activity can be resolved from the context; otherwise the consumer
        // applies the given status to that activity.
        PhoneViewUtils.getActivityFromContext(mContext).ifPresent(new StatusBarStyleConsumer(navBackgroundStatusInverted));
    }

    /**
     * adjust color
     *
     * @param pairColor the color from the rgb format
     */
    public void invertToolColor(int pairColor) {
        // adaptNavigation also refreshes the navigation height and the tool box margin; the bar
        // colour changes only while the navigation bar is visible.
        if (adaptNavigation()) {
            adaptNavBarColor(pairColor);
        }

        // The tool box colour pick runs whether or not the navigation bar is shown, but needs both
        // a blurred background and a bound tool box.
        if (ResourceUtil.getQuickBlurBitmap() != null && mToolBoxView != null) {
            mToolBoxView.doColorPick(pairColor, ResourceUtil.getQuickBlurBitmap().getBitmap());
        }
    }

    /**
     * view show anim
     */
    public void showViewWithAnim() {
        // Reads mNavigationHeight as last stored, so a show before adaptNavigation animates with a
        // navigation height of zero.
        mQuickAnim
                .setMainView(mQuickMainView)
                .setToolBoxView(mToolBoxView)
                .screenHeight(mScreenHeight)
                .navigationHeight(mNavigationHeight)
                .startDelay(ANIM_START_DELAY)
                .duration(ANIM_DURATION)
                .statusBarHeight(ScreenUiUtil.getStatusBarHeight(mContext))
                .show();
    }

    /**
     * view dismiss anim
     */
    public void dismissWithAnim() {
        mQuickAnim
                .setSecure(!TorriFenUtils.isScreenUnlock(mContext))
                .setRootView(this)
                .setToolBoxDuration(ANIM_TOOL_BOX)
                .statusBarHeight(ScreenUiUtil.getStatusBarHeight(mContext))
                .dismiss(() -> {
                    if (mActivityEvent != null) {
                        mActivityEvent.finishAfterJump();
                    }
                });
    }

    /**
     * view dismiss delay
     */
    public void dismissSecureWithDelay() {
        // Skips the animation and finishes on the UI thread after the 400 ms pull-down duration.
        ViewUtils.runOnUiThreadDelay(() -> {
            if (mActivityEvent != null) {
                mActivityEvent.finishAfterJump();
            }
        }, PULL_DOWN_ANIMATOR_DURATION);
    }

    /**
     * bind view
     *
     * @param quickWrapperMainView the wrapper view
     * @param toolBoxView          the toolboxView
     * @param quickActivityEvent   the quick activity event
     */
    public void bindView(
        TorriFenMainView quickWrapperMainView,
        QuickToolBoxView toolBoxView,
        QuickMainActivityEvent quickActivityEvent
    ) {
        this.mToolBoxView = toolBoxView;
        this.mActivityEvent = quickActivityEvent;
        this.mQuickMainView = quickWrapperMainView;
        // quickWrapperMainView must be non-null, since it is dereferenced here.
        this.mQuickMainView.setActivityEvent(quickActivityEvent);
        // Registering itself means a long downward swipe detected by SlideExitLayout ends up in
        // onSlideExit.
        setOnSlideExitListener(this);
    }

    @Override
    public void onSlideExit() {
        if (mActivityEvent != null) {
            // Finishes without animation, passing whether the screen is unlocked as the unlock
            // flag and always asking to update the last jump time.
            mActivityEvent.finishOnly(TorriFenUtils.isScreenUnlock(mContext), true);
        }
    }

    /**
     * get toolbox height
     *
     * @return the toolbox height
     */
    public int getToolboxHeight() {
        if (mToolBoxView == null) {
            FaLog.error(TAG, "getToolboxHeight mToolBoxView is null");
            // Returning 0 lets callers ask before bindView without hitting a null tool box.
            return 0;
        }
        return mToolBoxView.getHeight();
    }

    /**
     * adapt Navigation when layout is inited
     *
     * @return true or false
     */
    public boolean adaptNavigation() {
        mNavigationHeight = ScreenUiUtil.getNavigationHeight(mContext);
        if (mNavigationHeight == 0) {
            FaLog.info(TAG, "the navigation is hidden");
            return false;
        }
        // mToolBoxView must already be bound, because it is used here without a null check.
        ViewGroup.LayoutParams layoutParams = mToolBoxView.getLayoutParams();
        FrameLayout.LayoutParams wrapLayout = layoutParams instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) layoutParams : null;
        // If the tool box has no FrameLayout parameters, fresh full-width, wrap-content ones
        // replace them, and any other values it held are not carried over.
        if (wrapLayout == null) {
            wrapLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Lifts the tool box above the navigation bar: with a 120 px bar, the bottom margin
        // becomes 120 px.
        wrapLayout.bottomMargin = mNavigationHeight;
        mToolBoxView.setLayoutParams(wrapLayout);
        return true;
    }

    /**
     * change layout status bar height
     */
    public void adjustTitleBarLayout() {
        if (mLayoutAbility != null) {
            mLayoutAbility.adjustTitleBarLayout(mQuickMainView, mToolBoxView, mNavigationHeight);
        }
    }

    /**
     * adapter recycleView Layout
     *
     * @param mRecyclerView recycleView
     * @param isNeedClose   if is need close the recycleView
     */
    public void adapterRecycleViewLayout(HwRecyclerView recyclerView, boolean isNeedClose) {
        if (mLayoutAbility != null) {
            mLayoutAbility.adapterRecycleViewLayout(recyclerView, isNeedClose);
        }
    }

    /**
     * Adjust the length of the RecycleView
     *
     * @param hasContentCard hasContentCard
     */
    public void adjustRecycleLayout(boolean hasContentCard) {
        if (mLayoutAbility != null) {
            mLayoutAbility.adjustRecycleLayout(mQuickMainView, mToolBoxView, mNavigationHeight, hasContentCard);
        }
    }

    // Picks the navigation bar background from the pair color, the cached main color type or the blur bitmap
    private void adaptNavBarColor(int pairColor) {
        // A non-zero pair colour wins, and its type is derived directly without being cached.
        if (pairColor != 0) {
            adaptNavBackground(TorriFenToolHelper.getMainColorType(pairColor));
            FaLog.info(TAG, "adaptNavBarColor pairColor is valid");
            return;
        }

        int mainColorType = TorriFenDataManager.getInstance().getMainColorType();
        // A cached type above zero, such as the one stored by NavColorPickRunnable, skips
        // recomputation.
        if (mainColorType > 0) {
            adaptNavBackground(mainColorType);
            return;
        }

        BitmapDrawable quickBlurBitmap = ResourceUtil.getQuickBlurBitmap();
        if (quickBlurBitmap == null) {
            // Without a blurred background, the type follows the theme: 1 in dark mode, otherwise
            // 2.
            adaptNavBackground(Utils.isDarkMode(mContext) ? 1 : 2);
            return;
        }

        // Colour extraction from the bitmap runs on the thread pool rather than the UI thread.
        PriorityThreadPoolUtil.executor(new NavColorPickRunnable());
    }

    /**
     * Works out the colour type of the blurred background off the UI thread, keeps it, then posts the navigation
     * background change.
     */
    public final class NavColorPickRunnable extends PriorityRunnable {
        /**
         * Public handle to the enclosing root view, reachable by the NavBackgroundTask that is
         * given this runnable.
         */
        public final TorriFenRootView owner = TorriFenRootView.this;

        NavColorPickRunnable() {
            // Submitted with priority 2, the same level the service uses for its background work.
            super(2);
        }

        @Override
        public void run() {
            int mainColorType = TorriFenToolHelper.getMainColorType(new AccentColorClient(
                ResourceUtil.getQuickBlurBitmap().getBitmap()).getMainColor());
            // Because the result is cached, a later adaptNavBarColor with a zero pair colour takes
            // the cached branch, provided the type is above zero.
            TorriFenDataManager.getInstance().setMainColorType(mainColorType);
            // The navigation background change is posted back to the UI thread.
            ViewUtils.runOnUiThread(new NavBackgroundTask(this, mainColorType));
        }
    }
}
