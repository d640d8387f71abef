/*
 * Wraps a view class that renders a JavaScript form and is loaded by reflection, and carries the
 * form's code path, module name, binding data and optional image file descriptors across a Parcel.
 * The view class and its methods are looked up once, under a lock, from the first of three class
 * names that loads. They are cached in static fields that all instances share. getInstantView or
 * upgrade then build and render the view, update re-sends the current binding data, and destroy
 * releases it. setEventHandler installs a Handler on the view whose messages come back through
 * forwardEvent into dispatchEvent, which either routes to an ability (event 100, throttled across
 * all providers) or sends a message to the form's provider (event 101). Routing builds an Intent
 * from JSON, applies system-application and same-bundle rules, and hands it to startAbility, which
 * may ask to dismiss the keyguard first.
 */
package com.huawei.ohos.localability;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.huawei.ohos.localability.base.form.AbilityStartManager;
import com.huawei.ohos.localability.base.form.FormPackageContextFactory;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantProvider implements Parcelable {
    /**
     * Rebuilds providers from a Parcel through the reading constructor; newArray answers a
     * negative size with null instead of throwing.
     */
    public static final Parcelable.Creator<InstantProvider> CREATOR = new Parcelable.Creator() {
        @Override
        public InstantProvider createFromParcel(Parcel in) {
            return new InstantProvider(in);
        }

        @Override
        public InstantProvider[] newArray(int size) {
            if (size < 0) {
                return null;
            }
            return new InstantProvider[size];
        }
    };

    /**
     * Candidate names of the view class: initReflection tries this one first, then CLASS_NAME,
     * then CLASS_NAME_OLD, and keeps the first that loads.
     */
    private static final String CLASS_NAME_OHOS = "ohos.ace.InstantView";

    private static final String CLASS_NAME = "com.huawei.ace.InstantView";

    private static final String CLASS_NAME_OLD = "com.huawei.ace.activity.InstantView";

    private static final String TAG = "InstantProvider";

    /**
     * Parcel marker meaning an image count and per-image records follow; states 0 and -1 carry no
     * image data, and any other value is logged with nothing more read or written.
     */
    private static final int IMAGE_DATA_STATE_ADDED = 1;

    /**
     * Reflection cache shared by every instance; filled once by initReflection and read without
     * locking, which the volatile fields allow.
     */
    private static volatile Class<?> instantViewClass;

    private static volatile Constructor<?> instantViewConstructor;

    private static volatile Constructor<?> instantViewDensityConstructor;

    private static volatile Method destroyMethod;

    /**
     * After a successful initReflection, exactly one of each render and update pair is set: the
     * newer image-aware signature if the view class declares it, else the legacy single-String
     * one.
     */
    private static volatile Method updateLegacyMethod;

    private static volatile Method updateWithImageDataMethod;

    private static volatile Method renderLegacyMethod;

    private static volatile Method renderMethod;

    private static volatile Method setEventHandlerMethod;

    /**
     * Stays null when the view class has no setMaxFontScale(float), in which case
     * updateMaxFontScale does nothing.
     */
    private static volatile Method setMaxFontScaleMethod;

    /**
     * Set only after every required member has been found, so a failed or partial lookup is tried
     * again on the next initReflection call.
     */
    private static volatile boolean reflectionInitialized = false;

    private static final Object reflectionLock = new Object();

    /**
     * Form whose animation the event handler copies before each dispatch; setEventHandler fills it
     * only while it is still null.
     */
    private Form userForm = null;

    /**
     * Cached view: once set, getInstantView returns it as it is, while upgrade and setView replace
     * it.
     */
    private View instantView;

    private boolean initializedData;

    private boolean upgraded;

    private int formWidth;

    private int formHeight;

    private String jsFormBindingData;

    private String jsFormCodePath = "";

    private String jsFormModuleName = "";

    /**
     * Read from the parcel in the constructor and written back by writeToParcel; it decides
     * whether image records follow.
     */
    private int imageDataState;

    /**
     * These three arrays are index-aligned: entry i of each describes the same image, in the map's
     * iteration order rather than parcel order; they stay null when no images were parcelled.
     */
    private String[] imageNames;

    private FileDescriptor[] imageFileDescriptors;

    /**
     * Image name mapped to the duplicated descriptor and its data size; the descriptors are held
     * here until closeImageDescriptors closes them.
     */
    private Map<String, Pair<ParcelFileDescriptor, Integer>> imageDataMap;

    private int[] imageDataSizes;

    /**
     * Uptime of the last accepted router event; it is static, so the 300 ms throttle applies
     * across every provider in the process.
     */
    private static long lastRouterTime = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null parcel leaves the
     * defaults set just above, with empty strings for code path and module name.
     */
    public InstantProvider(Parcel in) {
        this.initializedData = false;
        this.upgraded = false;
        this.jsFormBindingData = "";
        this.formWidth = 0;
        this.formHeight = 0;
        this.imageDataState = 0;
        if (in == null) {
            return;
        }
        this.jsFormModuleName = in.readString();
        this.jsFormCodePath = in.readString();
        this.initializedData = in.readInt() != 0;
        this.upgraded = in.readInt() != 0;
        this.jsFormBindingData = in.readString();
        Log.i(TAG, "InstantProvider create come, jsFormBindingData size is "
            + (this.jsFormBindingData == null ? 0 : this.jsFormBindingData.length()));
        this.imageDataState = in.readInt();
        switch (this.imageDataState) {
            case -1:
            case 0:
                // no image data follows for these states
                break;
            case IMAGE_DATA_STATE_ADDED:
                // Each image record is a file descriptor, an int data size and a String name, in
                // that order.
                int numberOfPictures = in.readInt();
                this.imageDataMap = new HashMap<String, Pair<ParcelFileDescriptor, Integer>>();
                for (int i = 0; i < numberOfPictures; i++) {
                    ParcelFileDescriptor fd;
                    try {
                        ParcelFileDescriptor pfd = in.readFileDescriptor();
                        if (pfd == null) {
                            // The size and name are still read inside the log message, so after a
                            // skipped entry the parcel position sits on the next record.
                            Log.e(TAG, "readFileDescriptor from parcel is null! data length is: " + in.readInt()
                                + ", picName is: " + in.readString());
                            continue;
                        }
                        // dup gives this object its own descriptor, which closeImageDescriptors
                        // later closes.
                        fd = pfd.dup();
                    } catch (IOException ioException) {
                        Log.e(TAG, "dup FileDescriptor fail! exception: " + ioException.toString()
                            + " data length is: " + in.readInt() + ", picName is: " + in.readString());
                        continue;
                    }
                    Pair<ParcelFileDescriptor, Integer> fdDataPair = Pair.create(fd, in.readInt());
                    // The name is read after the size, matching the write order; a repeated name
                    // replaces the earlier map entry, so the arrays below hold one slot per
                    // distinct name.
                    this.imageDataMap.put(in.readString(), fdDataPair);
                }
                Log.i(TAG, "number of image data to add is " + numberOfPictures);
                if (this.imageDataMap != null) {
                    // Flattens the map into the arrays passed to render and to the image-aware
                    // update; for example records named a and b give arrays of length two, with
                    // a's size and descriptor at the same index as a's name.
                    int idx = 0;
                    int imageNumber = this.imageDataMap.size();
                    this.imageNames = new String[imageNumber];
                    this.imageFileDescriptors = new FileDescriptor[imageNumber];
                    this.imageDataSizes = new int[imageNumber];
                    for (Map.Entry<String, Pair<ParcelFileDescriptor, Integer>> entry : this.imageDataMap.entrySet()) {
                        this.imageNames[idx] = entry.getKey();
                        this.imageFileDescriptors[idx] = entry.getValue().first.getFileDescriptor();
                        this.imageDataSizes[idx] = entry.getValue().second;
                        Log.i(TAG, "add data[" + idx + "], size: " + this.imageDataSizes[idx]);
                        idx++;
                    }
                }
                break;
            default:
                Log.e(TAG, "unexpected imageDataState: " + this.imageDataState);
        }
    }

    /**
     * Closes each descriptor held in the map, logging and carrying on past a failed close or a
     * null entry, then empties the map; update calls it right after the image-aware update, so the
     * parcelled images serve one update.
     */
    private void closeImageDescriptors() throws IOException {
        if (this.imageDataMap != null && !this.imageDataMap.isEmpty()) {
            for (Map.Entry<String, Pair<ParcelFileDescriptor, Integer>> entry : this.imageDataMap.entrySet()) {
                ParcelFileDescriptor fd = entry.getValue().first;
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException ioException) {
                        Log.e(TAG, "close FileDescriptor fail! picName: " + entry.getKey() + ", data size: "
                            + entry.getValue().second + ", fail reason: " + ioException.toString());
                        continue;
                    }
                    Log.i(TAG, "close file descriptors in map, picName: " + entry.getKey() + ", data size: "
                        + entry.getValue().second);
                } else {
                    Log.e(TAG, "fd in map is null, picName: " + entry.getKey() + ", data size: "
                        + entry.getValue().second);
                }
            }
            Log.i(TAG, "Done close file descriptors in map, number of fd closed is " + this.imageDataMap.size());
            this.imageDataMap.clear();
        }
    }

    private void updateMaxFontScale(Context context, String bundleName, View view) {
        // The 1.45 cap applies only when a bundle name is given, the view class declares
        // setMaxFontScale, and FormPackageContextFactory.isOhosApp returns false for that bundle;
        // invocation failures are only logged.
        if (bundleName != null && setMaxFontScaleMethod != null && !FormPackageContextFactory.isOhosApp(context,
            bundleName)) {
            try {
                setMaxFontScaleMethod.invoke(view, 1.45f);
            } catch (IllegalAccessException exception) {
                Log.e(TAG, "fail to update instant view max font scale: " + exception.getLocalizedMessage());
            } catch (InvocationTargetException exception) {
                Log.e(TAG, "fail to update instant view max font scale: " + exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Dispatches form widget JS Event.
     *
     * @param params   indicate js param
     * @param event    indicate js event type
     * @param context  indicate context
     * @param userForm indicate form
     */
    private void dispatchEvent(String params, int event, Context context, Form userForm) {
        String packageName;
        String abilityName;
        boolean selfPermitted = false;
        // Event 100 is a router request and 101 a message to the form provider; any other value is
        // logged and dropped.
        if (event == 100) {
            long currentTime = SystemClock.uptimeMillis();
            // Throttle example: with lastRouterTime 1000, an event at 1200 is 200 ms later and is
            // ignored without moving lastRouterTime, while one at 1350 is accepted and records
            // 1350; a time not after the last one is accepted too.
            if (currentTime <= lastRouterTime || currentTime - lastRouterTime >= 300) {
                selfPermitted = false;
            } else {
                selfPermitted = true;
                Log.i(TAG, "The time interval between current router event and the previous is less than " +
                    "300ms, ignore current");
            }
            if (!selfPermitted) {
                lastRouterTime = currentTime;
            } else {
                return;
            }
            try {
                JSONObject jsonParams = new JSONObject(params);
                // Without a want object the JSON must carry abilityName, and its params value, if
                // present, travels as a String extra.
                if (jsonParams.isNull("want")) {
                    if (jsonParams.isNull("abilityName")) {
                        Log.e(TAG, "param illegal, abilityName not exist");
                        return;
                    }
                    // selfPermitted is reused here: it now holds whether neither of the
                    // not-component keys is true, and if so the form's own bundle is the target.
                    selfPermitted = allowsRouting(jsonParams);
                    if (selfPermitted) {
                        packageName = userForm.getBundleName();
                    } else {
                        // Otherwise the target is the related bundle, falling back to the original
                        // bundle when the related one is null or empty.
                        packageName = userForm.getRelatedBundleName();
                        if (packageName == null || packageName.isEmpty()) {
                            packageName = userForm.getOriginalBundleName();
                        }
                    }
                    // Routing to a non-empty related bundle is allowed as is; routing to the
                    // original bundle requires that package to be a system application.
                    if (!selfPermitted) {
                        boolean isRelated = userForm.getRelatedBundleName() != null && !userForm
                            .getRelatedBundleName().isEmpty();
                        if (!isRelated && !isSystemApplication(context, packageName)) {
                            Log.w(TAG, "not system application, cannot mixture package router");
                            return;
                        }
                    }
                    abilityName = jsonParams.getString("abilityName");
                    Log.i(TAG, "router event, bundleName: " + packageName + ", abilityName: " + abilityName);

                    Intent intent = createComponentIntent(packageName, abilityName);
                    addFormExtras(userForm, intent);
                    if (!jsonParams.isNull("params")) {
                        intent.putExtra("params", jsonParams.getString("params"));
                    }
                    startAbility(userForm, selfPermitted, intent, context);
                } else {
                    Log.i(TAG, "router event with want");
                    // The want branch returns here, so it, like the early returns above, skips
                    // notifyFormEvent.
                    routeWant(context, jsonParams, userForm);
                    return;
                }
            } catch (JSONException exception) {
                // Parse and start failures are only logged; the form is still notified below.
                Log.e(TAG, "parse param failed, err: " + exception.getMessage());
            } catch (ActivityNotFoundException exception) {
                Log.e(TAG, "start ability failed, err: " + exception.getMessage());
            } catch (SecurityException exception) {
                Log.e(TAG, "start ability failed, err: " + exception.getMessage());
            }
            AbilityFormProxy.getInstance().notifyFormEvent(userForm);
        } else if (event == 101) {
            try {
                // The event JSON must carry a params string, which is forwarded under the message
                // key to requestForm for this form's id; nothing is sent when userForm is null.
                String innerParams = new JSONObject(params).getString("params");
                Intent intent = new Intent();
                intent.putExtra("ohos.extra.param.key.message", innerParams);
                if (userForm != null) {
                    Log.i(TAG, "requestForm formId: " + userForm.getId());
                    AbilityFormProxy.getInstance().requestForm(userForm.getId(), intent);
                }
            } catch (JSONException jsonException) {
                Log.e(TAG, "parse param failed");
            } catch (FormException formException) {
                Log.e(TAG, "parse param failed");
            }
            // Runs even when parsing or the request failed.
            AbilityFormProxy.getInstance().notifyFormEvent(userForm);
        } else {
            Log.e(TAG, "wrong event type");
        }
    }

    /**
     * Used for forms whose bundle is a system application. A non-empty abilityName gives an
     * explicit component in bundleName, which defaults to the form's bundle; otherwise, or if
     * reading those keys fails, a bare Intent is resolved only from the want fields applied below.
     */
    private void routeExplicitWant(JSONObject jsonobject, Form form, Context currentContext,
        boolean selfPermitted) {
        Intent currentIntent = null;
        String abilityName;
        try {
            boolean abilityNameIsNull = jsonobject.isNull("abilityName");
            if (!abilityNameIsNull && !jsonobject.getString("abilityName").isEmpty()) {
                abilityName = jsonobject.getString("abilityName");
                String packageName = form.getBundleName();
                boolean bundleNameIsNull = jsonobject.isNull("bundleName");
                if (!bundleNameIsNull) {
                    packageName = jsonobject.getString("bundleName");
                }
                currentIntent = createComponentIntent(packageName, abilityName);
                Log.i(TAG, "explicit router event, bundleName: " + packageName + ", abilityName: " + abilityName);
            }
        } catch (JSONException exception) {
            Log.e(TAG, "get json value failed, err: " + exception.getMessage());
        }
        if (currentIntent == null) {
            currentIntent = new Intent();
        }
        addFormExtras(form, currentIntent);
        applyWantFields(jsonobject, currentIntent);
        startAbility(form, selfPermitted, currentIntent, currentContext);
    }

    /**
     * abilityName is used as the component's class name inside packageName.
     */
    private Intent createComponentIntent(String packageName, String abilityName) {
        ComponentName name = new ComponentName(packageName, abilityName);
        Intent currentIntent = new Intent();
        currentIntent.setComponent(name);
        return currentIntent;
    }

    /**
     * Forms from non-system bundles may only route explicitly and only inside their own bundle: a
     * missing or empty abilityName, or a bundleName different from the form's, stops routing with
     * a log; accepted intents start with selfPermitted true.
     */
    private void routeThirdPartyWant(JSONObject jsonobject, Form form, Context currentContext) {
        try {
            boolean abilityNameIsNull = jsonobject.isNull("abilityName");
            if (abilityNameIsNull || jsonobject.getString("abilityName").isEmpty()) {
                Log.e(TAG, "third party form not support implicit router");
                return;
            }
            String rawPackageName = form.getBundleName();
            String abilityName = jsonobject.getString("abilityName");
            String packageName = form.getBundleName();
            boolean bundleNameIsNull = jsonobject.isNull("bundleName");
            if (!bundleNameIsNull) {
                packageName = jsonobject.getString("bundleName");
            }
            if (!packageName.equals(rawPackageName)) {
                Log.e(TAG, "third party form not support router to other App");
                return;
            }
            Intent currentIntent = createComponentIntent(packageName, abilityName);
            addFormExtras(form, currentIntent);
            applyWantFields(jsonobject, currentIntent);
            startAbility(form, true, currentIntent, currentContext);
        } catch (JSONException exception) {
            Log.e(TAG, "get json value failed, err: " + exception.getMessage());
        }
    }

    /**
     * Tags the intent with the form's ids under two keys so the started ability can identify the
     * form; a null argument is logged and ignored.
     */
    private void addFormExtras(Form userForm, Intent intent) {
        if (userForm == null || intent == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }
        intent.putExtra(AbilityFormUtils.PARAM_FORM_ID_KEY, userForm.getFormID());
        intent.putExtra("ohos.extra.param.key.form_identity", userForm.getId());
    }

    /**
     * Animation options come from the form's FormAnimation, asked first with the target package
     * and, when that yields null or the intent has no component, with no argument.
     */
    private void startAbility(Form userForm, boolean selfPermitted, Intent intent, Context context) {
        if (userForm == null || intent == null || context == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }
        Log.i(TAG, "routerGo formId: " + userForm.getId());
        FormAnimation formAnimation = userForm.getAnimation();
        ActivityOptions activityOptions = null;
        if (formAnimation != null) {
            if (intent.getComponent() != null) {
                activityOptions = userForm.getAnimation().onGetAnimation(intent.getComponent().getPackageName());
            }
            if (activityOptions == null) {
                Log.i(TAG, "return null, onGetAnimation no send bundleName");
                activityOptions = userForm.getAnimation().onGetAnimation();
            }
        }

        try {
            // Starts directly when self-permitted and AbilityStartManager accepts this intent, or
            // when the screen is unlocked; otherwise the start goes through
            // requestDismissKeyguard2 with the same options.
            if ((selfPermitted && AbilityStartManager.getInstance().canStartAbility(intent)) || FormUtils
                .isScreenUnlocked(context)) {
                FormUtils.startAbility(context, intent, activityOptions, selfPermitted);
            } else {
                FormUtils.requestDismissKeyguard2(context, userForm, intent, activityOptions, selfPermitted, 2);
            }
        } catch (FormException ex) {
            Log.e(TAG, "start local ability failed, err: " + ex.getMessage());
        }
        // Recorded after any start attempt, including one that threw FormException.
        UseRecordUtil.addUsageRecord(userForm);
    }

    /**
     * The allowsRouting result is taken from the outer params, not from the want object. A form
     * bundle that is not a system application, or cannot be found, must pass allowsRouting and
     * goes through routeThirdPartyWant; a system one uses routeExplicitWant with that result as
     * selfPermitted.
     */
    private void routeWant(Context context, JSONObject jsonParams, Form userForm) {
        String currentPackageName = userForm.getBundleName();
        try {
            boolean selfPermitted = allowsRouting(jsonParams);
            JSONObject jsonobject = jsonParams.getJSONObject("want");
            boolean isSelf = isSystemApplication(context, currentPackageName);
            if (!isSelf) {
                if (!selfPermitted) {
                    Log.w(TAG, "third party app not support router to notOHOS app");
                    return;
                }
                routeThirdPartyWant(jsonobject, userForm, context);
            } else {
                routeExplicitWant(jsonobject, userForm, context, selfPermitted);
            }
        } catch (JSONException exception) {
            Log.w(TAG, "exception occur when router event parse want, err: " + exception.getMessage());
        }
    }

    /**
     * Copies want fields onto the intent: action, uri and type only when non-empty, entities as
     * categories and parameters as String extras. A JSONException stops at the failing field and
     * keeps those already applied.
     */
    private void applyWantFields(JSONObject jsonobject, Intent intent) {
        if (jsonobject == null || intent == null) {
            Log.e(TAG, "params cannot be null!");
            return;
        }

        try {
            if (!jsonobject.isNull("action") && !jsonobject.getString("action").isEmpty()) {
                intent.setAction(jsonobject.getString("action"));
            }
            if (!jsonobject.isNull("uri") && !jsonobject.getString("uri").isEmpty()) {
                intent.setData(Uri.parse(jsonobject.getString("uri")));
            }

            if (!jsonobject.isNull("type") && !jsonobject.getString("type").isEmpty()) {
                intent.setType(jsonobject.getString("type"));
            }

            if (!jsonobject.isNull("flag")) {
                int flags = jsonobject.getInt("flag");
                // The four URI grant flags are stripped before adding; for example flag 0x10000043
                // (new task plus read, write and persistable grants) adds only 0x10000000.
                flags &= ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                intent.addFlags(flags);
            }

            if (!jsonobject.isNull("entities")) {
                JSONArray jsonarray = jsonobject.getJSONArray("entities");
                for (int i = 0; i < jsonarray.length(); i++) {
                    intent.addCategory(jsonarray.getString(i));
                }
            }

            if (!jsonobject.isNull("parameters")) {
                JSONObject parameters = jsonobject.getJSONObject("parameters");
                for (Iterator<String> it = parameters.keys(); it.hasNext();) {
                    String s = it.next();
                    // org.json getString coerces non-String values, so a parameter with the number
                    // 5 becomes the String extra "5".
                    intent.putExtra(s, parameters.getString(s));
                }
            }
        } catch (JSONException exception) {
            Log.e(TAG, "get want content failed, err: " + exception.getMessage());
        }
    }

    /**
     * True when either system flag is set; a null context or package manager, or an unknown
     * package, gives false.
     */
    private boolean isSystemApplication(Context context, String packageName) {
        if (context == null || context.getPackageManager() == null) {
            Log.w(TAG, "context is null or get package manager failed");
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
                || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.w(TAG, "cannot judge is system application: " + nameNotFoundException.getMessage());
        }
        return false;
    }

    /**
     * Both keys default to routable: the result is false only when notHarmonyOsComponent or
     * notOHOSComponent is present and true, so {"notOHOSComponent": true} gives false and {} gives
     * true.
     */
    private boolean allowsRouting(JSONObject routerParams) throws JSONException {
        boolean isHarmonyOsComponent = true;
        if (!routerParams.isNull("notHarmonyOsComponent")) {
            isHarmonyOsComponent = !routerParams.getBoolean("notHarmonyOsComponent");
        }
        boolean isOhosComponent = true;
        if (!routerParams.isNull("notOHOSComponent")) {
            isOhosComponent = !routerParams.getBoolean("notOHOSComponent");
        }
        return isHarmonyOsComponent && isOhosComponent;
    }

    /**
     * Static accessor the anonymous Handler in setEventHandler uses to reach this provider's
     * stored form.
     */
    public static Form getProviderForm(InstantProvider provider) {
        return provider.userForm;
    }

    /**
     * Entry point from the Handler back into this provider's private dispatchEvent.
     */
    public static void forwardEvent(InstantProvider provider, String params, int event, Context context,
        Form userForm) {
        provider.dispatchEvent(params, event, context, userForm);
    }

    /**
     * Double-checked lazy setup: the volatile flag is read once without the lock and again inside
     * it, so only one thread performs the lookups. If no candidate class loads it returns quietly
     * without setting the flag; a missing legacy render or update, destroy, setEventHandler or
     * three-argument constructor throws NoSuchMethodException to the caller, and the next call
     * retries.
     */
    private static void initReflection() throws ClassNotFoundException, NoSuchMethodException {
        if (reflectionInitialized) {
            return;
        }
        synchronized (reflectionLock) {
            if (reflectionInitialized) {
                return;
            }
            if (!tryLoadInstantViewClass(CLASS_NAME_OHOS)) {
                Log.w(TAG, "Failed to reflect class of InstantView using CLASS_NAME_OHOS, reflect CLASS_NAME");
                if (!tryLoadInstantViewClass(CLASS_NAME)) {
                    Log.w(TAG, "Failed to reflect class of InstantView using CLASS_NAME, reflect CLASS_NAME_OLD");
                    if (!tryLoadInstantViewClass(CLASS_NAME_OLD)) {
                        Log.w(TAG, "Failed to reflect class of InstantView using CLASS_NAME_OLD, "
                            + "please check!");
                        return;
                    }
                }
            }
            try {
                renderMethod = instantViewClass.getDeclaredMethod(
                    "render", String.class, int.class, int.class, String[].class, int[].class,
                    FileDescriptor[].class);
            } catch (NoSuchMethodException exception) {
                Log.w(TAG, "Failed to reflect new interface of render, choose old one");
                renderLegacyMethod = instantViewClass.getDeclaredMethod("render", String.class);
            }
            try {
                updateWithImageDataMethod = instantViewClass.getDeclaredMethod("updateInstantData",
                    String.class, String[].class, int[].class, FileDescriptor[].class);
            } catch (NoSuchMethodException exception) {
                Log.w(TAG, "Failed to reflect new interface of update, choose old one");
                updateLegacyMethod = instantViewClass.getDeclaredMethod("updateInstantData", String.class);
            }

            try {
                setMaxFontScaleMethod = instantViewClass.getDeclaredMethod("setMaxFontScale", float.class);
            } catch (NoSuchMethodException exception) {
                Log.w(TAG, "Failed to reflect new interface of setFontScale");
            }

            destroyMethod = instantViewClass.getDeclaredMethod("destroy");
            setEventHandlerMethod = instantViewClass.getDeclaredMethod("setEventHandler", Handler.class);
            instantViewConstructor = instantViewClass.getConstructor(Context.class, String.class, String.class);
            reflectionInitialized = true;
        }
    }

    /**
     * On success stores the class in the shared static field; on failure leaves that field
     * unchanged.
     */
    private static boolean tryLoadInstantViewClass(String className) {
        try {
            instantViewClass = Class.forName(className);
            return true;
        } catch (ClassNotFoundException exception) {
            return false;
        }
    }

    /**
     * Set JavaScript form code path.
     *
     * @param jsFormCodePath JavaScript form locate path
     */
    public void setJsFormCodePath(String jsFormCodePath) {
        // Read when a view is constructed, so a change after the view exists does not reach that
        // view.
        this.jsFormCodePath = jsFormCodePath;
    }

    /**
     * Set JavaScript form module name.
     *
     * @param jsFormModuleName JavaScript form module name
     */
    public void setJsFormModuleName(String jsFormModuleName) {
        // Like the code path, read only when a view is constructed.
        this.jsFormModuleName = jsFormModuleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needs a view from getInstantView, upgrade or setView; reflection failures are logged, not
     * thrown.
     */
    public void destroy() {
        if (this.instantView == null) {
            Log.e(TAG, "fail to destroy instant view due to view is null");
            return;
        }
        try {
            initReflection();
            destroyMethod.invoke(this.instantView);
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "fail to invoke instant view destroy method: " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "fail to invoke instant view destroy method: " + exception.getMessage());
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "fail to invoke instant view destroy method: " + exception.getMessage());
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "fail to invoke instant view destroy method: " + exception.getMessage());
        }
    }

    /**
     * Get form instant view
     *
     * @param context context
     * @param bundleName owner bundle name
     * @param fontScale view density
     * @return view object
     */
    public View getInstantView(Context context, String bundleName, float fontScale) {
        // Once built, the view is returned unchanged on later calls whatever the arguments.
        if (this.instantView != null) {
            return this.instantView;
        }
        try {
            initReflection();
            Log.i(TAG, "start get instantView, density: " + fontScale);
            Object view;
            // A positive value selects the constructor that also takes a Float, looked up again on
            // each call; zero or negative uses the cached three-argument constructor.
            if (fontScale > 0) {
                if (instantViewClass == null) {
                    Log.e(TAG, "instantViewClass is null");
                    return null;
                }
                instantViewDensityConstructor = instantViewClass.getConstructor(Context.class, String.class,
                    String.class, Float.class);
                view = instantViewDensityConstructor.newInstance(context, this.jsFormCodePath, this.jsFormModuleName,
                    fontScale);
            } else {
                view = instantViewConstructor.newInstance(context, this.jsFormCodePath, this.jsFormModuleName);
            }
            if (view instanceof View) {
                updateMaxFontScale(context, bundleName, (View) view);
                // The newer render also gets the size from setFormSize and the image arrays; the
                // legacy render gets only the binding data.
                if (renderMethod != null) {
                    renderMethod.invoke(view, this.jsFormBindingData, this.formWidth, this.formHeight,
                        this.imageNames, this.imageDataSizes, this.imageFileDescriptors);
                } else {
                    renderLegacyMethod.invoke(view, this.jsFormBindingData);
                }
                this.instantView = (View) view;
                return this.instantView;
            } else {
                Log.e(TAG, "instant view is not view class");
                return null;
            }
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "fail to create instant view class: " + exception.getMessage());
        } catch (InstantiationException exception) {
            Log.e(TAG, "fail to create instant view class: " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "fail to create instant view class: " + exception.getMessage());
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "fail to create instant view class: " + exception.getMessage());
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "fail to create instant view class: " + exception.getMessage());
        }
        return null;
    }

    /**
     * Get current form JavaScript form code path.
     *
     * @return JavaScript form code path
     */
    public String getJsFormCodePath() {
        return this.jsFormCodePath;
    }

    /**
     * Get current form JavaScript form module name.
     *
     * @return JavaScript form module name
     */
    public String getJsFormModuleName() {
        return this.jsFormModuleName;
    }

    public Form getUserForm() {
        return this.userForm;
    }

    public boolean hasUpgrade() {
        return this.upgraded;
    }

    public boolean isInitializedData() {
        return this.initializedData;
    }

    /**
     * Also runs initReflection; false when no candidate class loaded or a required member was not
     * found.
     */
    public boolean isInstantView(View view) {
        try {
            initReflection();
            if (instantViewClass == null) {
                return false;
            }
            return instantViewClass.isInstance(view);
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "fail to judgments instanceof instantView");
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "fail to judgments instanceof instantView");
        }
        return false;
    }

    /**
     * Needs the view to exist and both arguments to be non-null. The no-argument Handler binds to
     * the calling thread's Looper, so this must run on a thread that has one.
     */
    public void setEventHandler(final Context context, final Form userForm) {
        if (this.instantView == null) {
            Log.e(TAG, "fail to setEventHandler due to view is null");
            return;
        }
        if (context == null || userForm == null) {
            Log.e(TAG, "fail to setEventHandler due to context or form is null");
            return;
        }

        if (this.userForm == null) {
            this.userForm = userForm;
        }

        try {
            Handler eventHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Before each dispatch, copies the animation of the provider's stored form
                    // onto the handler's form, so startAbility uses it.
                    if (InstantProvider.getProviderForm(InstantProvider.this) != null) {
                        new StringBuilder("user form animation is ").append(
                            InstantProvider.getProviderForm(InstantProvider.this).getAnimation() == null ? "null"
                                : "not null").toString();
                        userForm.setAnimation(InstantProvider.getProviderForm(InstantProvider.this).getAnimation());
                    }

                    Object params = msg.obj;
                    // Messages carry the JSON params as a String in obj and the event type in
                    // what; any other obj is dropped.
                    if (!(params instanceof String)) {
                        return;
                    }
                    String jsonParams = (String) params;
                    int eventType = msg.what;
                    Log.i(TAG, "event type is: " + eventType);
                    InstantProvider.forwardEvent(InstantProvider.this, jsonParams, eventType, context, userForm);
                }
            };
            initReflection();
            setEventHandlerMethod.invoke(this.instantView, eventHandler);
            Log.i(TAG, "setEventHandler handler: true formId: " + userForm.getId());
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "fail to invoke setEventHandler method");
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "fail to invoke setEventHandler method");
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "fail to invoke setEventHandler method");
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "fail to invoke setEventHandler method");
        }
    }

    /**
     * Width and height reach only the newer render in getInstantView and upgrade, so set them
     * before the view is built.
     */
    public void setFormSize(int width, int height) {
        this.formWidth = width;
        this.formHeight = height;
    }

    public void setUserForm(Form userForm) {
        this.userForm = userForm;
    }

    /**
     * Replaces the cached view, so getInstantView returns this view without rendering it.
     */
    public void setView(View view) {
        this.instantView = view;
    }

    /**
     * Re-sends the current binding data to the existing view. The image-aware path is preferred
     * and closes the image descriptors afterwards; the legacy path sends only the binding data.
     */
    public void update() {
        if (this.instantView == null) {
            Log.e(TAG, "fail to update instant view due to view is null");
            return;
        }
        new StringBuilder("update instant view due to view: ").append(
            this.jsFormBindingData).toString();
        try {
            initReflection();
            if (updateWithImageDataMethod != null) {
                Log.i(TAG, "updateWithImageData != null");
                updateWithImageDataMethod.invoke(this.instantView, this.jsFormBindingData, this.imageNames,
                    this.imageDataSizes, this.imageFileDescriptors);
                closeImageDescriptors();
            } else if (updateLegacyMethod != null) {
                Log.i(TAG, "update != null");
                updateLegacyMethod.invoke(this.instantView, this.jsFormBindingData);
            } else {
                Log.e(TAG, "fail to find any matching instant view update method");
            }
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "fail to invoke instant view update method");
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "fail to invoke instant view update method");
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "fail to invoke instant view update method");
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "fail to invoke instant view update method");
        } catch (IOException exception) {
            Log.e(TAG, "fail to invoke instant view update method");
        }
    }

    /**
     * Always builds a new view with the three-argument constructor and the newer render when
     * available, otherwise the legacy one, and replaces any cached view.
     */
    public View upgrade(Context context, String bundleName) {
        try {
            initReflection();
            Object view = instantViewConstructor.newInstance(context, this.jsFormCodePath, this.jsFormModuleName);
            // A non-View result returns null and keeps the previous cached view.
            if (view instanceof View) {
                updateMaxFontScale(context, bundleName, (View) view);
                if (renderMethod != null) {
                    renderMethod.invoke(view, this.jsFormBindingData, this.formWidth, this.formHeight,
                        this.imageNames, this.imageDataSizes, this.imageFileDescriptors);
                } else {
                    renderLegacyMethod.invoke(view, this.jsFormBindingData);
                }
                this.instantView = (View) view;
                return this.instantView;
            } else {
                return null;
            }
        } catch (IllegalAccessException exception) {
            Log.e(TAG, "fail to invoke instant view upgrade method: " + exception.getMessage());
        } catch (InstantiationException exception) {
            Log.e(TAG, "fail to invoke instant view upgrade method: " + exception.getMessage());
        } catch (InvocationTargetException exception) {
            Log.e(TAG, "fail to invoke instant view upgrade method: " + exception.getMessage());
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "fail to invoke instant view upgrade method: " + exception.getMessage());
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "fail to invoke instant view upgrade method: " + exception.getMessage());
        }
        return null;
    }

    /**
     * Field order must match the reading constructor: module name, code path, two flags as 1 or 0,
     * binding data, image state, then any image records.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out == null) {
            return;
        }

        out.writeString(this.jsFormModuleName);
        out.writeString(this.jsFormCodePath);
        out.writeInt(this.initializedData ? 1 : 0);
        out.writeInt(this.upgraded ? 1 : 0);
        out.writeString(this.jsFormBindingData);
        out.writeInt(this.imageDataState);
        switch (this.imageDataState) {
            case -1:
            case 0:
                // no image data is written for these states
                break;
            case IMAGE_DATA_STATE_ADDED:
                // With state 1 and no images, nothing follows the state and the method returns
                // early.
                if (this.imageDataMap == null || this.imageDataMap.isEmpty()) {
                    Log.e(TAG, "jsImageDataMap is null or empty when IMAGE_DATA_STATE_ADDED");
                    return;
                } else {
                    // Writes the count, then for each entry its descriptor, size and name, the
                    // order in which the constructor reads them back.
                    out.writeInt(this.imageDataMap.size());
                    for (Map.Entry<String, Pair<ParcelFileDescriptor, Integer>> entry : this.imageDataMap.entrySet()) {
                        out.writeFileDescriptor(entry.getValue().first.getFileDescriptor());
                        out.writeInt(entry.getValue().second);
                        out.writeString(entry.getKey());
                    }
                    Log.i(TAG, "Done add image data to parcel," +
                        " number of image is : " + this.imageDataMap.size());
                }
                break;
            default:
                Log.e(TAG, "unexpected imageDataState: " + this.imageDataState);
        }
    }
}
