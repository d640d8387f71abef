/*
 * Click handler that closes the web detail page by finishing its activity.
 */
package app.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.WebDetailActivity;

/**
 * close the web detail page
 *
 */
public final class WebDetailCloseClickListener implements View.OnClickListener {
    public final WebDetailActivity activity;

    public WebDetailCloseClickListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No transition override follows, so the default close animation applies.
        activity.finish();
    }
}
