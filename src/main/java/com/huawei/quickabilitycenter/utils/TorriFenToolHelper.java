/*
 * Launches tool apps, tints the tool shortcut icons and sorts colors into light or dark families.
 * Package names for the clock, calculator and recorder are found by checking which candidate is
 * installed. The result is cached in static fields shared by every instance. Each instance reads
 * the provisioned flag and the clock package when it is built. startApp refuses to launch anything
 * on an unprovisioned device; otherwise it uses an explicit component launch when unlocked and a
 * secure action launch when locked. setViewColor drives the private icon helpers, and
 * getMainColorType turns an RGB value into a family code.
 */
package com.huawei.quickabilitycenter.utils;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import ability.resource.AnimIds;
import ability.resource.ArrayIds;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.android.os.SystemPropertiesEx;

/**
 * 工具集合工具类
 *
 */
public class TorriFenToolHelper {
    private static final String TAG = "TorriFenToolHelper";

    /**
     * Action used for launches while the screen is locked; the target is chosen only by package,
     * never by component.
     */
    private static final String INTENT_ACTION_SECURE = "android.security.action.START_APP_SECURE";

    /**
     * Name of the extra sent, with DESKCLOCK_PARAM_VALUE, whenever the launched package equals
     * this instance's clock package, in both launch paths.
     */
    private static final String DESKCLOCK_PARAM_NAME = "deskclock.select.tab";

    /**
     * An info entry counts as well formed only when splitting it on '/' yields exactly this many
     * parts; any other count is reported as NA.
     */
    private static final int INFO_SPLIT_SIZE = 2;

    private static final int DESKCLOCK_PARAM_VALUE = 3;

    /**
     * Read once when the class is initialised, so later property changes are not seen, unlike
     * isTablet, which reads its property on every call.
     */
    private static final boolean IS_SUPPORT_FLASHLIGHT =
            SystemPropertiesEx.getBoolean("ro.config.support_flashlight", false);

    /**
     * Weights for the gray level in getMainColorType; they sum to 1.0, so the weighted sum stays
     * within 0..255 before it is scaled to 0..1.
     */
    private static final float RED_COLOR_RATE = 0.299f;

    private static final float GREEN_COLOR_RATE = 0.587f;

    private static final float BLUE_COLOR_RATE = 0.114f;

    /**
     * Gray levels strictly below this fraction count as the dark family (2); equal or above count
     * as light (1).
     */
    private static final double COLOR_SEPARATION_VALUE = 0.618;

    /**
     * Snapshot taken in the constructor; an instance created before setup finishes keeps reporting
     * false for its whole life.
     */
    private final boolean mDeviceProvisioned;

    private final Context mContext;

    /**
     * Process-wide caches, empty until first resolved with a non-null context; once set they are
     * never rechecked, so installing or removing an app later does not change the answer.
     */
    private static String sSoundRecorderPkgName = "";

    private static String sCalculatorPkgName = "";

    private static String sDeskClockPkgName = "";

    /**
     * Per-instance copy of the clock package, compared against each launch target to decide
     * whether to add the tab extra.
     */
    private String mDeskClockPkgName = "";

    /**
     * 构造函数
     *
     * @param context context
     */
    public TorriFenToolHelper(Context context) {
        mContext = context;
        // mContext must already be assigned here because the provisioned check reads it.
        mDeviceProvisioned = isDeviceProvisionedInSettingsDb();
        mDeskClockPkgName = getDeskClockPackageName(mContext);
    }

    /**
     * 获取闹钟系统包名，其中com.android.deskclock 是aosp包名
     *
     * @param context 上下文参数
     * @return 闹钟包名
     */
    public static String getDeskClockPackageName(Context context) {
        // A null context returns the first candidate without filling the cache, so a later call
        // with a context still performs the installed check.
        if (context == null) {
            return "com.huawei.deskclock";
        }
        if (!TextUtils.isEmpty(sDeskClockPkgName)) {
            return sDeskClockPkgName;
        }
        // Prefers the first package when installed; otherwise it falls back to the platform clock
        // package without checking that it exists.
        if (PackageUtil.isPkgInstalled(context, "com.huawei.deskclock")) {
            sDeskClockPkgName = "com.huawei.deskclock";
        } else {
            sDeskClockPkgName = "com.android.deskclock";
        }
        return sDeskClockPkgName;
    }

