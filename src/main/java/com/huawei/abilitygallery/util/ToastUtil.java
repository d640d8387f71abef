package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.android.widget.ToastEx;

/**
 * Toast Util class
 *
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";

    /**
     * Bound to the main looper so toasts requested from any thread are created and shown on the UI
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final int FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS = 0x080;

    /**
     * Only one toast is kept at a time; each new toast cancels the previous one so messages
     * replace each other instead of queueing.
     */
    private static Toast sToast = null;

    /**
     * -1 means no throttled toast has been shown yet, so the first nonsequenceToastShortMsg call
     * always passes the interval check.
     */
    private static long sLastToastTime = -1;

    private ToastUtil() {
    }

    /**
     * Set Toast Text Gravity Center
     *
     * @param toast {@link android.widget.Toast}
     */
    private static void setToastTextGravityCenter(Toast toast) {
        // Set the text to be centered on the toast.
        int elements = android.content.res.Resources.getSystem().getIdentifier("message", "id", "android");
        // Looks up the platform "message" TextView by resource name; if it is not found, the text
        // keeps its default gravity.
        // A text toast of API 30 and later has no view to look into.
        if (toast.getView() == null) {
            return;
        }
        TextView text = toast.getView().findViewById(elements);
        if (null != text) {
            text.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Only drops the view and the reference, without cancelling; showToast cancels first, so a
     * visible toast is dismissed before it is released.
     */
    public static void destoryToast() {
        if (null != sToast) {
            sToast.setView(null);
            sToast = null;
        }
    }

    public static void toastShortMsg(Context context, String msg) {
        // A null context or an empty message is rejected here, so nothing is posted to the
        // handler.
        if (context == null || TextUtils.isEmpty(msg)) {
            FaLog.error(TAG, "context or msg is invalid");
            return;
        }
        makeAndShowToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The resource-id variants skip the early check; the context is checked later, on the main
     * thread.
     */
    public static void toastShortMsg(Context context, int resId) {
        makeAndShowToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void toastLongMsg(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            FaLog.error(TAG, "context or msg is invalid");
            return;
        }
        makeAndShowToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void toastLongMsg(Context context, int resId) {
        makeAndShowToast(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * Unlike the other entry points, this shows directly on the calling thread instead of posting
     * to the handler, so the caller must be on a Looper thread.
     */
    public static void toastLongMsgFinishService(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    private static void makeAndShowToast(final Context context, final String toastText, final int duration) {
        // The context is captured by the posted lambda and held until the main thread runs it.
        HANDLER.post(() -> showToast(context, toastText, duration));
    }

    private static void makeAndShowToast(final Context context, final int stringId, final int duration) {
        HANDLER.post(() -> showToast(context, stringId, duration));
    }

    /**
     * Control toast display within the intervalTime(ms)
     *
     * @param context      running context of APK
     * @param resId        resource id of resources/value/strings
     * @param intervalTime time interval between the output of Toast
     */
    public static void nonsequenceToastShortMsg(Context context, int resId, long intervalTime) {
        long currentTime = System.currentTimeMillis();
        // The two overloads share sLastToastTime, so a text toast also throttles a resource toast.
        // With intervalTime 2000, a last toast at 1000 and now at 2500, the gap is 1500 < 2000, so
        // the call is dropped. The timestamp is not updated, so the window counts from the last
        // toast actually shown.
        if ((currentTime - sLastToastTime) < intervalTime) {
            FaLog.error(TAG, "(currentTime - sLastToastTime) < intervalTime");
        } else {
            sLastToastTime = currentTime;
            makeAndShowToast(context, resId, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Control toast display within the intervalTime(ms)
     *
     * @param context      running context of APK
     * @param toastText    display statement of Toast
     * @param intervalTime time interval between the output of Toast
     */
    public static void nonsequenceToastShortMsg(Context context, String toastText, long intervalTime) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - sLastToastTime) < intervalTime) {
            FaLog.error(TAG, "(currentTime - sLastToastTime) < intervalTime");
        } else {
            sLastToastTime = currentTime;
            makeAndShowToast(context, toastText, Toast.LENGTH_SHORT);
        }
    }

    private static void showToast(Context context, String toastText, int duration) {
        if (context == null || TextUtils.isEmpty(toastText)) {
            FaLog.error(TAG, "context or info is invalid");
            return;
        }
        if (sToast != null) {
            sToast.cancel();
            destoryToast();
        }
        sToast = Toast.makeText(context, toastText, duration);
        setToastTextGravityCenter(sToast);

        sToast.show();
    }

    private static void showToast(Context context, int stringId, int duration) {
        if (context == null) {
            FaLog.error(TAG, "context is invalid");
            return;
        }
        if (sToast != null) {
            sToast.cancel();
            destoryToast();
        }
        sToast = Toast.makeText(context, stringId, duration);
        setToastTextGravityCenter(sToast);
        // The extra window flag is set on the toast's window params before show(); only
        // resource-id toasts get it.
        final WindowManager.LayoutParams wmlp = ToastEx.getWindowParams(sToast);
        WindowManagerEx.LayoutParamsEx toastParams = new WindowManagerEx.LayoutParamsEx(wmlp);
        toastParams.addHwFlags(FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS);
        sToast.show();
    }
}
