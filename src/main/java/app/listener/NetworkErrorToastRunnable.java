/*
 * Runnable that shows a short network error toast. It takes the text from the feedback activity's
 * resources but shows the toast with the theme context.
 */
package app.listener;

import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.FeedBackSubmitHandler;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ToastUtil;

/**
 * show the network error toast
 *
 */
public final class NetworkErrorToastRunnable implements Runnable {
    public final FeedBackSubmitHandler feedbackHolder;

    public NetworkErrorToastRunnable(FeedBackSubmitHandler feedbackHolder) {
        this.feedbackHolder = feedbackHolder;
    }

    @Override
    public void run() {
        // The string is resolved through the activity held by the submit handler, so that activity
        // must still be reachable when this runs.
        String networkErrorText = feedbackHolder.activity.getResources()
                .getString(StringResources.network_error_toast_content);
        ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), networkErrorText);
    }
}
