/*
 * Base activity for the search pages. The first onCreate in a process records the package version,
 * builds the shared ImageLoader and, only on a productive PC display, wraps the ActivityThread
 * Instrumentation in a PcModeInstrumentation and installs a PcModeStackListener. Every instance is
 * pushed onto the shared ActivityStackManager stack; when that listener exists, the first push
 * registers the PC window-close receiver and the last removal in onDestroy unregisters it. Each
 * instance also registers a home/recent-apps receiver that finishes it outside PC mode, and queues
 * preload start and shutdown tasks. Subclasses supply getLayoutId and call setContentView() to get
 * PC window sizing.
 */
package com.huawei.ohos.melnenix.search;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.ResourceIds;
import app.pc.core.RxErrorLogger;
import app.activity.ActivityStackListener;
import app.activity.ActivityStackManager;
import app.activity.ConfigurationSnapshot;
import app.pc.core.PcConfigurationHelper;
import app.activity.pc.PcModeAdapter;
import app.activity.pc.PcModeAdapterProvider;
import app.activity.pc.PcModeInstrumentation;
import app.activity.pc.PcModeStackListener;
import app.ui.image.ImageLoader;
import app.log.SearchLog;
import app.task.TaskManager;
import app.search.presenter.FaPreloadPresenter;
import app.search.presenter.FaPreloadInitTask;
import app.search.presenter.ShutdownPreloadTask;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.PcModeState;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.UiUtil;
import b.d.l.b.j.x.popup.PopUtils;
import app.util.LogHelper;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.support.receiver.PcWindowCloseReceiver;
import com.huawei.ohos.melnenix.search.view.listener.CustomOnApplyWindowInsetsListener;
import com.huawei.ohos.localability.AbilityUtils;

import huawei.android.widget.HwToolbar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.Stack;

/**
 * 功能：BaseActivity，提供通用的方法与基础保障
 */