    /**
     * 获取当前工具的包名
     *
     * @param context 上下文
     * @return 当前工具的包名
     */
    public static String getToolsPkgName(Context context) {
        if (context == null) {
            return "";
        }
        // Each entry is split on '/' and its first part is kept; the parts are joined by '|'. For
        // example, entries "a/b" and "c" give "a|NA", and an empty array gives an empty string.
        String[] toolsPkgNameArray = context.getResources().getStringArray(ArrayIds.infocenter_item_info);
        StringBuilder pkgName = new StringBuilder();
        String[] pkgNameArray;
        for (int i = 0; i < toolsPkgNameArray.length; i++) {
            pkgNameArray = toolsPkgNameArray[i].split("/");
            pkgName.append(pkgNameArray.length == INFO_SPLIT_SIZE ? pkgNameArray[0] : "NA");
            if (i < toolsPkgNameArray.length - 1) {
                pkgName.append("|");
            }
        }
        return pkgName.toString();
    }

    /**
     * 获取当前工具的状态
     *
     * @param context 上下文
     * @param isOpen 当前工具是否使用
     * @return 当前工具的状态，0代表没有使用，1代表使用
     */
    public static String getToolsStatus(Context context, boolean isOpen) {
        if (context == null) {
            return "";
        }
        String[] toolsPkgNameArray = context.getResources().getStringArray(ArrayIds.infocenter_item_info);
        StringBuilder status = new StringBuilder();
        String[] pkgNameArray;
        for (int i = 0; i < toolsPkgNameArray.length; i++) {
            pkgNameArray = toolsPkgNameArray[i].split("/");
            // Matches getToolsPkgName position by position: an entry gets "1" only when isOpen is
            // true and its first part equals the flashlight package ignoring case. For example,
            // with isOpen true, entries "x/y" and the flashlight entry give "0|1".
            boolean sign = (("com.huawei.flashlight").equalsIgnoreCase(pkgNameArray.length == INFO_SPLIT_SIZE
                    ? pkgNameArray[0] : "NA"));
            status.append(isOpen && sign ? "1" : "0");
            if (i < toolsPkgNameArray.length - 1) {
                status.append("|");
            }
        }
        return status.toString();
    }

    /**
     * 查询数据库是否存在 Provisioned,
     * 表中存在这个字段为值为1表示手机已经设置完毕。
     *
     * @return devicePro
     */
    private boolean isDeviceProvisionedInSettingsDb() {
        // A missing setting defaults to 0 and counts as not provisioned; any non-zero value counts
        // as provisioned.
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0;
    }

    /**
     * 设置图标的背景
     *
     * @param parent 父布局
     * @param ids 子view的id集
     * @param color color
     */
    private void setImageBackgroundDrawable(View parent, int[] ids, int color) {
        View childView;
        for (int id : ids) {
            childView = parent.findViewById(id);
            // Skips ids missing from parent or held by non-ImageView views, so the id list may
            // name views absent from a layout.
            if (childView == null || !(childView instanceof ImageView)) {
                continue;
            }
            // The drawable is fetched from resources once for each icon, then tinted and faded by
            // setBackgroundDrawable.
            setBackgroundDrawable(((ImageView) childView), color,
                    parent.getResources().getDrawable(DrawableIds.ic_toolbox_backgroud_bm));
        }
    }

    /**
     * 设置使用中的工具图标
     *
     * @param parent 父布局
     * @param ids 子view的id集
     * @param color color
     */
    private void setImageColor(View parent, int[] ids, int color) {
        View childView;
        for (int id : ids) {
            childView = parent.findViewById(id);
            // instanceof is false for null, so missing ids are skipped; this tints the icon
            // itself, while setImageBackgroundDrawable handles its pressed background.
            if (childView instanceof ImageView) {
                ImageView imageView = (ImageView) childView;
                if (imageView != null) {
                    imageView.setColorFilter(color);
                }
            }
        }
    }

