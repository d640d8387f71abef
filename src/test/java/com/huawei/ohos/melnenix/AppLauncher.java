/*
 * Runs an Android app under Robolectric as a scripted session. launch() reads the launch system
 * property, splits it into steps, and run() hands each step to a handler that starts activities or
 * services, sends broadcasts, calls providers, changes device state or plays touches and keys. The
 * handlers share the current activity and its controller, the stack of earlier ones, the intent
 * the app started last, the binder bound last and the running services. After each step, idle()
 * runs the main looper while frame() draws the windows and completes web page loads. report() then
 * prints and drains what the app started, stopped, broadcast or toasted, and settle() with
 * takeDown() retire finished activities the way a device would.
 */
package com.huawei.ohos.melnenix;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.calendar.CalendarServiceProvider;
import com.huawei.watch.home.CoverScreenProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Starts the app under Robolectric as its host: creates the Application that the manifest names, then
 * delivers what the command line asks for, as Android would, and prints what came back. Not a test (its
 * name matches no surefire include). Run it with
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch="STEP ; STEP ..."]
 * where a STEP is (am/content/settings style):
 *   start [INTENT]                          an activity, driven to resumed (no step: the launcher intent)
 *   startservice [INTENT] | bind [INTENT]   a service, started or bound (a stopped one was destroyed: made anew)
 *   binder METHOD [ARG ...]                 a call on the binder bound last (numbers go as int, the rest as text)
 *   broadcast [INTENT]                      a broadcast (to the -n receiver, or to all that match)
 *   query URI                               a provider's rows
 *   call URI METHOD [ARG] [EXTRAS] [--caller PKG]  a provider's call (from the app PKG for this call, else the host)
 *   insert URI [EXTRAS]                     a row into a provider (extras are the column values)
 *   setprop KEY VALUE                       a system property
 *   lock | unlock                           the keyguard of a device with a PIN (lock: the screen goes off, the
 *                                           page on screen stopped; unlock: the user enters it, is present, and
 *                                           the covered page shows again)
 *   settings put|get system|secure|global KEY [VALUE]
 *   account TYPE NAME [EXTRAS]              an account on the device (extras are its user data)
 *   click ID | longclick ID | type ID TEXT  a tap, a long press on / text into the view with that id
 *                                           name, NAME or NAME#N (the dialog that the activity started last
 *                                           shows first, else that activity); a tap or long press that the
 *                                           view does not take, or a tap on a view that it or a parent reads
 *                                           touches for (a list's items), is a finger down (held) on it, then
 *                                           lifted
 *   drag ID ID                              a finger held on the first view, moved onto the second, lifted
 *   swipe ID PIXELS                         a finger moved up (down when negative) from the view's centre
 *   seek ID PERCENT                         a finger moves the seek bar to that share of its track
 *   install PKG ABILITY [FORMS_JSON]        an ability app: PKG with the shell ABILITYShellActivity
 *                                           (meta-data ohos.forms: the JSON array of its cards)
 *   deny PERMISSION | answer grant|deny     a permission not granted; the answer to the app's last request
 *   send WHAT [EXTRAS]                      a message to the Messenger of the binder bound last
 *   menu ID                                 the item of the showing pop-up menu, else of the options menu
 *   back                                    the back key on the activity started last
 *   follow                                  the activity that the app asked to start last (with its extras)
 *   result CODE [EXTRAS]                    the answer (-1 OK, 0 cancelled) of the screen that the activity
 *                                           started last asked for a result, with extras
 * INTENT: -n pkg/cls  -a action  -d uri  -c category  -f flags
 *         --es k v  --ei k n  --el k n  --ez k true|false  (extras; the same for call)
 *         --ep k CLASS JSON  (a parcelable made from JSON)
 *         (k = OUTER/INNER puts the extra into the bundle extra OUTER)
 * Screens go to target/app-run/screen-N.png (a dialog showing after step N: dialog-N.png).
 * The device is a signed install of the app on a phone (see robolectric.properties) with the apps that the
 * jobs hand cards to (installDeviceApps); an intent with the extra pc_display_id opens on that display.
 */
@RunWith(DrainingTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Rounds that idle() runs per call; the launch.settle system property overrides the default of
     * 30. Each round moves the app's clock by SETTLE_MILLIS and also sleeps that long in real
     * time, so the default gives about 1.5 s of app time and 1.5 s of wall time.
     */
    private static final int SETTLE_ROUNDS = Integer.getInteger("launch.settle", 30);

    /**
     * Clock step and real sleep of one idle() round, and the wait after each move of a drag.
     */
    private static final long SETTLE_MILLIS = 50L;

    /**
     * Number of MOVE events in a drag or a swipe. A swipe of 300 px, for example, moves the finger
     * 30 px per event.
     */
    private static final int DRAG_MOVES = 10;

    /**
     * Set once at the start of launch() from Robolectric's application; every handler and helper
     * uses it.
     */
    private Application app;

    /**
     * The 1-based number of the step that is running. It names screen-N.png and dialog-N.png, so a
     * later picture taken in the same step overwrites an earlier one.
     */
    private int step;

    /**
     * The activity on top. It may already be finishing until settle() or startActivity() replaces
     * it, and currentController always drives this same instance.
     */
    private Activity current;

    /**
     * The newest intent the app asked to start, as recorded by report(). follow consumes it and
     * sets it to null, and launch() compares it before and after a step to tell whether the step
     * opened a page.
     */
    private Intent lastStarted;

    private ActivityController<? extends Activity> currentController;

    /** The activities started before the current one, the latest first (back returns to them). */
    private final Deque<ActivityController<? extends Activity>> earlier = new ArrayDeque<>();

    /**
     * The binder returned by the last bind step. binder and send use it, so a bind must come
     * first; it is null when onBind returned null.
     */
    private IBinder lastBinder;

    /**
     * Bitmaps reused by draw(), keyed by "WIDTHxHEIGHT". Windows of the same size share one
     * bitmap, which is erased and redrawn each time.
     */
    private final Map<String, Bitmap> frames = new HashMap<>();
    /** The running services that the steps created, one instance each, as on a device; a stopped one is dropped. */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * A single canvas, retargeted onto whichever bitmap draw() uses.
     */
    private final Canvas canvas = new Canvas();

    /** The page that each web view loaded last. */
    private final Map<WebView, String> pagesLoaded = new WeakHashMap<>();

    /**
     * Sets up the device once (UI mode, signature, provisioning, device apps, the app's
     * providers), then runs each step in order. Each step is followed by idle() and report(), so
     * the effects of one step are printed before the next one runs. With no launch property, the
     * only step is "start", which opens the launcher activity.
     */
    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        // The host is a phone in its normal UI mode (Robolectric's mode type is undefined).
        shadowOf((android.app.UiModeManager) app.getSystemService(android.content.Context.UI_MODE_SERVICE))
            .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_NORMAL);
        // The app was installed from its signed package (it checks its own providers' signatures).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[] {new Signature("4d454c4e454e4958")};
        // The device has been through its setup (the quick center's tools read it).
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // The device apps are installed before the app's own providers are created, so those
        // system packages and their providers already resolve when the app's providers start. The
        // returned provider is not needed here: the call is made only to install them.
        installDeviceApps(app, ContentProvider.class);
        createProviders();
        String spec = System.getProperty("launch", "").trim();
        if (spec.isEmpty()) {
            spec = "start";
        }
        // Steps are separated by a semicolon with whitespace on both sides; a leading or trailing
        // semicolon is dropped. "start ; click ok" gives two steps, while "a;b" without spaces
        // stays one step. Empty pieces are skipped by the check below.
        for (String one : spec.split("\\s+;\\s+|^;\\s*|\\s*;$")) {
            if (!one.trim().isEmpty()) {
                step++;
                System.out.println("== step " + step + ": " + one.trim());
                // The intent recorded before the step, kept so that afterwards a new lastStarted
                // can be told apart from an old one.
                Intent started = lastStarted;
                run(split(one.trim()));
                idle();
                report();
                // as on a device, a page that finished itself and opened no other (none that resolves) goes at once
                boolean opened = lastStarted != null && lastStarted != started
                    && app.getPackageManager().resolveActivity(lastStarted, 0) != null;
                if (current != null && current.isFinishing() && !opened
                        && !"DESTROYED".equals(state(currentController))) {
                    settle();
                    idle();
                    report();
                }
            }
        }
    }

    /**
     * Creates the providers of the manifest, as Android does when it starts the app's process.
     */
    private void createProviders() throws Exception {
        // The package manager is asked for the manifest's providers. Acquiring a client for each
        // one makes Robolectric create that provider, and the client is closed at once because
        // only the creation matters.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            try {
                // A manifest authority may list several names joined by ';'; the first one is
                // enough to reach the provider.
                ContentProviderClient client = app.getContentResolver()
                    .acquireContentProviderClient(provider.authority.split(";")[0]);
                if (client != null) {
                    client.close();
                }
            } catch (RuntimeException e) {
                // Any RuntimeException while creating the provider is reported this way, and the
                // loop goes on with the next provider.
                System.out.println("MISSING: " + provider.name + " is not in the build");
            }
        }
    }

    /**
     * Installs the device's apps that the jobs hand cards to, as system apps with their meta-data and
     * their providers (stand-ins in stubs/): the launcher, the calendar, the cover screen and the media store.
     *
     * @return the one of the three providers that is a {@code wanted}
     */
    public static <T extends ContentProvider> T installDeviceApps(Application app, Class<T> wanted) {
        // Meta-data read from the installed apps' ApplicationInfo; the launcher gets an int flag
        // and the cover screen a float flag.
        Bundle launcher = new Bundle();
        launcher.putInt("support_add_one_page_ability_cards", 1);
        Bundle coverScreen = new Bundle();
        coverScreen.putFloat("support_bali_category", 1.0F);
        // Each call installs one system package and creates its provider, so all four are
        // installed whatever is wanted.
        ContentProvider[] made = {
            installSystemApp(app, LauncherSettingsProvider.PACKAGE, launcher, LauncherSettingsProvider.AUTHORITY,
                LauncherSettingsProvider.class),
            installSystemApp(app, CalendarServiceProvider.PACKAGE, null, CalendarServiceProvider.AUTHORITY,
                CalendarServiceProvider.class),
            installSystemApp(app, CoverScreenProvider.PACKAGE, coverScreen, CoverScreenProvider.AUTHORITY,
                CoverScreenProvider.class),
            installSystemApp(app, MediaProvider.PACKAGE, null, MediaProvider.AUTHORITY, MediaProvider.class)};
        // The first made provider that is an instance of wanted is returned, or null when none is.
        // With ContentProvider.class, the first one (the launcher's) matches.
        for (ContentProvider provider : made) {
            if (wanted.isInstance(provider)) {
                return wanted.cast(provider);
            }
        }
        return null;
    }

    /**
     * Builds a system package (FLAG_SYSTEM) that declares one provider. The package is installed
     * in the shadow package manager, and the provider is then created with the same ProviderInfo,
     * so its authority resolves to this instance.
     */
    private static ContentProvider installSystemApp(Application app, String packageName, Bundle metaData,
        String authority, Class<? extends ContentProvider> provider) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        installed.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        installed.applicationInfo.metaData = metaData;
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = packageName;
        info.name = provider.getName();
        info.applicationInfo = installed.applicationInfo;
        installed.providers = new ProviderInfo[] {info};
        shadowOf(app.getPackageManager()).installPackage(installed);
        return Robolectric.buildContentProvider(provider).create(info).get();
    }

    /**
     * The verb is removed from words, so each handler gets only its arguments. Several handlers
     * remove items as they parse, so the list must not be reused afterwards.
     */
    private void run(List<String> words) throws Exception {
        String verb = words.remove(0);
        switch (verb) {
            case "start":
                startActivity(words.isEmpty() ? launcherIntent() : intent(words));
                break;
            case "startservice":
            case "bind":
                startService(intent(words), "bind".equals(verb));
                break;
            case "binder":
                binderCall(words);
                break;
            case "broadcast":
                broadcast(intent(words));
                break;
            case "query":
                query(Uri.parse(words.get(0)));
                break;
            case "call":
                call(words);
                break;
            case "settings":
                settings(words);
                break;
            case "setprop":
                ShadowSystemProperties.override(words.get(0), words.get(1));
                System.out.println("setprop " + words.get(0) + "=" + words.get(1));
                break;
            case "lock":
            case "unlock":
                // a device with a PIN: the screen goes off and locks; unlock: the user enters the PIN (a pending
                // request to dismiss the keyguard succeeds) and is present
                boolean lock = "lock".equals(verb);
                if (lock) {
                    // the screen goes off: the page on screen is paused and stopped, then it comes on at the lock screen
                    shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
                    broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                    // Only a resumed page is paused and stopped; one already paused or stopped
                    // keeps its state.
                    if (current != null && "RESUMED".equals(state(currentController))) {
                        currentController.pause().stop();
                    }
                    shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
                }
                ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
                // The device is always marked secure (it has a PIN). Only the two locked flags
                // follow the verb.
                keyguard.setIsDeviceSecure(true);
                keyguard.setIsDeviceLocked(lock);
                keyguard.setIsKeyguardSecure(true);
                keyguard.setKeyguardLocked(lock);
                System.out.println("keyguard locked: " + lock);
                if (!lock) {
                    broadcast(new Intent(Intent.ACTION_USER_PRESENT));
                    // the page that the keyguard covered shows again
                    if (current != null && !current.isFinishing() && "STOPPED".equals(state(currentController))) {
                        currentController.restart().resume().topActivityResumed(true);
                    }
                }
                break;
            case "insert":
                insert(words);
                break;
            case "account":
                account(words);
                break;
            case "click":
            case "longclick":
                click(words.get(0), "longclick".equals(verb));
                break;
            case "drag":
                drag(words.get(0), words.get(1));
                break;
            case "menu":
                menu(words.get(0));
                break;
            case "seek":
                seek(words.get(0), Float.parseFloat(words.get(1)));
                break;
            case "swipe":
                swipe(words.get(0), Float.parseFloat(words.get(1)));
                break;
            case "install":
                install(words);
                break;
            case "deny":
                permission(words.get(0), false);
                System.out.println("denied " + words.get(0));
                break;
            case "answer":
                answer("grant".equals(words.get(0)));
                break;
            case "send":
                // The first word is the message's what. The remaining words are parsed as intent
                // options, and only their extras are kept as the message's data. The Messenger
                // wraps lastBinder, so the bound service must return a Messenger's binder.
                Message message = Message.obtain(null, Integer.parseInt(words.remove(0)));
                message.setData(intent(words).getExtras());
                new Messenger(lastBinder).send(message);
                System.out.println("sent message " + message.what + " " + bundle(message.peekData()));
                break;
            case "type":
                // Without TEXT, the field is set to the empty string.
                type(words.get(0), words.size() > 1 ? words.get(1) : "");
                break;
            case "follow":
                if (lastStarted == null) {
                    throw new IllegalStateException("the app has started no activity to follow");
                }
                // as on a device, the started activity gets its own copy of the intent, parcelled across; it opens once
                Intent next = lastStarted;
                // Cleared before the start, so the same request cannot be followed twice.
                lastStarted = null;
                startActivity(parcelled(next));
                break;
            case "back":
                back();
                break;
            case "result":
                result(words);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + verb);
        }
    }

    /**
     * Resolves the MAIN/LAUNCHER activity of the app's own package; used when "start" has no
     * intent.
     */
    private Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        return intent;
    }

    /**
     * The class comes from the intent's component when it has one. Otherwise the first entry of
     * found is used (its activityInfo, else its serviceInfo) and is written back into the intent
     * as an explicit component in the app's package. null means the class is not on the classpath,
     * and callers then skip the step.
     */
    private Class<?> load(Intent intent, List<ResolveInfo> found) {
        ComponentName cn = intent.getComponent();
        String name = cn != null ? cn.getClassName() : null;
        if (name == null && !found.isEmpty()) {
            ResolveInfo info = found.get(0);
            name = info.activityInfo != null ? info.activityInfo.name : info.serviceInfo.name;
            intent.setClassName(app.getPackageName(), name);
        }
        if (name == null) {
            throw new IllegalStateException("nothing in the manifest takes " + intent);
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("MISSING: " + name + " is not in the build");
            return null;
        }
    }

    /** A copy of the intent as the device hands it from one app component to another, through a parcel. */
    private Intent parcelled(Intent intent) {
        // null passes through, so a finished activity without a result intent delivers null.
        // Otherwise the intent is written, the parcel is rewound to 0 and read back into a
        // separate Intent. The extras class loader is set to the app's, so its own Parcelable
        // extras can be read, and the parcel is recycled even on failure.
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * As on a device, a singleTask activity that is open already is brought to the front (the pages above it
     * finished and taken down) and gets the intent in onNewIntent, as does a singleTop one that is current.
     */
    private boolean toFront(Class<?> cls, Intent intent) throws Exception {
        // For singleTask, the earlier stack is searched newest first for a live instance. For
        // singleTask or singleTop, a live current instance of the same class takes precedence. Any
        // other launch mode, or no match, returns false and a new instance is made.
        int mode = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        ActivityController<? extends Activity> open = null;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            open = earlier.stream().filter(c -> cls.isInstance(c.get()) && !c.get().isFinishing()).findFirst()
                .orElse(null);
        }
        if ((mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP)
                && current != null && cls.isInstance(current) && !current.isFinishing()) {
            open = currentController;
        }
        if (open == null) {
            return false;
        }
        // Every page above the one found is finished, taken down and popped. This loop ends only
        // because open is either currentController or an entry of earlier.
        while (currentController != open) {
            current.finish();
            takeDown(currentController);
            currentController = earlier.pop();
            current = currentController.get();
        }
        // A resumed activity is paused before onNewIntent and resumed after it, as Android does. A
        // stopped one gets the intent first and is then restarted and resumed.
        if ("RESUMED".equals(state(open))) {
            open.pause().newIntent(intent).resume();
        } else {
            open.newIntent(intent).restart().resume().topActivityResumed(true);
        }
        System.out.println("new intent to " + current.getClass().getName());
        idle();
        screenOfCurrent();
        return true;
    }

    /**
     * Resolves the class, lets toFront() reuse an open instance, and otherwise creates a new
     * activity and drives it to resumed. The covering page is paused before and stopped after the
     * new one comes up. The old page is then pushed onto earlier, or taken down if it was
     * finishing, and the tree and a picture of the new one are printed.
     */
    private void startActivity(Intent intent) throws Exception {
        Class<?> cls = load(intent, app.getPackageManager().queryIntentActivities(intent, 0));
        if (cls == null) {
            return;
        }
        System.out.println("Activity: " + intent);
        if (toFront(cls, intent)) {
            return;
        }
        // As the device does, the process's Instrumentation makes the activity (the app may have replaced it).
        Instrumentation instrumentation =
            ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        Activity made = instrumentation.newActivity(cls.getClassLoader(), cls.getName(), intent);
        if (made.getClass() != cls) {
            System.out.println("made as: " + made.getClass().getName());
        }
        // A PC launch (pc_display_id) opens the activity on that display of the host, a desktop screen.
        int pcDisplay = intent.getIntExtra("pc_display_id", 0);
        // Displays are added until the requested id exists. With only display 0 and pc_display_id
        // 2, two landscape 1280x800 dp displays are added, ids 1 and 2. Ids of 0 or less skip this
        // loop and use the phone's display.
        while (pcDisplay > 0 && app.getSystemService(DisplayManager.class).getDisplay(pcDisplay) == null) {
            ShadowDisplayManager.addDisplay("w1280dp-h800dp-land-mdpi");
        }
        // As on a device, the activity on screen is paused before the new one comes up, and stopped under it.
        ActivityController<? extends Activity> covered = current != null && !current.isFinishing()
            && "RESUMED".equals(state(currentController)) ? currentController.pause() : null;
        ActivityController<Activity> controller = pcDisplay > 0 ? onDisplay(made, intent, pcDisplay).create()
            : ActivityController.of(made, intent, null).create();
        // As on a device, an activity that finishes in onCreate is not started or resumed; a shown one gets the
        // window focus.
        if (!made.isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true).windowFocusChanged(true);
        }
        if (covered != null) {
            covered.stop();
        }
        Activity activity = controller.get();
        // A current page that was finishing is destroyed now that the new one shows. Otherwise it
        // goes onto the stack that back and settle() return to.
        if (currentController != null && current.isFinishing()) {
            // as on a device, a page that has finished goes once the next one shows
            takeDown(currentController);
        } else if (currentController != null) {
            earlier.push(currentController);
        }
        current = activity;
        currentController = controller;
        idle();
        System.out.println("state: " + (activity.isFinishing() ? "finishing" : "resumed")
            + (shadowOf(activity).getResultIntent() != null
                ? ", result " + shadowOf(activity).getResultCode() + " " + shadowOf(activity).getResultIntent() : ""));
        View decor = activity.getWindow().getDecorView();
        System.out.print(tree(decor, 0, new StringBuilder()));
        screen(decor, "screen-" + step + ".png");
    }

    /**
     * The activity's controller on that display: as on a device, the activity gets the display's configuration
     * (its size and density) over the phone's (Robolectric's ActivityController.of gives the display only).
     */
    private ActivityController<Activity> onDisplay(Activity made, Intent intent, int displayId) {
        // Copies the display context's configuration, then sets the window, app and max bounds to
        // the display's real size. For a 1280x800 dp mdpi display these are (0, 0, 1280, 800). The
        // controller is then built and attached by reflection with ActivityOptions for that
        // display id, a null last non-configuration instance and this configuration.
        Display display = app.getSystemService(DisplayManager.class).getDisplay(displayId);
        Configuration config = new Configuration(app.createDisplayContext(display).getResources().getConfiguration());
        // the window is the display's, not the phone's (the display context keeps the phone's bounds)
        Point size = new Point();
        display.getRealSize(size);
        Rect bounds = new Rect(0, 0, size.x, size.y);
        config.windowConfiguration.setBounds(bounds);
        config.windowConfiguration.setAppBounds(bounds);
        config.windowConfiguration.setMaxBounds(bounds);
        ActivityController<Activity> controller = ReflectionHelpers.callConstructor(ActivityController.class,
            ClassParameter.from(Activity.class, made), ClassParameter.from(Intent.class, intent));
        return ReflectionHelpers.callInstanceMethod(controller, "attach",
            ClassParameter.from(Bundle.class, ActivityOptions.makeBasic().setLaunchDisplayId(displayId).toBundle()),
            ClassParameter.from(Object.class, null), ClassParameter.from(Configuration.class, config));
    }

    /**
     * The view with the id name (NAME, or NAME#N for the N-th of several, from 0) in the front dialog,
     * else in the activity started last (its decor view).
     */
    private View find(String idRef) {
        // Only the first '#' splits, so "title#2" asks for the third shown view with id title. A
        // name found neither in the app nor in the platform gives id 0; nothing is then collected,
        // and the lookup fails with "0 found".
        String[] parts = idRef.split("#", 2);
        int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
        // else a platform id, as the buttons of an AlertDialog (button1 positive, button2 negative)
        id = id != 0 ? id : app.getResources().getIdentifier(parts[0], "id", "android");
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        List<View> found = new ArrayList<>();
        // The front dialog is searched first. The activity is searched only when the dialog has no
        // such view, so a dialog's view hides one with the same id in the page beneath.
        Dialog dialog = frontDialog();
        if (dialog != null && id != 0) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty() && current != null && id != 0) {
            collect(current.getWindow().getDecorView(), id, found);
        }
        if (found.size() <= index) {
            throw new IllegalArgumentException("no view #" + idRef + " on the screen (" + found.size() + " found)");
        }
        return found.get(index);
    }

    /**
     * The showing dialog while it is the front window: a dialog that an activity shows is in front only while that
     * activity is the current one (a page started over it covers it until it is taken down).
     */
    private Dialog frontDialog() {
        // Only the latest dialog Robolectric saw is considered, and it must still be showing. Its
        // context is unwrapped through ContextWrapper layers until an Activity appears or the
        // chain ends.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // a finishing activity's windows go with it
        return !(context instanceof Activity) || context == current && !current.isFinishing() ? dialog : null;
    }

    /**
     * Collects in depth-first pre-order, parent before children. Only views that are shown
     * (visible together with all their ancestors) count, and this order gives the N of NAME#N.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A tap, or a long press: a disabled view takes none. */
    private void click(String idRef, boolean isLong) throws Exception {
        // found is the view the id names; view is the one that takes the click, after climbing.
        // The finger, when one is used, lands on found, while the enabled check and performClick
        // apply to view.
        View found = find(idRef);
        View view = found;
        // a finger on a view that takes no taps reaches the nearest ancestor that does
        while (!(isLong ? view.isLongClickable() : view.isClickable()) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // a view in the window that it or a parent reads taps of from the touch stream (a list's gesture detector)
        // gets a finger, as on a device: its click listener alone may be a forwarder to nothing
        boolean finger = !isLong && readsTouches(found) && found.getGlobalVisibleRect(new Rect());
        if (!view.isEnabled()) {
            System.out.println("not tapped: #" + idRef + " is disabled");
        } else {
            boolean taken = false;
            if (!finger) {
                // pressed while the click runs, as under a finger
                view.setPressed(true);
                // a switch or a check box toggles itself in performClick, with no click listener too (a finger
                // after it would toggle it back)
                taken = isLong ? view.performLongClick() : view.performClick() || view instanceof CompoundButton;
                System.out.println((isLong ? "long-pressed #" : "tapped #") + idRef + ": " + taken);
                view.setPressed(false);
            }
            if (!taken) {
                // the view reads taps or long presses from the touch stream: a finger down on it (held for a long
                // press), then lifted
                float[] at = centre(found);
                // The touch goes to the root view at found's centre. A long press holds for the
                // long-press timeout plus 100 ms, so the long-press callback comes due; a tap
                // holds for 50 ms.
                touch(found.getRootView(), at[0], at[1], isLong ? ViewConfiguration.getLongPressTimeout() + 100 : 50);
                System.out.println((isLong ? "held a finger on #" : "tapped a finger on #") + idRef);
            }
        }
        idle();
        screenOfCurrent();
    }

    /** Whether the view or a parent has a touch listener (a list: an item touch listener). */
    private static boolean readsTouches(View view) {
        // Walks from the view up through its View parents. A touch listener is read from the
        // private mListenerInfo by reflection, and for a RecyclerView a non-empty
        // mOnItemTouchListeners also counts.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
            if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null
                || v instanceof RecyclerView
                && !((List<?>) ReflectionHelpers.getField(v, "mOnItemTouchListeners")).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The centre of the part of the view that shows in its window (a finger can touch only that part). */
    private static float[] centre(View view) {
        // Uses the visible rectangle when part of the view shows. Otherwise it falls back to the
        // view's full box at its window location. A fully visible 200x50 view at (0, 100) gives
        // (100, 125).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            shown.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        return new float[] {shown.exactCenterX(), shown.exactCenterY()};
    }

    /**
     * A finger held down on the first view until it is picked up (a long press), moved onto the second in steps
     * (a frame drawn after each), on past the second's centre by a quarter of its size (a dragged card goes over
     * another until they swap), then lifted.
     */
    private void drag(String fromRef, String toRef) throws Exception {
        View from = find(fromRef);
        View to = find(toRef);
        float[] start = centre(from);
        float[] end = centre(to);
        // The end point overshoots past the target's centre by a quarter of its size, in the
        // direction of travel. From x=100 to a 200 px wide target centred at x=300, the end is
        // x=350. When both centres share a coordinate, signum is 0 and there is no overshoot on
        // that axis.
        end[0] += Math.signum(end[0] - start[0]) * to.getWidth() / 4f;
        end[1] += Math.signum(end[1] - start[1]) * to.getHeight() / 4f;
        View root = from.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        // The finger stays down for longer than the long-press timeout before any move, so the app
        // picks up the item before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        frame();
        for (int i = 1; i <= DRAG_MOVES; i++) {
            // Moves are evenly spaced along the straight line, and move i lands at the fraction
            // i/DRAG_MOVES; the last one is exactly at the end point. Each move is followed by 50
            // ms of clock and a frame, so drag animations advance.
            float x = start[0] + (end[0] - start[0]) * i / DRAG_MOVES;
            float y = start[1] + (end[1] - start[1]) * i / DRAG_MOVES;
            root.dispatchTouchEvent(
                MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SETTLE_MILLIS));
            frame();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
            end[0], end[1], 0));
        System.out.println("dragged #" + fromRef + " onto #" + toRef);
        idle();
        screenOfCurrent();
    }

    /** A finger down on the view at (x, y), held for the time given (the clock moving), then lifted. */
    private static void touch(View view, float x, float y, long holdMillis) {
        // All events share one down time. idleFor moves the main looper's clock over the hold, so
        // delayed callbacks that the DOWN posted (a long press) run before the UP.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger on the seek bar's track at that share of it (0 to 100), then lifted. */
    /** A finger down on the view's centre, moved up by PIXELS (down when negative) and lifted: a list scrolls. */
    private void swipe(String idRef, float pixels) throws Exception {
        // Moves come every 16 ms of app clock, without a real sleep. The y coordinate drops by
        // pixels*i/DRAG_MOVES, so PIXELS 300 lifts the finger 300 px above the centre, and a
        // negative value moves it down.
        View view = find(idRef);
        float[] start = centre(view);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        for (int i = 1; i <= DRAG_MOVES; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                start[0], start[1] - pixels * i / DRAG_MOVES, 0));
            frame();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
            start[0], start[1] - pixels, 0));
        System.out.println("swiped #" + idRef + " by " + pixels + " px");
        idle();
        screenOfCurrent();
    }

    private void seek(String idRef, float percent) throws Exception {
        // The named view must be a ProgressBar (a SeekBar is one), else the cast fails. The touch
        // goes to the bar itself in its own coordinates, halfway down its height.
        ProgressBar bar = (ProgressBar) find(idRef);
        // The track is the width inside the horizontal padding. With width 500 and padding 25 on
        // each side, the track is 450, so 50% touches x = 25 + 225 = 250.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * percent / 100f, bar.getHeight() / 2f, 50);
        System.out.println("moved #" + idRef + " to " + percent + "%: progress " + bar.getProgress());
        idle();
        screenOfCurrent();
    }

    private void install(List<String> words) {
        // An ability that starts with '.' is appended to the package. Package com.example.app with
        // .MainAbility gives com.example.app.MainAbility, and the shell class is then
        // com.example.app.MainAbilityShellActivity.
        String ability = words.get(1).startsWith(".") ? words.get(0) + words.get(1) : words.get(1);
        installAbilityApp(app, words.get(0), ability, words.size() > 2 ? words.get(2) : null);
        System.out.println("installed " + words.get(0) + ": " + ability + "ShellActivity");
    }

    /**
     * An ability app on the device: the package with the ability's shell activity (ABILITYShellActivity,
     * module base), its cards the JSON array of the meta-data ohos.forms (none when null). The tests
     * install theirs here too.
     */
    public static void installAbilityApp(Application app, String packageName, String ability, String forms) {
        // The app label is the last segment of the package name, and the shell's label is the last
        // segment of the ability. The shell is exported and has the ohos.forms meta-data only when
        // forms is non-null. Installing the same package again replaces it in the shadow package
        // manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = info.packageName.substring(info.packageName.lastIndexOf('.') + 1);
        ActivityInfo shell = new ActivityInfo();
        shell.packageName = info.packageName;
        shell.name = ability + "ShellActivity";
        shell.nonLocalizedLabel = ability.substring(ability.lastIndexOf('.') + 1);
        shell.exported = true;
        shell.applicationInfo = info.applicationInfo;
        if (forms != null) {
            shell.metaData = new Bundle();
            shell.metaData.putString("ohos.forms", forms);
        }
        info.activities = new ActivityInfo[] {shell};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Grants or takes back one of the permissions that the app's manifest asks for, as the settings do.
     * Robolectric's package manager counts each permission that the app's own package requests as
     * granted, so one that is not granted is left out of its list.
     */
    private void permission(String name, boolean grant) {
        // The requested list is rebuilt in a LinkedHashSet, which keeps the manifest order and
        // drops duplicates, and every remaining entry is flagged as granted. Granting a permission
        // that the manifest does not list adds it to the list. The application shadow is updated
        // too, so runtime permission checks agree with the package info.
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Set<String> held = new LinkedHashSet<>(Arrays.asList(self.requestedPermissions));
        if (grant) {
            held.add(name);
            shadowOf(app).grantPermissions(name);
        } else {
            held.remove(name);
            shadowOf(app).denyPermissions(name);
        }
        self.requestedPermissions = held.toArray(new String[0]);
        self.requestedPermissionsFlags = new int[held.size()];
        Arrays.fill(self.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
    }

    /** The user's answer to the permissions that the activity started last asked for last. */
    private void answer(boolean grant) throws Exception {
        // Takes the latest request that the current activity made. Each permission in it is
        // granted or denied as a whole, and the results are delivered straight to
        // onRequestPermissionsResult with the request's code.
        ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
        if (asked == null) {
            throw new IllegalStateException("the activity asked for no permission");
        }
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            permission(asked.requestedPermissions[i], grant);
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        System.out.println((grant ? "granted " : "denied ") + String.join(", ", asked.requestedPermissions));
        idle();
        screenOfCurrent();
    }

    /** The item with the id name of the showing pop-up menu, else of the options menu. */
    private void menu(String idName) throws Exception {
        // An unknown name gives id 0, which matches no pop-up item, so the options menu is tried
        // instead. The pop-up is dismissed before its listener runs, and the listener is called
        // directly. settle() runs at the end, so an item that finishes the page takes it down.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing() && popup.getMenu().findItem(id) != null) {
            popup.dismiss();
            System.out.println("pop-up menu #" + idName + ": "
                + shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id)));
        } else {
            System.out.println("menu #" + idName + ": " + shadowOf(current).clickMenuItem(id));
        }
        idle();
        settle();
    }

    /** Replaces the text of the text field. */
    private void type(String idName, String text) throws Exception {
        ((TextView) find(idName)).setText(text);
        // setText replaces the whole text at once, with no key events, so only text watchers and
        // listeners see the change.
        System.out.println("typed into #" + idName + ": " + text);
        idle();
        screenOfCurrent();
    }

    /**
     * The back key, down then up, on the front dialog, else on the activity started last (through its views,
     * as on a device: a view with the focus may take it); a finishing activity is taken down to destroyed, and
     * the one started before it is the current one again.
     */
    private void back() throws Exception {
        // Requires a started activity. The key goes to the front dialog when there is one, else to
        // the activity. settle() afterwards handles a page that finished in answer to the key.
        if (current == null) {
            throw new IllegalStateException("no activity started");
        }
        Dialog dialog = frontDialog();
        // a page that has finished itself gets no key (it would answer it as a new back)
        int[] actions = current.isFinishing() ? new int[0] : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP};
        for (int action : actions) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(key);
            } else {
                current.dispatchKeyEvent(key);
            }
        }
        idle();
        settle();
    }

    /**
     * As on a device, a finishing activity is paused, the one started before it is the current one again,
     * restarted and resumed (with the finished one's result, when it asked for one), and then the finishing ones
     * are taken down to destroyed; the screen of the current one is shown.
     */
    private void settle() throws Exception {
        // A page that is not finishing only has its screen printed. Otherwise the finished page is
        // paused if resumed, and finishing pages are popped until a live one is found or the stack
        // is empty. If every page has finished, current stays a finishing one and no result or
        // resume happens.
        if (!current.isFinishing()) {
            screenOfCurrent();
            return;
        }
        Activity finished = current;
        // Collects every finishing controller that is popped. They are destroyed only after the
        // page below has resumed, which keeps the device's order.
        List<ActivityController<? extends Activity>> gone = new ArrayList<>(List.of(currentController));
        if ("RESUMED".equals(state(currentController))) {
            currentController.pause();
        }
        while (!earlier.isEmpty() && current.isFinishing()) {
            currentController = earlier.pop();
            current = currentController.get();
            if (current.isFinishing()) {
                gone.add(currentController);
            }
        }
        if (!current.isFinishing()) {
            // the activity that asked the finished one for a result (its latest request) gets it
            ShadowActivity.IntentForResult asked = shadowOf(current).peekNextStartedActivityForResult();
            // Only a request with a non-negative code that was aimed at the finished page's
            // component gets the result, and it is then consumed. The result intent is parcelled,
            // so the receiver gets a copy, as across processes.
            if (asked != null && asked.requestCode >= 0
                    && finished.getComponentName().equals(asked.intent.getComponent())) {
                shadowOf(current).getNextStartedActivityForResult();
                shadowOf(current).receiveResult(asked.intent, shadowOf(finished).getResultCode(),
                    parcelled(shadowOf(finished).getResultIntent()));
                System.out.println("result " + shadowOf(finished).getResultCode() + " to " + asked.intent);
            }
            // behind the keyguard it stays stopped until the device is unlocked
            if (!app.getSystemService(KeyguardManager.class).isKeyguardLocked()) {
                currentController.restart().resume().topActivityResumed(true);
            }
        }
        gone.forEach(AppLauncher::takeDown);
        idle();
        if (!current.isFinishing()) {
            System.out.println("current: " + current.getClass().getName());
            screenOfCurrent();
        }
    }

    /**
     * Takes a finished activity down to destroyed from the state that it reached (one that finished in onCreate
     * was never started).
     */
    private static void takeDown(ActivityController<? extends Activity> controller) {
        // The state is read once, so each call follows one path. RESUMED goes through pause, stop
        // and destroy; PAUSED through stop and destroy; STOPPED and CREATED (finished in onCreate)
        // only through destroy; DESTROYED is left alone.
        String state = state(controller);
        if ("RESUMED".equals(state)) {
            controller.pause();
        }
        if (!"CREATED".equals(state) && !"STOPPED".equals(state) && !"DESTROYED".equals(state)) {
            controller.stop();
        }
        if (!"DESTROYED".equals(state)) {
            controller.destroy();
            System.out.println("destroyed " + controller.get().getClass().getName());
        }
    }

    /** The lifecycle state that the host has driven the activity to (CREATED, RESUMED, PAUSED, STOPPED, ...). */
    private static String state(ActivityController<? extends Activity> controller) {
        // Read by reflection from the controller's private currentState field. Before any state
        // has been recorded, String.valueOf gives "null", which matches none of the checks above.
        Object state = ReflectionHelpers.getField(controller, "currentState");
        return String.valueOf(state);
    }

    /**
     * The answer of the screen that the activity started last asked for a result (its latest request): as on a
     * device, the activity was stopped under that screen, gets the result, and comes back.
     */
    private void result(List<String> words) throws Exception {
        // The first word is the result code (for example -1 or 0), and the rest are intent options
        // whose intent carries the extras. The latest request is consumed, and the activity is
        // paused and stopped, given the result, then restarted and resumed.
        int code = Integer.parseInt(words.remove(0));
        ShadowActivity.IntentForResult asked = shadowOf(current).getNextStartedActivityForResult();
        if (asked == null) {
            throw new IllegalStateException("the activity asked for no result");
        }
        currentController.pause().stop();
        shadowOf(current).receiveResult(asked.intent, code, intent(words));
        currentController.restart().resume().topActivityResumed(true);
        System.out.println("result " + code + " to " + asked.intent);
        idle();
        screenOfCurrent();
    }

    /**
     * A live page prints its view tree and writes screen-N.png. A finishing one prints its result
     * code and extras instead, because it has no screen left.
     */
    private void screenOfCurrent() throws Exception {
        if (current != null && !current.isFinishing()) {
            View decor = current.getWindow().getDecorView();
            System.out.print(tree(decor, 0, new StringBuilder()));
            screen(decor, "screen-" + step + ".png");
        } else if (current != null) {
            Intent result = shadowOf(current).getResultIntent();
            System.out.println("state: finishing" + (result != null ? ", result " + shadowOf(current).getResultCode()
                + " " + result + " extras " + bundle(result.getExtras()) : ""));
        }
    }

    /**
     * One controller per service class is created on first use and reused, as on a device. Each
     * step sets the intent again. bind calls onBind directly, with no ServiceConnection, and keeps
     * the binder. A start always passes flags 0 and start id 1.
     */
    private void startService(Intent intent, boolean bind) {
        Class<?> cls = load(intent, app.getPackageManager().queryIntentServices(intent, 0));
        if (cls == null) {
            return;
        }
        ServiceController<? extends Service> controller = services.computeIfAbsent(cls,
            created -> Robolectric.buildService(created.asSubclass(Service.class), intent).create());
        controller.withIntent(intent);
        if (bind) {
            IBinder binder = controller.get().onBind(intent);
            lastBinder = binder;
            System.out.println("Bound " + cls.getName() + ": binder "
                + (binder == null ? "null" : binder.getClass().getName()));
        } else {
            controller.startCommand(0, 1);
            System.out.println("Started " + cls.getName());
        }
    }

    /** As on a device, a service stopped by a caller or by itself is destroyed; the next start makes it anew. */
    private void destroyStoppedServices(Set<String> stopped) {
        // Iterates over a copy, because entries are removed during the loop. A service goes when
        // report() saw it stopped by class name, or when it called stopSelf, and the next start
        // then builds a new instance.
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
            if (stopped.contains(entry.getKey().getName()) || shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                services.remove(entry.getKey());
                entry.getValue().destroy();
                System.out.println("destroyed service: " + entry.getKey().getName());
            }
        }
    }

    /** A call on the binder bound last, as its caller makes it through the binder's interface. */
    private void binderCall(List<String> words) throws Exception {
        // Picks the first public method of the binder's class with that name and number of
        // arguments. Each argument becomes an Integer where the parameter is int, and stays a
        // String otherwise. setAccessible lets the call through when the binder's class itself is
        // not public.
        String name = words.remove(0);
        for (java.lang.reflect.Method method : lastBinder.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == words.size()) {
                Object[] args = new Object[words.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words.get(i)) : words.get(i);
                }
                method.setAccessible(true);
                System.out.println("binder " + name + ": " + method.invoke(lastBinder, args));
                return;
            }
        }
        throw new IllegalArgumentException("the binder has no " + name + " with " + words.size() + " arguments");
    }

    /**
     * With -n, a new receiver is built through its no-argument constructor, and onReceive is
     * called directly with the application as context, whatever the manifest declares. Without a
     * component, the broadcast goes through the application to the receivers Robolectric knows.
     */
    private void broadcast(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn != null) {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(cn.getClassName())
                .getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            System.out.println("Delivered to " + cn.getClassName());
        } else {
            app.sendBroadcast(intent);
            System.out.println("Sent " + intent);
        }
    }

    /**
     * Queries with no projection, selection or sort, so every column and row is printed. Blob
     * cells show as <blob>, and the cursor is closed by try-with-resources.
     */
    private void query(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                System.out.println("query: null cursor");
                return;
            }
            System.out.println("rows: " + cursor.getCount() + " " + String.join(",", cursor.getColumnNames()));
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : " | ").append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB
                        ? "<blob>" : cursor.getString(i));
                }
                System.out.println("  " + row);
            }
        }
    }

    private void insert(List<String> words) {
        // The remaining words are intent options; their extras become the row, every value turned
        // into a string. "--ei count 3" stores the text "3" under count. Without any extras,
        // getExtras() returns null.
        Uri uri = Uri.parse(words.remove(0));
        Bundle extras = intent(words).getExtras();
        ContentValues values = new ContentValues();
        for (String key : extras.keySet()) {
            values.put(key, String.valueOf(extras.get(key)));
        }
        System.out.println("insert: " + app.getContentResolver().insert(uri, values));
    }

    private void call(List<String> words) {
        Uri uri = Uri.parse(words.remove(0));
        String method = words.remove(0);
        String arg = !words.isEmpty() && !words.get(0).startsWith("--") ? words.remove(0) : null;
        int caller = words.indexOf("--caller");
        // the app that calls, as the provider sees it, for this call only (without it no app: the host calls)
        String callingPackage = caller >= 0 ? words.remove(caller + 1) : null;
        // --caller and its value are taken out of words before intent() parses them, because
        // intent() rejects options it does not know.
        words.remove("--caller");
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(uri)) {
            if (client != null) {
                // The calling package is set on the local provider instance and stays set after
                // the client is closed; a later call without --caller resets it to null.
                shadowOf(client.getLocalContentProvider()).setCallingPackage(callingPackage);
            }
        }
        Intent holder = intent(words);
        Bundle out = app.getContentResolver().call(uri, method, arg, holder.getExtras());
        System.out.println("call " + method + ": " + bundle(out));
    }

    /** An account on the device, as a sign-in in the system's account settings leaves it. */
    private void account(List<String> words) {
        // Index 1 (the name) is removed first, so the type is still at index 0 for the second
        // removal. "account com.example.acct user1 --es k v" makes the account user1 of type
        // com.example.acct, with k as its user data.
        Account account = new Account(words.remove(1), words.remove(0));
        boolean added = AccountManager.get(app).addAccountExplicitly(account, null, intent(words).getExtras());
        System.out.println("account " + account.type + "/" + account.name + ": " + added);
    }

    /** settings put|get system|secure|global KEY [VALUE]: prints what the table then holds. */
    private void settings(List<String> words) {
        // Any table word other than system or secure is treated as global. The value is always
        // read back, so a put prints what the table stores.
        ContentResolver resolver = app.getContentResolver();
        boolean put = "put".equals(words.get(0));
        String table = words.get(1);
        String key = words.get(2);
        if (put && "system".equals(table)) {
            Settings.System.putString(resolver, key, words.get(3));
        } else if (put && "secure".equals(table)) {
            Settings.Secure.putString(resolver, key, words.get(3));
        } else if (put) {
            Settings.Global.putString(resolver, key, words.get(3));
        }
        String value = "system".equals(table) ? Settings.System.getString(resolver, key)
            : "secure".equals(table) ? Settings.Secure.getString(resolver, key)
            : Settings.Global.getString(resolver, key);
        System.out.println("settings " + table + " " + key + "=" + value);
    }

    /**
     * Parses am-style options in order, and each option consumes the words after it. An unknown
     * word or a missing value ends the step with an exception.
     */
    private Intent intent(List<String> words) {
        Intent intent = new Intent();
        for (int i = 0; i < words.size(); i++) {
            String w = words.get(i);
            switch (w) {
                case "-n":
                    String[] parts = words.get(++i).split("/", 2);
                    // "-n com.a/.Main" gives com.a.Main, "-n com.a/com.b.Main" gives com.b.Main,
                    // and "-n Main" with no slash puts the class name as given into the app's own
                    // package.
                    String cls = parts.length == 1 ? parts[0] : parts[1].startsWith(".") ? parts[0] + parts[1] : parts[1];
                    intent.setComponent(new ComponentName(parts.length == 1 ? app.getPackageName() : parts[0], cls));
                    break;
                case "-a":
                    intent.setAction(words.get(++i));
                    break;
                case "-d":
                    intent.setData(Uri.parse(words.get(++i)));
                    break;
                case "-c":
                    intent.addCategory(words.get(++i));
                    break;
                case "-f":
                    // Integer.decode accepts hex, so -f 0x10000000 works as well as the decimal
                    // value.
                    intent.setFlags(Integer.decode(words.get(++i)));
                    break;
                case "--es":
                    extra(intent, words.get(++i), words.get(++i));
                    break;
                case "--ei":
                    extra(intent, words.get(++i), Integer.parseInt(words.get(++i)));
                    break;
                case "--el":
                    extra(intent, words.get(++i), Long.parseLong(words.get(++i)));
                    break;
                case "--ez":
                    extra(intent, words.get(++i), Boolean.parseBoolean(words.get(++i)));
                    break;
                case "--ep":
                    extra(intent, words.get(++i), parcelable(words.get(++i), words.get(++i)));
                    break;
                case "--eu":
                    // --eu KEY LIST puts a list of URIs, parsed from LIST split at each comma.
                    ArrayList<Uri> uris = new ArrayList<>();
                    String key = words.get(++i);
                    Arrays.stream(words.get(++i).split(",")).map(Uri::parse).forEach(uris::add);
                    intent.putParcelableArrayListExtra(key, uris);
                    break;
                default:
                    throw new IllegalArgumentException("unknown intent option " + w);
            }
        }
        return intent;
    }

    /** A parcelable made from JSON. */
    private static android.os.Parcelable parcelable(String cls, String json) {
        // Gson fills an instance of the named class from the JSON, without calling the class's
        // Parcelable code. The result must be a Parcelable, else the cast fails.
        try {
            return (android.os.Parcelable) new com.google.gson.Gson().fromJson(json, Class.forName(cls));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + cls, e);
        }
    }

    /** An extra KEY, or for OUTER/INNER one inside the bundle extra OUTER. */
    private static void extra(Intent intent, String key, Object value) {
        // Only the first '/' splits the key. "--es data/name x" puts name=x into the bundle extra
        // data, and a later "--ei data/n 1" adds to that same bundle rather than replacing it.
        String[] keys = key.split("/", 2);
        Bundle values = new Bundle();
        values.putObject(keys[keys.length - 1], value);
        if (keys.length == 1) {
            intent.putExtras(values);
        } else {
            Bundle outer = intent.hasExtra(keys[0]) ? intent.getBundleExtra(keys[0]) : new Bundle();
            outer.putAll(values);
            intent.putExtra(keys[0], outer);
        }
    }

    private void report() throws Exception {
        Intent next;
        boolean newest = true;
        // Drains every activity the app started in this step. Only the first one handed out, the
        // newest, becomes lastStarted, and when none was started lastStarted keeps its earlier
        // value.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started activity" + (app.getPackageManager().resolveActivity(next, 0) == null
                ? " (resolves to nothing)" : "") + ": " + next + " extras " + bundle(next.getExtras()));
            // the host hands them out newest first
            lastStarted = newest ? next : lastStarted;
            newest = false;
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("started service: " + next);
        }
        Set<String> stopped = new LinkedHashSet<>();
        // Each stopped service is named by its component or by what its intent resolves to; an
        // intent that resolves to nothing adds "", which matches no service.
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            System.out.println("stopped service: " + next);
            ResolveInfo info = app.getPackageManager().resolveService(next, 0);
            stopped.add(next.getComponent() != null ? next.getComponent().getClassName()
                : info != null ? info.serviceInfo.name : "");
        }
        destroyStoppedServices(stopped);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast: " + sent);
        }
        // Broadcasts and the toast are cleared once printed, so each step reports only what it
        // caused.
        shadowOf(app).clearBroadcastIntents();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Dialog dialog = frontDialog();
        if (dialog != null) {
            System.out.println("dialog showing:");
            System.out.print(tree(dialog.getWindow().getDecorView(), 1, new StringBuilder()));
            screen(dialog.getWindow().getDecorView(), "dialog-" + step + ".png");
        }
    }

    /**
     * Prints a Bundle as {k=v, ...}, with object arrays written out element by element; the
     * separator goes in only after the opening brace. A null bundle prints "null".
     */
    private static String bundle(Bundle b) {
        if (b == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : b.keySet()) {
            Object value = b.get(key);
            sb.append(sb.length() > 1 ? ", " : "").append(key).append('=')
                .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return sb.append('}').toString();
    }

    /**
     * Runs the main looper for a while, as the device's main thread would, so that work that the app's
     * background threads post back (service connections, callbacks) is delivered.
     */
    private void idle() {
        // Each round advances the main looper's clock, draws a frame and then sleeps in real time,
        // which gives the app's own threads time to post back. An interrupt restores the thread's
        // flag and ends the wait early. The final idle() runs what is due at the current time
        // without moving the clock.
        for (int i = 0; i < SETTLE_ROUNDS; i++) {
            // The app's clock moves on with the wait, so its delayed posts come due as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SETTLE_MILLIS));
            frame();
            try {
                Thread.sleep(SETTLE_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the showing windows as the device's display does each frame (the host's windows have no surface),
     * so that what runs as they are drawn (a view's or a layout's animation, a drawable's cross-fade) moves
     * on with the clock to its end.
     */
    private void frame() {
        // Draws the current activity and the front dialog. A finishing activity is skipped, as is
        // a window that has not been laid out (zero width or height).
        for (Object window : new Object[] {current, frontDialog()}) {
            View decor = window instanceof Activity && !((Activity) window).isFinishing()
                ? ((Activity) window).getWindow().getDecorView()
                : window instanceof Dialog ? ((Dialog) window).getWindow().getDecorView() : null;
            if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
                loadPages(decor);
                draw(decor);
            }
        }
    }

    /**
     * As a device's WebView does (the host draws no page), the page that a web view was asked to load last is
     * fetched (an app's asset read) and its clients are told that it loaded, or that it failed.
     */
    private void loadPages(View view) {
        // Children are handled before the view itself. The map's put both records the URL and
        // returns the previous one, so a web view triggers these callbacks only when its last
        // requested URL changes; javascript: URLs never do.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
        String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
        if (url == null || url.startsWith("javascript:") || url.equals(pagesLoaded.put((WebView) view, url))) {
            return;
        }
        WebView web = (WebView) view;
        WebViewClient client = shadowOf(web).getWebViewClient();
        String failure = null;
        try {
            Uri uri = Uri.parse(url);
            if ("file".equals(uri.getScheme())) {
                app.getAssets().open(uri.getSchemeSpecificPart().replaceFirst("^/*android_asset/", "")).close();
            } else {
                // Any other URL is really requested over the network. A code of 400 or more fails
                // the load, and a URL whose connection is not HTTP fails through the
                // ClassCastException.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                connection.disconnect();
                failure = code < 400 ? null : "HTTP " + code;
            }
        } catch (IOException | ClassCastException e) {
            failure = e.toString();
        }
        boolean loaded = failure == null;
        // The clients hear onPageStarted, then progress 100 on success or onReceivedError on
        // failure, then onPageFinished, in that order, both when the load succeeds and when it
        // fails.
        if (client != null) {
            client.onPageStarted(web, url, null);
        }
        if (loaded && shadowOf(web).getWebChromeClient() != null) {
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        } else if (!loaded && client != null) {
            client.onReceivedError(web, new WebResourceRequest() {
                @Override public Uri getUrl() { return Uri.parse(url); }
                @Override public boolean isForMainFrame() { return true; }
                @Override public boolean isRedirect() { return false; }
                @Override public boolean hasGesture() { return false; }
                @Override public String getMethod() { return "GET"; }
                @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            }, new WebResourceError() {
                @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                @Override public CharSequence getDescription() { return "net::ERR_FAILED"; }
            });
        }
        if (client != null) {
            client.onPageFinished(web, url);
        }
        System.out.println("web page " + url + (loaded ? " loaded" : " failed: " + failure));
    }

    /**
     * Draws the window at the clock's time, as its frame, into the one bitmap kept for its size (a bitmap's and a
     * canvas's native memory goes only when the small Java heap is collected).
     */
    private Bitmap draw(View decor) {
        // The bitmap is erased to transparent before each draw, so nothing from an earlier window
        // of the same size remains. mDrawingTime is set to the current clock, so animations run
        // while drawing reach their state for that time.
        Bitmap bitmap = frames.computeIfAbsent(decor.getWidth() + "x" + decor.getHeight(),
            size -> Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        bitmap.eraseColor(0);
        canvas.setBitmap(bitmap);
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        decor.draw(canvas);
        return bitmap;
    }

    /**
     * Splits on whitespace outside single quotes, and the quotes themselves are dropped. "type
     * title 'a b'" gives type, title and "a b", and '' gives an empty word. There is no escape for
     * a quote inside a word.
     */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
                cur = cur == null ? new StringBuilder() : cur;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (cur != null) {
                    words.add(cur.toString());
                    cur = null;
                }
            } else {
                cur = (cur == null ? new StringBuilder() : cur).append(c);
            }
        }
        if (cur != null) {
            words.add(cur.toString());
        }
        return words;
    }

    /**
     * A view that is not VISIBLE is left out together with its children. Each line shows the
     * class, the id's entry name (or the hex id when it has no name), the size, the text, the
     * checked state and whether the view is disabled, indented two spaces per level.
     */
    private static String tree(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return sb.toString();
        }
        sb.append("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof CompoundButton) {
            sb.append(((CompoundButton) v).isChecked() ? " (on)" : " (off)");
        }
        if (!v.isEnabled()) {
            sb.append(" (disabled)");
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
        return sb.toString();
    }

    /**
     * A window that has not been laid out gives no file. The path is relative to the working
     * directory, so a Maven run writes under the module's target/app-run.
     */
    private void screen(View decor, String name) throws Exception {
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = draw(decor);
        File file = new File("target/app-run", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /** Runs the launcher outside surefire: java -Dlaunch=... -cp TEST_CLASS_PATH ...AppLauncher */
    public static void main(String[] args) {
        // Runs the whole session as one JUnit test and prints each failure's trace; the exit code
        // is 0 only when it passed.
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
