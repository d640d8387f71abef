/*
 * A Runnable that finishes the activity found behind the stored context; if no activity can be
 * found from it, running it does nothing.
 */
package app.torrifen.helpers;

import android.app.Activity;
import android.content.Context;

import com.huawei.abilitygallery.util.PhoneViewUtils;

/*
 * 描述：关闭上下文对应的Activity
 */
public final class ContextActivityFinisher implements Runnable {
    public final Context context;

    public ContextActivityFinisher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The activity is resolved from the context each time run is called.
        PhoneViewUtils.getActivityFromContext(context)
                .ifPresent(Activity::finish);
    }
}