    /**
     * 启动应用
     *
     * @param intentAction 启动方式
     * @param packageName 包名
     */
    private void startSecurityApp(String intentAction, String packageName) {
        // Does nothing unless mContext resolves to an Activity; the activity is not finished here,
        // unlike in the unlocked path.
        PhoneViewUtils.getActivityFromContext(mContext).ifPresent(activity -> {
            // These flags start the target in a fresh task cleared of earlier activities and keep
            // it out of recents; only the package is set, so the system resolves the action inside
            // that package.
            Intent intent = new Intent(intentAction).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setPackage(packageName);
            // The two extras are checked independently here, whereas the unlocked path uses
            // else-if; the outcome is the same because the scanner package is never one of the
            // clock names.
            if ("com.huawei.scanner".equals(packageName)) {
                intent.putExtra("packageName", "com.huawei.ohos.melnenix");
            }
            if (mDeskClockPkgName.equals(packageName)) {
                intent.putExtra(DESKCLOCK_PARAM_NAME, DESKCLOCK_PARAM_VALUE);
            }
            ActivityCollector.startActivity(mContext, intent);
        });
    }

    /**
     * 启动应用
     *
     * @param packageName 包名
     * @param className 类名
     */
    private void startUnSecurityApp(String packageName, String className) {
        PhoneViewUtils.getActivityFromContext(mContext).ifPresent(activity -> {
            // Explicit component launch; CLEAR_TOP with NEW_TASK brings an existing instance of
            // the component forward instead of stacking a new one.
            ComponentName componentName = new ComponentName(packageName, className);
            Intent appIntent = new Intent();
            appIntent.setComponent(componentName);
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if ("com.huawei.scanner".equals(packageName)) {
                appIntent.putExtra("packageName", "com.huawei.ohos.melnenix");
            } else if (mDeskClockPkgName.equals(packageName)) {
                appIntent.putExtra(DESKCLOCK_PARAM_NAME, DESKCLOCK_PARAM_VALUE);
            }
            ActivityCollector.startActivity(mContext, appIntent);
            // The calling activity is finished right after the launch request, so it closes once
            // the app is started from the unlocked screen.
            activity.finish();
        });
    }

    /**
     * 获取计算器程序名
     *
     * @param context 上下文参数
     * @return 计算器包名
     */
    public String getCalculatorPackageName(Context context) {
        if (context == null) {
            return "com.huawei.calculator";
        }
        // Same caching scheme as getDeskClockPackageName, but this instance method writes the
        // shared static cache.
        if (!TextUtils.isEmpty(sCalculatorPkgName)) {
            return sCalculatorPkgName;
        }
        if (PackageUtil.isPkgInstalled(context, "com.huawei.calculator")) {
            sCalculatorPkgName = "com.huawei.calculator";
        } else {
            sCalculatorPkgName = "com.android.calculator2";
        }
        return sCalculatorPkgName;
    }

    /**
     * 获取录音程序名
     *
     * @param context 上下文参数
     * @return 录音包名
     */
    public String getSoundRecorderPackageName(Context context) {
        if (context == null) {
            return "com.huawei.soundrecorder";
        }
        if (!TextUtils.isEmpty(sSoundRecorderPkgName)) {
            return sSoundRecorderPkgName;
        }
        // Tries two packages in order and falls back to a third name that is not checked;
        // whichever is chosen first is cached for the process.
        if (PackageUtil.isPkgInstalled(context, "com.huawei.soundrecorder")) {
            sSoundRecorderPkgName = "com.huawei.soundrecorder";
        } else if (PackageUtil.isPkgInstalled(context, "com.android.soundrecorder")) {
            sSoundRecorderPkgName = "com.android.soundrecorder";
        } else {
            sSoundRecorderPkgName = "com.android.soundrecorder.upgrade";
        }
        return sSoundRecorderPkgName;
    }

    /**
     * 是否已经设置
     *
     * @return isDeviceProvisioned
     */
    public boolean isDeviceProvisioned() {
        return mDeviceProvisioned;
    }

    /**
     * 是否支持闪光灯
     *
     * @return isSupportFlashLight
     */
    public boolean isSupportFlashLight() {
        return IS_SUPPORT_FLASHLIGHT;
    }

    /**
     * 是否为平板设备
     *
     * @return ture为平板设备
     */
    public boolean isTablet() {
        // Read fresh on every call, not cached.
        return SystemPropertiesEx.getBoolean("lockscreen.rot_override", false);
    }

