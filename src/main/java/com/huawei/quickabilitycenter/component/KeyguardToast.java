/*
 * Wraps a platform Toast. Both factories log and return null for a null context, so callers must
 * check before calling show. The resource form resolves the text and hands it to the text form.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.widget.Toast;

import com.huawei.abilitygallery.util.FaLog;

/**
 * A short message of the quick center, which runs over the lock screen: a text toast, which the system shows above
 * the keyguard.
 */
public class KeyguardToast {
    private static final String TAG = "KeyguardToast";

    /**
     * Never null, since the private constructor is reached only from makeText with the toast
     * Toast.makeText built.
     */
    private final Toast toast;

    private KeyguardToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Makes a toast with a text.
     *
     * @param context  context of the page
     * @param text     the message
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @return the toast, or null without a context
     */
    public static KeyguardToast makeText(Context context, CharSequence text, int duration) {
        if (context == null) {
            FaLog.error(TAG, "makeText context is null");
            return null;
        }
        return new KeyguardToast(Toast.makeText(context, text, duration));
    }

    /**
     * Makes a toast with a text resource.
     *
     * @param context  context of the page
     * @param resId    string resource of the message
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @return the toast, or null without a context
     */
    public static KeyguardToast makeText(Context context, int resId, int duration) {
        if (context == null) {
            FaLog.error(TAG, "makeText context is null");
            return null;
        }
        // getText keeps any styling of the resource. The null check of the text form then passes
        // trivially.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Shows the toast.
     */
    public void show() {
        toast.show();
    }
}
