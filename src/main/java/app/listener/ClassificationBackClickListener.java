/*
 * Back action for the secondary classification page: it starts the main gallery activity on a
 * chosen pager index, then lets the current page handle back.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;

/**
 * back to app center main interface
 *
 */
public final class ClassificationBackClickListener implements View.OnClickListener {
    public final ClassificationSecondaryActivity activity;

    public ClassificationBackClickListener(ClassificationSecondaryActivity classificationSecondaryActivity) {
        activity = classificationSecondaryActivity;
    }

    @Override
    public void onClick(View view) {
        Intent mainActivityIntent = new Intent(view.getContext(), AbilityGalleryActivity.class);
        // The gallery reads request_viewpager_index, here 1, to pick its starting page.
        mainActivityIntent.putExtra("request_viewpager_index", 1);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The gallery is requested before onBackPressed, so it is started before this page closes.
        activity.startActivity(mainActivityIntent);
        activity.onBackPressed();
    }
}