public abstract class BaseActivity extends FragmentActivity
    implements CustomOnApplyWindowInsetsListener.RingEdgeListener {
    private static final String TAG = "BaseActivity";

    /**
     * 权限：com.huawei.ohos.melnenix.search.permission.HOME_AND_RECENT
     */
    private static final String HOME_PERMISSION = "com.huawei.ohos.melnenix.search.permission.HOME_AND_RECENT";

    /**
     * Set to this in onCreate, so it is null only before onCreate has run.
     */
    public Context mContext;

    /**
     * 当前Activity的DecorView的子选项
     */
    public View mRootView;

    /**
     * Activity的标题工具栏
     */
    public HwToolbar mHwToolbar;

    /**
     * Created per instance in registerHomeWatcherReceiver and reset to null after unregistering;
     * finish and onDestroy both unregister, so the later call finds null, logs and returns.
     */
    private HomeWatcherReceiver mHomeWatcherReceiver;

    /**
     * 功能：Home按键监听
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                SearchLog.error(TAG, "HomeWatcherReceiver intent is null");
                return;
            }
            // The RuntimeException catch also covers anything thrown by a subclass onDoBackPage,
            // so the broadcast callback only logs it.
            try {
                String action = intent.getAction();
                String reason = intent.getStringExtra("reason");
                SearchLog.info(TAG, "intentAction:" + action + ";reason=" + reason);
                // Both reasons are matched case-insensitively; a close-system-dialogs broadcast
                // with any other reason, or a null reason, leaves the page open.
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    && ("homekey".equalsIgnoreCase(reason)
                    || "recentapps".equalsIgnoreCase(reason))) {
                    // In PC mode the windows are meant to survive Home and Recents, so neither the
                    // hook nor finish runs.
                    if (PcModeState.pcMode) {
                        SearchLog.info(TAG, "onReceive isPcFlag");
                        return;
                    }

                    // The subclass hook runs before finish, while the page is still alive.
                    onDoBackPage();
                    finish();
                }
            } catch (RuntimeException e) {
                SearchLog.error(TAG, "HomeWatcherReceiver RuntimeException");
            }
        }
    }

    /**
     * Empty hook; the only caller here is HomeWatcherReceiver, just before it finishes the page.
     */
    public void onDoBackPage() {}

    /**
     * 获取页面布局资源ID
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * Activity启动动画
     */
    private void activityStartAnimation() {
        // isExecuteAnimation returns false in this class, so no transition is overridden unless a
        // subclass turns it on.
        if (!isExecuteAnimation()) {
            return;
        }
        try {
            // Enter and exit animation resource ids; a missing resource is caught and logged,
            // leaving the default transition.
            overridePendingTransition(34209800, 34209808);
        } catch (Resources.NotFoundException e) {
            SearchLog.error(TAG, "activityStartAnimation resources not found");
        } catch (Exception e) {
            SearchLog.error(TAG, "activityStartAnimation exception");
        }
    }

    /**
     * Activity关闭动画
     */
    private void activityCloseAnimation() {
        if (!isExecuteAnimation()) {
            return;
        }
        try {
            // Called from finish after super.finish, which is where overridePendingTransition has
            // to run to change the closing transition.
            overridePendingTransition(34209803, 34209805);
        } catch (Resources.NotFoundException e) {
            SearchLog.error(TAG, "activityCloseAnimation resources not found");
        } catch (Exception e) {
            SearchLog.error(TAG, "activityCloseAnimation exception");
        }
    }

    /**
     * 触发是否执行Activity动画
     * 
     * @return 当前Activity是否执行动画
     */
    public boolean isExecuteAnimation() {
        // Default: no custom open or close animation.
        return false;
    }

    private void registerHomeWatcherReceiver() {
        SearchLog.info(TAG, "registerHomeWatcherReceiver");
        // A new receiver is built on each call; onCreate calls this once per instance.
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Only broadcasters holding HOME_PERMISSION reach the receiver, and the null handler
        // delivers onReceive on the main thread.
        this.registerReceiver(mHomeWatcherReceiver, filter, HOME_PERMISSION, null);
    }

    private void unregisterHomeWatcherReceiver() {
        SearchLog.info(TAG, "unregisterHomeWatcherReceiver");
        if (mHomeWatcherReceiver == null) {
            SearchLog.error(TAG, "unregister receiver, mHomeWatcherReceiver is null!");
            return;
        }
        // unregisterReceiver throws if the receiver is not registered; the exception is logged,
        // and the field is still cleared below.
        try {
            this.unregisterReceiver(mHomeWatcherReceiver);
        } catch (Exception e) {
            SearchLog.error(TAG, "Exception: unregisterReceiver");
        }
        mHomeWatcherReceiver = null;
    }

    /**
     * 功能：Activity的启动生命周期
     * 
     * @param savedInstanceState 保存实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Process-wide singletons shared by all activities: the stack of live pages and the init
        // state.
        ActivityStackManager stackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        PcConfigurationHelper configurationHelper = PcConfigurationHelper.ActivityTracker.INSTANCE;
        Context context = CommonUtil.appContext;
        // 首次创建页面时初始化应用信息与PC模式适配
        if (!configurationHelper.initialized) {
            // This block is guarded by configurationHelper.initialized, set at the end, so it runs
            // for the first created activity only, even if later steps fail.
            SearchLog.info("HWSA", "HwSearchApp init() application " + context);
            CommonUtil.errorHandler = RxErrorLogger.INSTANCE;
            if (context != null) {
                try {
                    // versionCode comes from getLongVersionCode; if the lookup fails, both version
                    // fields keep their prior values and only a warning is logged.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    configurationHelper.versionName = packageInfo.versionName;
                    configurationHelper.versionCode = packageInfo.getLongVersionCode();
                } catch (PackageManager.NameNotFoundException e) {
                    SearchLog.warn("HWSA", "getSelfVersionName fail!");
                }
            }
            SearchLog.info("HWSA", LogHelper.newBuilder("onCreate Search ").append(configurationHelper.versionName)
                .append(" ").append(configurationHelper.versionCode).toString());
            // One ImageLoader with the shared placeholder image is built here and kept in
            // displayOptions for later image loads.
            ImageLoader.ImageLoadConfig imageLoaderBuilder = new ImageLoader.ImageLoadConfig();
            imageLoaderBuilder.context = context;
            imageLoaderBuilder.placeholderRes = ResourceIds.image_place_holder;
            configurationHelper.displayOptions = new ImageLoader(imageLoaderBuilder);
            PcModeAdapter pcModeAdapter = (PcModeAdapter) PcModeAdapterProvider.INSTANCE;
            if (context == null) {
                SearchLog.error("PcFlagAdapter", "initInPc context is null");
            } else {
                int displayId = LaunchOptionsHelper.getDisplayId(context);
                SearchLog.info("PcFlagAdapter", "initInPc displayId = " + displayId);
                // Everything PC-specific, including the Instrumentation swap and the stack
                // listener, happens only when the launch display counts as a productive PC
                // display.
                if (!LaunchOptionsHelper.isProductivePcDisplay(displayId)) {
                    SearchLog.error("PcFlagAdapter", "initInPc isPcMode is false");
                } else {
                    pcModeAdapter.isApplicationInit = true;
                    // 通过反射获取ActivityThread的mInstrumentation字段
                    Optional<Field> fieldOptional;
                    // Labelled block: each successful branch assigns fieldOptional and breaks out,
                    // while every caught exception falls through to the empty assignment at the
                    // end, so the field lookup always yields an Optional.
                    lookup: {
                        try {
                            Class<?> activityThreadClass =
                                (Class<?>) CommonUtil.findClass("android.app.ActivityThread").orElse(null);
                            if (activityThreadClass == null) {
                                SearchLog.error("HookEngine", "getDeclaredFiled activityThreadClass is null");
                                fieldOptional = Optional.empty();
                                break lookup;
                            }
                            Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                            if (declaredMethod == null) {
                                fieldOptional = Optional.empty();
                                break lookup;
                            }
                            declaredMethod.setAccessible(true);
                            // currentActivityThread is static, so it is invoked with a null
                            // receiver; the result is kept in CommonUtil.activityThread for the
                            // injection step below.
                            CommonUtil.activityThread = declaredMethod.invoke(null);
                            // Accessibility is reset on the method at once, but the field stays
                            // accessible until the injection succeeds.
                            declaredMethod.setAccessible(false);
                            Field declaredField = activityThreadClass.getDeclaredField("mInstrumentation");
                            if (declaredField == null) {
                                fieldOptional = Optional.empty();
                                break lookup;
                            }
                            declaredField.setAccessible(true);
                            fieldOptional = Optional.of(declaredField);
                            break lookup;
                        } catch (SecurityException | NoSuchFieldException | NoSuchMethodException
                            | IllegalAccessException e) {
                            SearchLog.error("HookEngine", "getDeclaredFiled security exception or no such field exception");
                        } catch (InvocationTargetException e) {
                            SearchLog.error("HookEngine", "getDeclaredFiled InvocationTargetException");
                        } catch (Exception e) {
                            SearchLog.error("HookEngine", "getDeclaredFiled exception");
                        }
                        // Reached only after one of the catches above, so any reflection failure
                        // leaves fieldOptional empty and skips the injection.
                        fieldOptional = Optional.empty();
                    }
                    // 用PC模式的Instrumentation替换系统原有的Instrumentation
                    Field field = fieldOptional.orElse(null);
                    if (field == null) {
                        SearchLog.error("HookEngine", "injectInstrumentation field is null");
                    } else {
                        Object activityThread = CommonUtil.activityThread;
                        if (activityThread == null) {
                            SearchLog.error("HookEngine", "injectInstrumentation sActivityThreadInstance is null");
                        } else {
                            try {
                                // The current Instrumentation is read first and passed to the
                                // PcModeInstrumentation constructor, so the wrapper is built
                                // around the existing instance.
                                Object instrumentation = field.get(activityThread);
                                if (instrumentation instanceof Instrumentation) {
                                    SearchLog.info("HookEngine", "injectInstrumentation inject success");
                                    PcModeInstrumentation pcModeInstrumentation =
                                        new PcModeInstrumentation((Instrumentation) instrumentation);
                                    // From here on the ActivityThread holds the wrapper, which it
                                    // uses for later activity launches in this process.
                                    field.set(CommonUtil.activityThread, pcModeInstrumentation);
                                    field.setAccessible(false);
                                } else {
                                    SearchLog.error("HookEngine", "injectInstrumentation inject fail");
                                }
                            } catch (Exception e) {
                                SearchLog.error("HookEngine", "injectInstrumentation exception");
                            }
                        }
                    }
                    PcModeAdapter stackAdapter = (PcModeAdapter) PcModeAdapterProvider.INSTANCE;
                    // The listener is installed only on this PC path; the first-create and
                    // last-destroy steps below check it for null, so outside PC mode the
                    // window-close receiver is never registered.
                    stackManager.listener = new PcModeStackListener(stackAdapter);
                    ConfigurationSnapshot pcConfigurationHelper = ConfigurationSnapshot.InstanceHolder.INSTANCE;
                    // Font scale, primary locale and UI mode are captured once at init; if
                    // resources or configuration are missing, the snapshot keeps its defaults.
                    if (context.getResources() != null && context.getResources().getConfiguration() != null) {
                        Configuration configuration = context.getResources().getConfiguration();
                        pcConfigurationHelper.fontScale = configuration.fontScale;
                        pcConfigurationHelper.localeTag = pcConfigurationHelper.getPrimaryLocale(configuration);
                        pcConfigurationHelper.uiMode = configuration.uiMode;
                    } else {
                        SearchLog.info("PcSystemConfigurationHelper", "init parameter exception");
                    }
                }
            }
            // Marked initialized on every path, including null context or a non-PC display, so
            // this setup is never retried in the process.
            configurationHelper.initialized = true;
        }
        // Window cutout and side-mode attributes are applied before super.onCreate.
        fitCurvedScreen();
        super.onCreate(savedInstanceState);
        // Created lazily by whichever page is created first.
        if (stackManager.activityStack == null) {
            stackManager.activityStack = new Stack<>();
        }
        // 第一个页面创建时注册PC窗口关闭监听
        if (stackManager.activityStack.isEmpty()) {
            // An empty stack means this is the first live page; the listener exists only if PC
            // init ran.
            ActivityStackListener stackListener = stackManager.listener;
            if (stackListener != null) {
                PcModeStackListener pcModeStackListener = (PcModeStackListener) stackListener;
                if (CommonUtil.appContext == null) {
                    SearchLog.info("PcFlagAdapter", "onFirstCreateActivity activity is null");
                } else {
                    SearchLog.info("PcFlagAdapter", "onFirstCreateActivity");
                    PcModeAdapter listenerAdapter = pcModeStackListener.adapter;
                    // The receiver is reused if already present and rebuilt after onDestroy of the
                    // last page cleared it.
                    if (listenerAdapter.closeReceiver == null) {
                        listenerAdapter.closeReceiver = new PcWindowCloseReceiver();
                    }
                    Context appContext = CommonUtil.appContext;
                    PcWindowCloseReceiver closeReceiver = pcModeStackListener.adapter.closeReceiver;
                    int receiverFlag = PcWindowCloseReceiver.DEFAULT_FLAG;
                    if (appContext != null && closeReceiver != null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.huawei.intent.action.CLOSE_MENU");
                        filter.addAction("com.huawei.intent.action.CLICK_DOCK");
                        // Registered on the application context for the close-menu and dock-click
                        // actions, restricted to senders holding the signature-or-system
                        // permission.
                        appContext.registerReceiver(closeReceiver, filter,
                            "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", null);
                    } else {
                        SearchLog.error("PcWindowCloseReceiver", "registerReceiver parameter exception");
                    }
                    // Paired with updateSystemStatus(false) when the last page is destroyed.
                    LaunchOptionsHelper.updateSystemStatus(true);
                }
            }
        }
        // The contains check keeps one entry per instance, so onDestroy's single remove empties
        // the stack correctly.
        if (!stackManager.activityStack.contains(this)) {
            stackManager.activityStack.push(this);
        }
        mContext = this;
        initStatusBar();
        // Window features must be requested before content is set, so this has to precede the
        // subclass's setContentView call.
        requestTranslationFeature();

        SearchLog.info(TAG, "BaseActivity onCreate");

        String className = this.getClass().getName();
        Optional<Integer> themeOptional;
        if (PcModeState.pcMode && !TextUtils.isEmpty(className)) {
            SearchLog.info("PcFlagAdapter", "adapterWindowTheme");
            // In PC mode the theme comes from activityStyles keyed by the concrete class name;
            // classes without an entry keep their manifest theme.
            themeOptional = PcModeAdapter.activityStyles.containsKey(className)
                ? Optional.of(PcModeAdapter.activityStyles.get(className))
                : Optional.empty();
        } else {
            themeOptional = Optional.empty();
        }
        themeOptional.ifPresent(BaseActivity.this::setTheme);
        activityStartAnimation();
        registerHomeWatcherReceiver();
        Window window = getWindow();
        String uiUtilTag = UiUtil.TAG;
        if (window != null && window.getDecorView() != null) {
            // This activity is the ring-edge listener for inset changes; changeRingEdge is empty
            // here, so subclasses override it to react.
            window.getDecorView()
                .setOnApplyWindowInsetsListener(new CustomOnApplyWindowInsetsListener()
                .setRingEdgeNeedChangeListener(this));
        } else {
            SearchLog.info("UiUtil", "adapterRingScreen parameter exception");
        }
        FaPreloadPresenter preloadPresenter = FaPreloadPresenter.getInstance();
        SearchLog.info("FaPreloadPresenter", "initPreloadService");
        // Preload initialization is queued on TaskManager; finish and onDestroy each queue a
        // ShutdownPreloadTask on the same presenter.
        TaskManager.getInstance().execute(new FaPreloadInitTask(preloadPresenter));
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // Fullscreen flags are set on the window unless a subclass returns false from
        // isChangingStatusBar.
        if (isChangingStatusBar()) {
            UiUtil.setFullscreenFlag(mContext, getWindow());
        }
    }

    /**
     * 请求内容转场与Activity转场特性
     */
    private void requestTranslationFeature() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Enables content and activity transitions; a null window skips both requests.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    }

    /**
     * 触发是否改变状态栏
     * 
     * @return 触发是否改变状态栏
     */
    public boolean isChangingStatusBar() {
        // Default: every page goes fullscreen; override to keep the normal status bar.
        return true;
    }

    @Override
    public void finish() {
        // Order matters: super.finish first, then the receiver is dropped, then
        // activityCloseAnimation so its overridePendingTransition applies to this finish.
        super.finish();
        unregisterHomeWatcherReceiver();
        activityCloseAnimation();
        FaPreloadPresenter preloadPresenter = FaPreloadPresenter.getInstance();
        SearchLog.info("FaPreloadPresenter", "shutdownPreloadService");
        TaskManager.getInstance().execute(new ShutdownPreloadTask(preloadPresenter));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a weak reference to the latest resumed page is kept, so it does not keep a
        // destroyed activity alive.
        PcConfigurationHelper.ActivityTracker.INSTANCE.activityRef = new WeakReference<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the unregister from finish for destroys that did not go through finish; the null
        // guard makes the second call only log.
        unregisterHomeWatcherReceiver();
        FaPreloadPresenter preloadPresenter = FaPreloadPresenter.getInstance();
        SearchLog.info("FaPreloadPresenter", "shutdownPreloadService");
        TaskManager.getInstance().execute(new ShutdownPreloadTask(preloadPresenter));
        ActivityStackManager stackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        Stack<Activity> activityStack = stackManager.activityStack;
        if (activityStack != null) {
            // The page is removed only if present, so a page whose onCreate never pushed it leaves
            // the stack unchanged.
            if (activityStack.contains(this)) {
                stackManager.activityStack.remove(this);
                // 搜索主页面退出时上报打点数据
                if (this instanceof SearchServiceActivity && isFinishing()) {
                    // Reports a fixed event id with an empty map; capacity 16 is only the initial
                    // size.
                    HiViewReportUtil.reportEvent(991710001, new LinkedHashMap<>(16));
                    HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                    // The analytics event and cache flush are skipped unless the user has agreed,
                    // as checked by isMelneNixAgreed.
                    if (!PcModeUtil.isMelneNixAgreed()) {
                        SearchLog.info("HiAnalyticsUtil", "HiAnalyticsUtil isn't agreed");
                    } else {
                        LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
                        map.put("session_id", HiAnalyticsReporter.sessionId);
                        LogHelper.putEntry(map, "page_stay_id", HiAnalyticsReporter.pageStayId, "mode");
                        // The event carries the current static session id, and the cached events
                        // of the instance tagged searchHm are flushed right after.
                        reporter.sendEvent(0, "10001", map);
                        HiAnalyticsInstance instanceByTag = HiAnalyticsManager.getInstanceByTag("searchHm");
                        if (instanceByTag == null) {
                            SearchLog.error("HiAnalyticsUtil", "report cache instance is null, cannot report");
                        } else {
                            instanceByTag.onReport(0);
                            SearchLog.info("HiAnalyticsUtil", "report cache");
                        }
                    }
                }
            }
            // 最后一个页面销毁时断开服务连接
            if (stackManager.activityStack.isEmpty()) {
                SearchLog.info("ActivityTaskManager", "last activity finish");
                if (!stackManager.hasStarted) {
                    Context applicationContext = getApplicationContext();
                    if (applicationContext == null) {
                        SearchLog.error("SearchPaUtil", "unbindSearchService context is null");
                    } else if (!SearchPaUtil.isSearchBound) {
                        SearchLog.error("SearchPaUtil", "unbindSearchService sIsBoundSearch already false");
                    } else {
                        try {
                            AbilityUtils.disconnectAbility(applicationContext, SearchPaUtil.searchConnection);
                            SearchPaUtil.searchService = null;
                            SearchPaUtil.connectCallbackRef = null;
                            SearchPaUtil.isSearchBound = false;
                        } catch (Exception e) {
                            SearchLog.error("SearchPaUtil", "Exception in unbindSearchService");
                        }
                    }
                    Context supportContext = getApplicationContext();
                    if (supportContext == null) {
                        SearchLog.error("SearchPaUtil", "unbindSupportService context is null");
                    } else if (!SearchPaUtil.isSupportBound) {
                        SearchLog.error("SearchPaUtil", "unbindSupportService sIsBoundHapInstall already false");
                    } else {
                        try {
                            // Same pattern for the support connection: the service reference and
                            // flag are reset only when the disconnect does not throw.
                            AbilityUtils.disconnectAbility(supportContext, SearchPaUtil.supportConnection);
                            SearchPaUtil.supportService = null;
                            SearchPaUtil.isSupportBound = false;
                        } catch (Exception e) {
                            SearchLog.error("SearchPaUtil", "Exception in unbindSupportService");
                        }
                    }
                    // Drops the layout held by PopUtils when the last page goes away.
                    PopUtils.setLayout(null);
                }
            }
            // 最后一个页面销毁时注销PC窗口关闭监听
            if (stackManager.activityStack.isEmpty()) {
                ActivityStackListener stackListener = stackManager.listener;
                if (stackListener != null) {
                    PcModeStackListener pcModeStackListener = (PcModeStackListener) stackListener;
                    if (CommonUtil.appContext == null) {
                        SearchLog.info("PcFlagAdapter", "onLastDestroyActivity activity is null");
                    } else {
                        SearchLog.info("PcFlagAdapter", "onLastDestroyActivity");
                        if (pcModeStackListener.adapter.closeReceiver != null) {
                            Context appContext = CommonUtil.appContext;
                            PcWindowCloseReceiver closeReceiver = pcModeStackListener.adapter.closeReceiver;
                            int receiverFlag = PcWindowCloseReceiver.DEFAULT_FLAG;
                            if (appContext != null && closeReceiver != null) {
                                try {
                                    // An IllegalArgumentException here means the receiver was not
                                    // registered; it is logged and cleanup continues.
                                    appContext.unregisterReceiver(closeReceiver);
                                } catch (IllegalArgumentException e) {
                                    SearchLog.error("PcWindowCloseReceiver", "unregisterReceiver IllegalArgumentException");
                                } catch (Exception e) {
                                    SearchLog.error("PcWindowCloseReceiver", "unregisterReceiver exception");
                                }
                            } else {
                                SearchLog.error("PcWindowCloseReceiver", "unregisterReceiver parameter exception");
                            }
                            // Cleared so the next first page registers a freshly built receiver.
                            pcModeStackListener.adapter.closeReceiver = null;
                        }
                        LaunchOptionsHelper.updateSystemStatus(false);
                    }
                }
            }
        }
    }

    /**
     * 手机横屏判断
     *
     * @return 是否为非平板、非折叠半屏的横屏状态
     */
    public boolean isPhoneLandscape() {
        // True only in landscape on a device that is neither a tablet nor a fold in half-screen
        // state.
        return !PcModeState.isTablet(this) && !PcModeState.isFoldHalfScreen() && PcModeState.isLandscape();
    }

    /**
     * 配置改变回调
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change is forwarded to the shared helper after the framework has
        // handled it.
        PcConfigurationHelper.ActivityTracker.INSTANCE.handleConfigurationChange(newConfig);
    }

    /**
     * 适配刘海屏与曲面屏的显示区域
     */
    private void fitCurvedScreen() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }

        final WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        try {
            // Lets the window extend into the cutout on the short edges; if the field is missing
            // at runtime the NoSuchFieldError is caught and the side mode is not set either.
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Side mode is set through the extended LayoutParamsEx wrapper; a NoSuchMethodError on
            // a platform without it is caught and logged.
            layoutParamsEx.setDisplaySideMode(1);
        } catch (NoSuchMethodError | NoSuchFieldError e) {
            SearchLog.error(TAG, "NoSuchMethodError or NoSuchFieldError setDisplaySideMode");
        }

        // Written back on every path, so whatever was set before an error still takes effect.
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives when FLAG_WATCH_OUTSIDE_TOUCH is set, which setContentView()
        // does for the PC floating search window.
        if (!PcModeState.pcMode) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // A touch outside the window in PC mode finishes the non-PC activities and is
            // consumed.
            PcModeState.finishNonPcActivities(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Deliberately empty; subclasses that care about ring-edge inset changes override it.
     */
    @Override
    public void changeRingEdge(int type, int wh) {
        // app无需处理
    }

    public void setContentView() {
        if (PcModeState.pcMode) {
            // Inflated with no parent, so the root view's own layout params are not applied; the
            // window attributes are passed in below instead.
            mRootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            String className = getClass().getName();
            Window window = getWindow();
            Optional<WindowManager.LayoutParams> windowParamsOptional;
            if (PcModeState.pcMode && !TextUtils.isEmpty(className) && window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Any class other than PcSearchServiceActivity gets a full-size window;
                // PcSearchServiceActivity is shown as a floating overlay instead.
                if (!TextUtils.equals(className, PcSearchServiceActivity.class.getName())) {
                    SearchLog.info("PcFlagAdapter", "adapterWindowParam current is not floating window");
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    windowParamsOptional = Optional.of(attributes);
                } else {
                    // PC模式下搜索页以悬浮窗形式显示
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    attributes.alpha = 1.0F;
                    window.setAttributes(attributes);
                    // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind,
                    // and WATCH_OUTSIDE_TOUCH still reports them to onTouchEvent as
                    // ACTION_OUTSIDE.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    if (window.getDecorView() != null) {
                        // The decor view is clipped to rounded corners using the card corner
                        // radius dimension.
                        UiUtil.setRoundedOutline(window.getDecorView(),
                            UiUtil.getDimension(window.getDecorView().getContext(), DimenRes.emui_corner_radius_card));
                    }
                    windowParamsOptional = Optional.of(attributes);
                }
            } else {
                windowParamsOptional = Optional.empty();
            }
            // The window attributes double as the content view's layout params; they are absent
            // only if the class name is empty or the window is null.
            setContentView(mRootView, windowParamsOptional.orElse(null));
        } else {
            // Outside PC mode the layout id is set directly with no window changes.
            setContentView(getLayoutId());
        }
    }

    /**
     * 拦截应用拉起其他页面
     * 
     * @param intent 拉起的应用
     * @param options intent携带的参数
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Starts aimed at a known search activity class are routed through the PC mode adapter
        // instead of the framework.
        PcModeAdapter pcModeAdapter = (PcModeAdapter) PcModeAdapterProvider.INSTANCE;
        boolean isInjected = false;
        if (!PcModeState.pcMode) {
            SearchLog.error("PcFlagAdapter", "StartActivity is not pc mode");
        } else if (intent != null) {
            SearchLog.info("PcFlagAdapter", "StartActivity enter");
            ComponentName component = intent.getComponent();
            if (component == null) {
                SearchLog.error("PcFlagAdapter", "StartActivity componentName is null");
            } else if (PcModeAdapter.searchActivityClassNames.contains(component.getClassName())) {
                pcModeAdapter.startPcModeActivity(intent, options, this);
                isInjected = true;
            }
        } else {
            SearchLog.error("PcFlagAdapter", "StartActivity parameter exception");
        }
        if (isInjected) {
            SearchLog.info(TAG, "startActivity inject success");
        } else {
            SearchLog.info(TAG, "startActivity inject fail");
            try {
                // The fallback also receives null intents; ActivityNotFoundException is logged and
                // other exceptions propagate to the caller.
                super.startActivity(intent, options);
            } catch (ActivityNotFoundException e) {
                SearchLog.warn(TAG, "activity is not found");
            }
        }
    }
}
