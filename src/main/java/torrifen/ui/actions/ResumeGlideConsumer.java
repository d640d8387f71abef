package torrifen.ui.actions;

import android.app.Activity;

import com.bumptech.glide.Glide;

import java.util.function.Consumer;

/**
 * Resumes the Glide requests of an activity that is still alive.
 */
public final class ResumeGlideConsumer implements Consumer {
    public static final ResumeGlideConsumer INSTANCE = new ResumeGlideConsumer();

    @Override
    public void accept(Object object) {
        // The argument must be an Activity, otherwise the cast throws ClassCastException.
        Activity activity = (Activity) object;
        // Finishing or destroyed activities are skipped because Glide.with rejects a destroyed
        // activity.
        if (!(activity.isFinishing() || activity.isDestroyed())) {
            Glide.with(activity).resumeRequests();
        }
    }
}
