/*
 * Click listener that closes the user center screen by calling finish on its activity whenever the
 * view is tapped.
 */
package app.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.UserCenterActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final UserCenterActivity activity;

    public FinishClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
