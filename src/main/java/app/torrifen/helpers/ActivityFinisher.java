/*
 * A Runnable singleton that finishes whichever activity the collector reports as current when it
 * runs; if there is none, running it does nothing.
 */
package app.torrifen.helpers;

import android.app.Activity;

import com.huawei.abilitygallery.util.ActivityCollector;

import java.util.Optional;

/*
 * 描述：finish当前使用的Activity
 */
public final class ActivityFinisher implements Runnable {
    public static final ActivityFinisher INSTANCE = new ActivityFinisher();

    @Override
    public void run() {
        // The current activity is looked up at each run, not when the instance is created.
        Optional<Activity> optActivity = ActivityCollector.getCurrentActivity();
        optActivity.ifPresent(Activity::finish); // finish当前使用的Activity
    }
}
