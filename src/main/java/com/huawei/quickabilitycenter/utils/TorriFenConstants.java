package com.huawei.quickabilitycenter.utils;

/**
 * 快捷中心常量
 *
 */
public class TorriFenConstants {
    /**
     * 表示设置额外的应用参数的intent
     */
    public static final String ACTION_EXTRA_APP_SETTINGS = "com.android.settings.action.EXTRA_APP_SETTINGS";

    /**
     * bitmap信息
     */
    public static final String KEY_BITMAP = "bitmap";

    /**
     * 告知是否要去重
     */
    public static final String KEY_DISTINCTBITMAP = "distinctBitmap";

    /**
     * 包名
     */
    public static final String KEY_PKG_NAME = "packageName";

    /**
     * 锁屏服务组件名
     */
    public static final String KEYGUARD_COMPONENT =
            "com.android.systemui/com.android.systemui.keyguard.KeyguardService";

    /**
     * 锁屏应用包名
     */
    public static final String KEYGUARD_PACKAGE_NAME = "com.android.keyguard";

    /**
     * 扫一扫默认选项
     */
    public static final String KEY_SCANNER_DEFAULT_OPTION = "defaultOption";

    /**
     * 启动时间
     */
    public static final String KEY_START_TIME = "startTime";

    /**
     * 计算器应用包名
     */
    public static final String PKG_HW_CALCULATOR = "com.huawei.calculator";

    /**
     * 默认时钟应用字段
     */
    public static final String PKG_HW_DESKCLOCK = "com.huawei.deskclock";

    /**
     * 默认录音机应用字段
     */
    public static final String PKG_HW_SOUND_RECORDER = "com.huawei.soundrecorder";

    /**
     * 扫一扫包名
     */
    public static final String PACKAGE_NAME_SCANNER = "com.huawei.scanner";

    /**
     * 手电筒
     */
    public static final String PKG_NAME_FLASHLIGHT = "com.huawei.flashlight";

    /**
     * 扫一扫页面名字
     */
    public static final String SCANNER_ACTIVITY_NAME = "com.huawei.scanner.view.ScannerActivity";

    /**
     * 扫一扫默认只扫码
     */
    public static final int SCANNER_OPTION_SCAN_CODE = 1;

    /**
     * 时钟包名
     */
    public static final String DESKCLOCK_PACKAGE_NAME = "com.android.deskclock";

    /**
     * 相机包名
     */
    public static final String CAMERA_PACKAGE_NAME = "com.huawei.camera";

    /**
     * 录音机包名
     */
    public static final String SOUND_RECORDER_PACKAGE_NAME = "com.android.soundrecorder";

    /**
     * 录音机包名,旧版本包名
     */
    public static final String PACKAGE_NAME_SOUNDRECORDER_OLD = "com.android.soundrecorder.upgrade";

    /**
     * FaManager包名
     */
    public static final String MELNENIX_PACKAGE_NAME = "com.huawei.ohos.melnenix";

    /**
     * 快捷应用图标取色用到的边框，表示是浅色
     */
    public static final int LIGHT_COLOR_TYPE = 1;

    /**
     * 快捷应用图标取色用到的边框，表示是深色
     */
    public static final int DARK_COLOR_TYPE = 2;

    /**
     * 接口返回错误码
     */
    public static final int XIAOYI_INTERFACE_ERROR_CODE = -2;

    /**
     * 计算器包名
     */
    public static final String CALCULATOR_PACKAGE_NAME = "com.android.calculator2";
}
