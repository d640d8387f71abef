/*
 * Click listener that passes every click on its view to the held activity's back-press handling,
 * so the view acts like the back key.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.onBackPressed();
    }

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }
}
