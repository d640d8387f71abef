/*
 * Holds an activity both as its context and weakly, and keeps it as the callback when it
 * implements ColorCallback; getThemedColor resolves a color resource against that context's
 * current theme.
 */
package app.ability.proxy;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ColorHelper {
    public Context context;
    public Activity activity;

    public WeakReference<Context> weakContext;

    public ColorCallback callback;

    public ColorHelper(Activity activity) {
        this.context = activity;
        weakContext = new WeakReference<>(context);
        this.activity = activity;

        // The callback stays null when the activity does not implement ColorCallback, so callers
        // must check it before use.
        if (activity instanceof ColorCallback) {
            callback = (ColorCallback) activity;
        }
    }

    public int getThemedColor(int resId) {
        return context.getResources().getColor(
                resId, context.getTheme());
    }

    public interface ColorCallback {
        void onResult();
    }
}