    /**
     * 设置背景色
     *
     * @param child view
     * @param color color
     * @param background drawable
     */
    public void setBackgroundDrawable(View child, int color, Drawable background) {
        // Returns silently for a null view or drawable.
        if (child == null || background == null) {
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // SRC_IN replaces the drawable's colors with color and keeps its shape; the passed
        // drawable itself is changed.
        background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // An alpha of 35 out of 255 makes the pressed highlight about 14% opaque.
        background.setAlpha(35);
        // Only the pressed state gets the drawable; in every other state the StateListDrawable
        // matches nothing and the view shows no background.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, background);
        child.setBackground(stateListDrawable);
    }

    /**
     * 设置图标颜色
     *
     * @param parent 父布局
     * @param color color
     */
    public void setViewColor(View parent, int color) {
        int[] toolsIconIds = {
            ViewIds.ic_circle_shortcut_1,
            ViewIds.ic_circle_shortcut_2,
            ViewIds.ic_circle_shortcut_3,
            ViewIds.ic_circle_shortcut_4,
            ViewIds.ic_circle_shortcut_5
        };
        // 设置图标的安全区域
        int[] toolsDesafeIconIds = {
            ViewIds.info_center_shortcut_1,
            ViewIds.info_center_shortcut_2,
            ViewIds.info_center_shortcut_3,
            ViewIds.info_center_shortcut_4,
            ViewIds.info_center_shortcut_5
        };

        // 设置图标的颜色
        setImageColor(parent, toolsIconIds, color);
        // Both id sets are tinted, but only the first set gets the pressed background.
        setImageColor(parent, toolsDesafeIconIds, color);
        // 设置图标背景
        setImageBackgroundDrawable(parent, toolsIconIds, color);
    }

    /**
     * 启动应用
     *
     * @param pkgName   包名
     * @param className 类名
     * @param isScreenUnlock 屏幕是否已解锁
     */
    public void startApp(String pkgName, String className, boolean isScreenUnlock) {
        // Unprovisioned devices never launch anything, and the call returns before logging.
        if (!isDeviceProvisioned()) {
            return;
        }
        FaLog.info(TAG, "startApp pkgName = " + pkgName + "   className = " + className + "   isScreenUnlock  =  "
            + isScreenUnlock);
        // Unlocked: explicit component launch, then the current activity finishes. Locked: the
        // secure action is sent to the package, and className is unused.
        if (isScreenUnlock) {
            startUnSecurityApp(pkgName, className);
        } else {
            startSecurityApp(INTENT_ACTION_SECURE, pkgName);
        }
    }

    /**
     * 启动拍照
     *
     * @param context 上下文
     * @param keyguardManager keyguardManager
     */
    public void startCamera(Context context, TorriFenKeyguardHelper keyguardManager) {
        // Opens the scanner component in scan-code mode; keyguardManager must be non-null because
        // it performs the actual start, using the custom enter and exit animations.
        Intent cameraIntent = new Intent();
        cameraIntent.setComponent(new ComponentName("com.huawei.scanner", "com.huawei.scanner.view.ScannerActivity"));
        cameraIntent.putExtra("defaultOption", TorriFenConstants.SCANNER_OPTION_SCAN_CODE);
        cameraIntent.putExtra("packageName", "com.huawei.intelligent");
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, AnimIds.act_start, AnimIds.act_close);
        keyguardManager.startActivityWithBundle(context, cameraIntent, options.toBundle());
    }

    /**
     * 获取主要颜色的类型
     *
     * @param mainColor 主要颜色
     * @return 颜色类型（1为浅色族，2为深色族）
     */
    public static int getMainColorType(int mainColor) {
        // Alpha bits are masked out. For example, 0x808080 gives 128 per channel and a gray of
        // 128/255 ≈ 0.502, below 0.618, so 2 (dark); 0xFFFFFF gives 1.0, so 1 (light).
        int red = (mainColor & 0xff0000) >> 16;
        int green = (mainColor & 0x00ff00) >> 8;
        int blue = (mainColor & 0x0000ff);

        float grayLevel = red * RED_COLOR_RATE + green * GREEN_COLOR_RATE + blue * BLUE_COLOR_RATE;
        grayLevel = grayLevel / 255;
        if (grayLevel < COLOR_SEPARATION_VALUE) {
            return 2;
        }
        return 1;
    }
}
