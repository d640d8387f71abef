/*
 * Shows a row of five lock-screen tool shortcuts and launches the app behind each one, except the
 * flashlight entry, which toggles the torch directly. On inflation the view wires the click
 * listeners and reorders the shortcut and spacer views from a system property. It then checks on a
 * worker thread which tools are installed and posts a follow-up task to the UI thread. Torch state
 * reaches mIsEnabled and mIsAvailable from a CameraManager torch callback and a flashlight
 * controller, through a background read, before the icon and accessibility state are redrawn on
 * the UI thread. Background colour typing follows the same worker-then-UI pattern, and its result
 * is cached in a shared data manager.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.LogHelper;
import ability.resource.ArrayIds;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.StringResources;
import torrifen.component.callbacks.FlashlightViewUpdateTask;
import torrifen.component.callbacks.ToolBoxPostExecuteTask;
import torrifen.component.callbacks.ToolBoxColorTask;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.abilitygallery.util.colorpicker.client.AccentColorClient;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.quickabilitycenter.utils.TorriFenKeyguardHelper;
import com.huawei.quickabilitycenter.utils.TorriFenToolHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

import java.util.Optional;

public class QuickToolBoxView extends LinearLayout
        implements FlashlightController.FlashlightListener, View.OnClickListener {
    /**
     * Alpha for the flashlight circle. Normal is used when the torch is available and off,
     * transparent when it is available and on, and unavailable whenever the torch cannot be used.
     */
    private static final float ALPHA_VIEW_NORMAL = 1.0f;
    private static final float ALPHA_VIEW_TRANSPARENT = 0.001f;
    private static final float ALPHA_VIEW_UNAVAILABLE = 0.6f;
    private static final String CALCULATOR_CLASS_NAME = ".CalculatorSecurity";
    /**
     * Minimum gap in uptime milliseconds before another shortcut launch is accepted. The
     * flashlight uses the shorter 200 ms gap so it can be toggled quickly.
     */
    private static final long COMMON_CLICK_MIN_INTERVAL = 1000;
    private static final long FLASHLIGHT_CLICK_MIN_INTERVAL = 200;
    /**
     * Indexes into the infocenter_item_info array, one per shortcut. They are resource positions,
     * not display positions.
     */
    private static final int SHORTCUT_FIFTH = 4;
    private static final int SHORTCUT_FIRST = 0;
    private static final int SHORTCUT_FORTH = 3;
    private static final int SHORTCUT_SECOND = 1;
    private static final int SHORTCUT_THIRD = 2;
    private static final String TAG = "ToolBoxView";
    /**
     * Array indexes of the shortcuts whose apps may be missing. Only these three are checked for
     * installation.
     */
    private static final int[] UNINSTALLABLE_SHORTCUT_INDEX;
    /**
     * Read once at class load. Comma-separated array indexes in display order; the default keeps
     * the resource order.
     */
    private static final String ICON_ORDER;

    static {
        int[] uninstallableIndex = {SHORTCUT_FIRST, SHORTCUT_SECOND, SHORTCUT_FIFTH};
        UNINSTALLABLE_SHORTCUT_INDEX = uninstallableIndex;

        ICON_ORDER = SystemPropertiesEx.get("ro.config.toolorder",
                "0,1,2,3,4"); // 0:录音机，1:计算器，2:手电筒，3：时钟，4:扫描
    }

    private CameraManager mCameraManager;
    /**
     * Spacer views between shortcuts. There are four for five shortcuts, so spacer i sits after
     * the shortcut at position i.
     */
    private View[] mIconExpandViews;
    /**
     * Torch state reported by the first torch callback after attach; exposed through
     * getEnterFlashLightEnable.
     */
    private boolean mEnterEnabled;
    private FlashlightControllerImpl mFlashlightController;
    private boolean mIsAvailable;
    private boolean mIsChanged = false;
    private boolean mIsEnabled;
    /**
     * True whenever ICON_ORDER is non-empty, which includes its default. It makes the visibility
     * code use the mOrder arrays instead of the resource-ordered ones.
     */
    private boolean mIsNeedChangeOrder;
    private TorriFenKeyguardHelper mKeyguardHelper;
    /**
     * Uptime before which a new launch is ignored; set together with mLastPackageName on every
     * accepted click.
     */
    private long mNextClickTime = 0L;
    private ImageView mLightControlCycleView;
    private ImageView mLightControlView;
    private String mLastPackageName = "";
    private int mId = -1;
    /**
     * Shortcut and spacer views rearranged into display order by initViewWithOrder.
     */
    private RelativeLayout[] mOrderShortCutLayout;
    private View[] mOrderIconExpandViews;
    private String[] mPackageList;
    /**
     * Starts as the flashlight's array index and is rewritten to its display position when the
     * order is applied, so it is used to index mLayoutShowStatus.
     */
    private int flashlightIndex = SHORTCUT_THIRD;
    /**
     * Cloned so each instance can overwrite its own copy with display positions without altering
     * the static table.
     */
    private final int[] mOrderedUninstableShortCutIndex = UNINSTALLABLE_SHORTCUT_INDEX.clone();
    private String mSoundPkgName = "com.huawei.soundrecorder";
    /**
     * A field initializer runs after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    private String mDeskClockPkgName = TorriFenToolHelper.getDeskClockPackageName(getContext());
    private String mCalculatorPkgName = "com.huawei.calculator";
    /**
     * Visibility flags indexed by display position. They are replaced wholesale by the
     * installed-status worker.
     */
    private boolean[] mLayoutShowStatus = {true, true, true, true, true};
    private RelativeLayout[] mShortCutLayout;
    /**
     * Hides the circle while the torch is on and shows it while off, then sets the matching
     * flashlight icon. Both branches skip the circle when it is null.
     */
    private final Runnable mUpdateAvailableState = new Runnable() {
        public void run() {
            if (QuickToolBoxView.this.mIsEnabled && QuickToolBoxView.this.mLightControlCycleView != null) {
                QuickToolBoxView.this.mLightControlCycleView.setVisibility(GONE);
            } else if (mIsEnabled || mLightControlCycleView == null) {
                FaLog.debug(TAG, "else do nothing");
            } else {
                mLightControlCycleView.setVisibility(VISIBLE);
            }

            mLightControlView.setImageResource(getAvailableFlashlightRes(mIsEnabled));
        }
    };
    private boolean isFirstEnter = true;
    /**
     * Keeps the controller in step with torch changes made anywhere in the system. isFirstEnter
     * makes only the first callback after each attach record mEnterEnabled.
     */
    private CameraManager.TorchCallback mTorchCallback = new CameraManager.TorchCallback() {
        public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
            super.onTorchModeChanged(cameraId, enabled);
            FaLog.info(TAG, "onTorchModeChanged cameraId=" + cameraId + ";enabled=" + enabled);
            if (isFirstEnter) {
                isFirstEnter = false;
                mEnterEnabled = enabled;
            }
            // The controller is created lazily here and in several other places, because this
            // callback can fire before onAttachedToWindow.
            if (QuickToolBoxView.this.mFlashlightController == null) {
                QuickToolBoxView.this.mFlashlightController = new FlashlightControllerImpl(QuickToolBoxView.this.getContext());
            }
            QuickToolBoxView.this.mFlashlightController.setFlashlightEnabled(enabled);
        }
    };

    public final TorriFenToolHelper mTorriFenToolHelper;

    public QuickToolBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTorriFenToolHelper = new TorriFenToolHelper(context);
        isFirstEnter = true;
        // Registering in the constructor lets the torch state arrive before the view is attached.
        registerTorchCallback(context);
    }

    /**
     * Runs on a worker thread. It builds fresh flags rather than editing mLayoutShowStatus in
     * place. For each of the three optional tools it resolves the real package name and hides that
     * tool's display slot if the package is missing. For example, with the default order and entry
     * 1 not installed, slot 1 becomes false. The generic recorder and calculator names are swapped
     * for the names the helper resolves, and those are stored for startActivityById to launch.
     */
    private boolean[] checkToolsInstalled(Context context) {
        boolean[] layoutShowStatus = {true, true, true, true, true};
        if (PhoneScreenUiUtil.isTabletPortrait()) {
            layoutShowStatus[this.flashlightIndex] = this.mTorriFenToolHelper.isSupportFlashLight();
        }
        for (int i = 0; i < UNINSTALLABLE_SHORTCUT_INDEX.length; i++) {
            int index = UNINSTALLABLE_SHORTCUT_INDEX[i];
            int displayIndex = mOrderedUninstableShortCutIndex[i];
            // Without reordering, the display position is the same as the array index.
            if (!mIsNeedChangeOrder) {
                displayIndex = index;
            }
            if (mPackageList.length > displayIndex) {
                String[] split = mPackageList[index].split("/");
                String pkgName = null;
                if (split.length >= 1) {
                    pkgName = split[0];
                }
                if ("com.android.soundrecorder".equalsIgnoreCase(pkgName)) {
                    this.mSoundPkgName = mTorriFenToolHelper.getSoundRecorderPackageName(context);
                    pkgName = this.mSoundPkgName;
                } else if ("com.android.calculator2".equalsIgnoreCase(pkgName)) {
                    this.mCalculatorPkgName = mTorriFenToolHelper.getCalculatorPackageName(context);
                    pkgName = this.mCalculatorPkgName;
                } else {
                    FaLog.info(TAG, "other application");
                }
                if (!PackageUtil.isPkgInstalled(context, pkgName) && 5 > index) {
                    LogHelper.logValue(" index:", displayIndex, TAG);
                    layoutShowStatus[displayIndex] = false;
                }
            }
        }
        return layoutShowStatus;
    }

    private int getAvailableFlashlightRes(boolean enabled) {
        return enabled ? DrawableIds.ic_unlock_flashlight_on : DrawableIds.ic_unlock_flashlight;

    }

    /**
     * Type 2 gives the light overlay colour and any other type the dark one; doColorPick uses 2 as
     * its fallback type.
     */
    public final int getColorByType(int type) {
        return type == 2 ? ContextCompat.getColor(getContext(), ColorIds.overlay_light_color_name) : ContextCompat.getColor(getContext(), ColorIds.overlay_dark_color_name);
    }

    /**
     * Applies mLayoutShowStatus on the UI thread. It returns early unless there is one flag per
     * shortcut layout. Padding depends on how many shortcuts show: 5 gives 0, 4 gives ui_22_dp and
     * 3 or fewer gives ui_0_dp.
     */
    public final void handleonPostExecute(Context context) {
        if (mLayoutShowStatus.length != mShortCutLayout.length) {
            return;
        }
        // Returns the first visible position and the visible count; this call also shows or hides
        // the shortcut layouts.
        int[] array = setIconVisibility();

        int iconPos = array[0];
        int visiableCount = array[1];
        int padding = visiableCount < mLayoutShowStatus.length ? (int) context.getResources().getDimension(visiableCount > 3 ? DimenRes.ui_22_dp : DimenRes.ui_0_dp) : 0;
        int length = mIconExpandViews.length;
        for (int i = 0; i < length; i++) {
            View view;
            if (mIsNeedChangeOrder) {
                view = mOrderIconExpandViews[i];
                FaLog.debug(TAG, "mOrderIconExpandViews");
            } else {
                view = mIconExpandViews[i];
            }
            if (view == null) {
                LogHelper.logFailure("paddingView is null, position = ", i, TAG);
            } else if (i < iconPos || mLayoutShowStatus.length == visiableCount) {
                view.setVisibility(GONE);
            } else {
                int paddingViewIndex = i + 1;
                if (paddingViewIndex >= mLayoutShowStatus.length) {
                    return;
                }
                view.setVisibility(mLayoutShowStatus[paddingViewIndex] ? VISIBLE : GONE);
                view.getLayoutParams().width = padding;
            }
        }
    }

    /**
     * Re-adds each shortcut in the configured order, followed by its spacer when it has one, and
     * records display positions. With order 2,0,1,3,4 the flashlight's flashlightIndex becomes 0.
     * The optional tools' positions become {1,2,4}. The layout at index 4 gets no spacer, because
     * only indexes 0 to 3 have one.
     */
    private void initViewWithOrder(String[] iconOrders, int iconsLength) {
        int i = 0;
        while (i < iconsLength) {
            int orderIndex = Integer.parseInt(iconOrders[i]);
            LogHelper.logValue("add View orderIndex:", orderIndex, TAG);
            addView(mShortCutLayout[orderIndex]);
            mOrderShortCutLayout[i] = mShortCutLayout[orderIndex];
            if (orderIndex < mIconExpandViews.length) {
                addView(mIconExpandViews[orderIndex]);
                mOrderIconExpandViews[i] = mIconExpandViews[orderIndex];
            }
            // The three optional indexes are matched before the flashlight, so the flashlight
            // branch only sees the indexes 2 and 3.
            if (orderIndex == UNINSTALLABLE_SHORTCUT_INDEX[SHORTCUT_FIRST]) {
                mOrderedUninstableShortCutIndex[SHORTCUT_FIRST] = i;
            } else if (orderIndex == UNINSTALLABLE_SHORTCUT_INDEX[SHORTCUT_SECOND]) {
                mOrderedUninstableShortCutIndex[SHORTCUT_SECOND] = i;
            } else if (orderIndex == UNINSTALLABLE_SHORTCUT_INDEX[SHORTCUT_THIRD]) {
                mOrderedUninstableShortCutIndex[SHORTCUT_THIRD] = i;
            } else if (orderIndex == flashlightIndex) {
                flashlightIndex = i;
            } else {
                FaLog.info(TAG, "do nothing");
            }
            i++;
        }
    }

    /**
     * A launch is blocked while uptime is below mNextClickTime. The exception is a non-flashlight
     * launch after a flashlight one, which always passes. For example, after a calculator tap at
     * 5000 ms a clock tap at 5500 ms is blocked. After a flashlight tap at 5000 ms a calculator
     * tap at 5100 ms goes through.
     */
    private boolean isClickedTooQuickly(String packageName) {
        if ("com.huawei.flashlight".equalsIgnoreCase(this.mLastPackageName) && !"com.huawei.flashlight".equalsIgnoreCase(packageName)) {
            return false;
        }
        if (SystemClock.uptimeMillis() < this.mNextClickTime) {
            return true;
        }
        return false;
    }

    private void refreshInstalledViewStatus(Context context) {
        // The installed check reads three entries of mPackageList, so it needs at least three and
        // a context.
        if (context == null || this.mPackageList == null || this.mPackageList.length < UNINSTALLABLE_SHORTCUT_INDEX.length) {
            FaLog.error(TAG, "invalidate parameter,stop refresh view status");
            return;
        }
        // On a tablet in portrait the flashlight slot follows hardware support here as well as in
        // the worker.
        if (PhoneScreenUiUtil.isTabletPortrait()) {
            this.mLayoutShowStatus[this.flashlightIndex] = this.mTorriFenToolHelper.isSupportFlashLight();
        }
        PriorityThreadPoolUtil.executor(new InstalledStatusRunnable(context));
    }

    /**
     * Reads which tools are installed off the UI thread, then posts the view update.
     */
    public final class InstalledStatusRunnable extends PriorityRunnable {
        /**
         * Exposes the outer view to ToolBoxPostExecuteTask, which receives this runnable.
         */
        public final QuickToolBoxView owner = QuickToolBoxView.this;

        private final Context context;

        InstalledStatusRunnable(Context context) {
            super(2);
            this.context = context;
        }

        @Override
        public void run() {
            // Written from the worker thread; handleonPostExecute reads this array on the UI
            // thread.
            mLayoutShowStatus = checkToolsInstalled(context);
            ViewUtils.runOnUiThread(new ToolBoxPostExecuteTask(this, context));
        }
    }

    private void registerTorchCallback(Context context) {
        if (this.mCameraManager == null) {
            this.mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.mCameraManager.registerTorchCallback(this.mTorchCallback, null);
    }

    /**
     * Makes TalkBack announce the view as a checked or unchecked switch with on/off text. The
     * status is captured when the delegate is built, so the delegate has to be rebuilt when the
     * torch state changes, as updateFlashlightViewInner does.
     */
    private AccessibilityDelegate selectedAnnounce(final boolean checkedStatus) {
        return new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                //让TalkBack工具朗读选中
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info != null) {
                    info.setCheckable(true);
                    info.setChecked(checkedStatus);
                    info.setClassName(Switch.class.getName());
                    info.setText(getResources().getString((checkedStatus
                            ? StringResources.accessibility_quick_settings_turned_on
                            : StringResources.accessibility_quick_settings_turned_off)));
                }

            }
        };
    }

    private void setDefaultClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
            view.setFocusable(true);
        }
    }

    /**
     * Walks from the last position down to 0 and sets each shortcut's visibility. Because it
     * counts down, showIconPos ends on the lowest visible position. With flags
     * {false,true,true,false,true} it returns {1,3}.
     */
    private int[] setIconVisibility() {
        int showCount = 0;
        int showIconPos = 0;
        int index = this.mLayoutShowStatus.length - 1;
        while (index >= 0) {
            boolean show = this.mLayoutShowStatus[index];
            View view;
            if (mIsNeedChangeOrder) {
                view = mOrderShortCutLayout[index];
                FaLog.debug(TAG, "mOrderShortCutLayout");
            } else {
                view = mShortCutLayout[index];
            }
            if (view != null) {
                FaLog.info(TAG, LogHelper.builderOf("icon ", index, " is visible: ").append(this.mLayoutShowStatus[index]).toString());
                view.setVisibility(show ? VISIBLE : GONE);
            }
            if (show) {
                showCount++;
                showIconPos = index;
            }
            index--;
        }
        return new int[]{showIconPos, showCount};
    }

    /**
     * Called from onFinishInflate before the layout arrays exist. Only the flashlight view is
     * null-checked; the other four must be present in the layout. It ends by starting the first
     * background torch-state read.
     */
    private void setQuickEntryViewListener() {
        ImageView recorder = findViewById(ViewIds.ic_circle_shortcut_1);
        recorder.setContentDescription(getResources().getString(StringResources.accessibility_keyguard_recorder));
        ImageView calculator = findViewById(ViewIds.ic_circle_shortcut_2);
        calculator.setContentDescription(getResources().getString(StringResources.accessibility_keyguard_calculator));
        ImageView flashlight = findViewById(ViewIds.ic_circle_shortcut_3);
        if (flashlight != null) {
            flashlight.setAccessibilityDelegate(selectedAnnounce(mIsEnabled));
        }
        ImageView clock = findViewById(ViewIds.ic_circle_shortcut_4);
        clock.setContentDescription(getResources().getString(StringResources.accessibility_keyguard_clock));
        ImageView huaweiScanIv = findViewById(ViewIds.ic_circle_shortcut_5);
        huaweiScanIv.setContentDescription(getResources().getString(StringResources.accessibility_keyguard_scan));
        setDefaultClickListener(recorder);
        setDefaultClickListener(calculator);
        setDefaultClickListener(flashlight);
        setDefaultClickListener(clock);
        setDefaultClickListener(huaweiScanIv);
        updateFlashlightView();
    }

    /**
     * The index is the shortcut's array position, so a shortcut launches the same app wherever it
     * is displayed.
     */
    private void startActivityById(int packageIndex) {
        String[] packageNames = getContext().getResources().getStringArray(ArrayIds.infocenter_item_info);
        if (packageNames == null || packageNames.length <= packageIndex) {
            LogHelper.logFailure("Index outofbound when startActivityById.", packageIndex, TAG);
            return;
        }
        String[] shortCutSplit = packageNames[packageIndex].split("/");
        String packageName = null;
        if (shortCutSplit.length >= 1) {
            packageName = shortCutSplit[0];
        }
        String className = null;
        if (shortCutSplit.length >= 2) {
            // The class is the package plus the relative class after the slash; for example
            // "a.b/.Main" gives package "a.b" and class "a.b.Main".
            className = shortCutSplit[0] + shortCutSplit[1];
        }
        if (isClickedTooQuickly(packageName)) {
            FaLog.info(TAG, "User click too quickly");
            return;
        }
        // The next allowed click is set before launching, so a launch that fails is still
        // throttled.
        this.mNextClickTime = SystemClock.uptimeMillis() + ("com.huawei.flashlight".equalsIgnoreCase(packageName)
                ? FLASHLIGHT_CLICK_MIN_INTERVAL : COMMON_CLICK_MIN_INTERVAL);
        this.mLastPackageName = packageName;
        boolean isUnlock = TorriFenUtils.isScreenUnlock(getContext());
        FaLog.info(TAG, "reportQuickToolBoxClick");
        // The position reported is where the digit of packageIndex falls in ICON_ORDER with its
        // commas removed. For example, with order 2,0,1,3,4 index 1 reports 2. The last argument
        // is true only when the controller exists and the torch is currently off.
        TorriFenUtils.reportQuickToolBoxClick("quick center main", packageName, ICON_ORDER.replaceAll(",", "").indexOf(String.valueOf(packageIndex)), isUnlock, (!Optional.ofNullable(this.mFlashlightController).isPresent() || this.mFlashlightController.isEnabled()) ? false : true);

        if ("com.huawei.flashlight".equalsIgnoreCase(packageName)) {
            respondFlashLight();
        } else if ("com.huawei.camera".equalsIgnoreCase(packageName)) {
            this.mTorriFenToolHelper.startCamera(getContext(), this.mKeyguardHelper);
        } else if ("com.android.soundrecorder".equalsIgnoreCase(packageName)) {
            // The recorder and calculator use the package names resolved by checkToolsInstalled,
            // or the field defaults if that check has not run yet.
            this.mTorriFenToolHelper.startApp(this.mSoundPkgName, className, isUnlock);
        } else if ("com.android.calculator2".equalsIgnoreCase(packageName)) {
            // Only the default calculator package gets the fixed class; a resolved alternative
            // keeps the class from the array.
            if ("com.huawei.calculator".equals(this.mCalculatorPkgName)) {
                className = this.mCalculatorPkgName + CALCULATOR_CLASS_NAME;
            }
            this.mTorriFenToolHelper.startApp(this.mCalculatorPkgName, className, isUnlock);
        } else if ("com.android.deskclock".equalsIgnoreCase(packageName)) {
            this.mTorriFenToolHelper.startApp(this.mDeskClockPkgName, className, isUnlock);
        } else if (className != null) {
            this.mTorriFenToolHelper.startApp(packageName, className, isUnlock);
        }
    }

    private void updateFlashlightView() {
        PriorityThreadPoolUtil.executor(new FlashlightStateRunnable());
    }

    /**
     * Reads the torch state off the UI thread, then posts the flashlight view update.
     */
    public final class FlashlightStateRunnable extends PriorityRunnable {
        /**
         * Exposes the outer view to FlashlightViewUpdateTask, which receives this runnable.
         */
        public final QuickToolBoxView owner = QuickToolBoxView.this;

        FlashlightStateRunnable() {
            super(2);
        }

        @Override
        public void run() {
            if (QuickToolBoxView.this.mFlashlightController == null) {
                QuickToolBoxView.this.mFlashlightController = new FlashlightControllerImpl(QuickToolBoxView.this.getContext());
            }
            QuickToolBoxView.this.mIsAvailable = QuickToolBoxView.this.mFlashlightController.isAvailable();
            QuickToolBoxView.this.mIsEnabled = QuickToolBoxView.this.mFlashlightController != null && QuickToolBoxView.this.mFlashlightController.isEnabled();
            FaLog.info(TAG, new StringBuilder().append("updateFlashView: Available ").append(QuickToolBoxView.this.mIsAvailable ? "T" : "F").append("; Enabled ").append(!QuickToolBoxView.this.mIsEnabled ? "F" : "T").toString());
            ViewUtils.runOnUiThread(new FlashlightViewUpdateTask(this));
        }
    }

    /**
     * Runs on the UI thread after a torch-state read. It looks up the flashlight icon and circle
     * again each time, and returns early when there is no icon. The circle's image, accessibility
     * delegate and alpha all follow the latest mIsEnabled and mIsAvailable values.
     */
    public final void updateFlashlightViewInner() {
        if (findViewById(ViewIds.info_center_shortcut_3) != null && findViewById(ViewIds.info_center_shortcut_3) instanceof ImageView) {
            this.mLightControlView = findViewById(ViewIds.info_center_shortcut_3);
        }

        if (findViewById(ViewIds.ic_circle_shortcut_3) != null && findViewById(ViewIds.ic_circle_shortcut_3) instanceof ImageView) {
            this.mLightControlCycleView = findViewById(ViewIds.ic_circle_shortcut_3);
        }
        if (mLightControlView == null) {
            return;
        }

        if (this.mLightControlCycleView != null) {
            this.mLightControlCycleView.setImageResource(this.mIsEnabled ? DrawableIds.ic_circle_pressed : DrawableIds.ic_circle);
            this.mLightControlCycleView.setAccessibilityDelegate(selectedAnnounce(mIsEnabled));
            float availableState = this.mIsAvailable ? this.mIsEnabled ? ALPHA_VIEW_TRANSPARENT : ALPHA_VIEW_NORMAL : ALPHA_VIEW_UNAVAILABLE;
            this.mLightControlCycleView.setAlpha(availableState);
        }

        // Drops any pending circle update posted earlier so it cannot overwrite the state set
        // below.
        removeCallbacks(this.mUpdateAvailableState);
        mId = getAvailableFlashlightRes(mIsEnabled);
        mLightControlView.setImageResource(mId);
        this.mLightControlCycleView.setVisibility(VISIBLE);
    }

    /**
     * Empties the layout and rebuilds it in ICON_ORDER order. If a non-number entry throws partway
     * through, the views added so far are kept and the error is only logged.
     */
    private void updateIconOrder() {
        String iconOrder = ICON_ORDER;
        this.mIsNeedChangeOrder = !ICON_ORDER.isEmpty();
        if (this.mIsNeedChangeOrder) {
            try {
                removeAllViews();
                String[] iconOrders = iconOrder.split(",");
                int iconsShowCount = iconOrders.length;
                this.mOrderShortCutLayout = new RelativeLayout[iconsShowCount];
                // One spacer fewer than shortcuts.
                this.mOrderIconExpandViews = new View[(iconsShowCount - 1)];
                initViewWithOrder(iconOrders, iconsShowCount);
            } catch (NumberFormatException e) {
                FaLog.error(TAG, "iconOrders parse Error");
            }
        }
    }

    /**
     * The order of precedence is a non-zero pairColor, then a positive cached type, then type 2
     * when there is no bitmap. Only when none of these applies is the background bitmap analysed
     * on a worker thread.
     */
    public void doColorPick(int pairColor, Bitmap mainBitmap) {
        if (pairColor != 0) {
            this.mTorriFenToolHelper.setViewColor(this, pairColor);
            FaLog.info(TAG, "doColorPick pairColor is valid");
            return;
        }
        int type = TorriFenDataManager.getInstance().getMainColorType();
        if (type > 0) {
            this.mTorriFenToolHelper.setViewColor(this, type);
        } else if (mainBitmap == null) {
            this.mTorriFenToolHelper.setViewColor(this, 2);
        } else {
            PriorityThreadPoolUtil.executor(new ColorPickRunnable(mainBitmap));
        }
    }

    /**
     * Works out the colour type of the background off the UI thread, keeps it, then posts the colour update.
     */
    public final class ColorPickRunnable extends PriorityRunnable {
        public final QuickToolBoxView owner = QuickToolBoxView.this;

        private final Bitmap mainBitmap;

        ColorPickRunnable(Bitmap mainBitmap) {
            super(2);
            this.mainBitmap = mainBitmap;
        }

        public void run() {
            // The type is cached before the UI update, so later calls to doColorPick take the
            // cached-type branch.
            int viewColorType = TorriFenToolHelper.getMainColorType(new AccentColorClient(mainBitmap).getMainColor());
            TorriFenDataManager.getInstance().setMainColorType(viewColorType);
            ViewUtils.runOnUiThread(new ToolBoxColorTask(this, viewColorType));
        }
    }

    public boolean getEnterFlashLightEnable() {
        return this.mEnterEnabled;
    }

    public boolean isFlashLightEnable() {
        // False when no controller has been created yet.
        return this.mFlashlightController != null && this.mFlashlightController.isEnabled();
    }

    /**
     * Adds this view as a controller listener so onFlashlightChanged triggers a redraw, then
     * registers the torch callback again to match the unregister on detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mFlashlightController == null) {
            this.mFlashlightController = new FlashlightControllerImpl(getContext());
        }
        this.mFlashlightController.addCallback(this);
        registerTorchCallback(getContext());
    }

    public void onClick(View v) {
        // A null view gives id 0, which matches no shortcut and is only logged.
        int id = v == null ? 0 : v.getId();
        LogHelper.logEvent("shortcut click event. ", id, TAG);
        if (id == ViewIds.ic_circle_shortcut_1) {
            startActivityById(SHORTCUT_FIRST);
        } else if (id == ViewIds.ic_circle_shortcut_2) {
            startActivityById(SHORTCUT_SECOND);
        } else if (id == ViewIds.ic_circle_shortcut_3) {
            startActivityById(SHORTCUT_THIRD);
        } else if (id == ViewIds.ic_circle_shortcut_4) {
            startActivityById(SHORTCUT_FORTH);
        } else if (id == ViewIds.ic_circle_shortcut_5) {
            startActivityById(SHORTCUT_FIFTH);
        } else {
            FaLog.warn(TAG, "unsupport view " + id);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset so that the first torch callback after the next attach records mEnterEnabled
        // again.
        this.isFirstEnter = true;
        if (this.mCameraManager == null || this.mTorchCallback == null) {
            FaLog.error(TAG, "mCameraManager or mTorchCallback is null");
        } else {
            this.mCameraManager.unregisterTorchCallback(this.mTorchCallback);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setQuickEntryViewListener();
        setDescendantFocusability(262144);
        this.mShortCutLayout = new RelativeLayout[]{(RelativeLayout) findViewById(ViewIds.rl_layout_shortcut_1),
                (RelativeLayout) findViewById(ViewIds.rl_layout_shortcut_2), (RelativeLayout) findViewById(ViewIds.rl_layout_shortcut_3),
                (RelativeLayout) findViewById(ViewIds.rl_layout_shortcut_4), (RelativeLayout) findViewById(ViewIds.rl_layout_shortcut_5)};
        this.mIconExpandViews = new View[]{findViewById(ViewIds.ic_expand_1), findViewById(ViewIds.ic_expand_2),
                findViewById(ViewIds.ic_expand_3), findViewById(ViewIds.ic_expand_4)};
        this.mPackageList = getContext().getResources().getStringArray(ArrayIds.infocenter_item_info);
        updateIconOrder();
        refreshInstalledViewStatus(getContext());
    }

    public void onFlashlightAvailabilityChanged(boolean available) {
    }

    /**
     * Each controller change schedules a fresh background read of the torch state instead of using
     * the passed value.
     */
    public void onFlashlightChanged(boolean enabled) {
        updateFlashlightView();
    }

    public void onFlashlightError() {
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Re-reads torch state on every focus change. The view is redrawn only on gaining focus while
     * mIsChanged is set, and that flag is cleared afterwards.
     */
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        updateFlashlightView();
        if (focused && this.mIsChanged) {
            invalidate();
            this.mIsChanged = false;
        }
    }

    /**
     * Toggles the torch from the controller's current state. The UI then updates through
     * onFlashlightChanged and the torch callback, not here.
     */
    public void respondFlashLight() {
        if (this.mFlashlightController == null) {
            this.mFlashlightController = new FlashlightControllerImpl(getContext());
        }
        this.mFlashlightController.setFlashlight(!this.mFlashlightController.isEnabled());
    }

    /**
     * The keyguard helper is passed to the camera launch; it stays null until this is called.
     */
    public void setKeyguardHelper(TorriFenKeyguardHelper helper) {
        this.mKeyguardHelper = helper;
    }
}
