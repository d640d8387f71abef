/*
 * Click handler for the add-to-lock button of a form manager container. When the item is already
 * added, it opens the TorriFen edit screen for the current FA's content id and may finish the host
 * activity. Otherwise it either shows the first-time tip dialog or adds the item directly. Every
 * decision reads container fields at click time, so one listener follows the container's state as
 * it changes.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;

/**
 * OnClickListener
 */
public final class FormAddToLockClickListener implements View.OnClickListener {
    /**
     * container
     */
    public final FormManagerContainer container;
    /**
     * enterSource
     */
    public final StringBuilder enterSource;

    /**
     * enterSource is read at click time, so text appended after construction is sent too.
     */
    public FormAddToLockClickListener(FormManagerContainer container, StringBuilder enterSource) {
        this.container = container;
        this.enterSource = enterSource;
    }

    @Override
    public final void onClick(View view) {
        FormManagerContainer container = this.container;
        StringBuilder enterSource = this.enterSource;
        // Fast clicks are throttled only once the item is already added; add clicks always pass.
        if (container.isAddedToTorriFen && Utils.isFastClick()) {
            FaLog.error("FormManagerContainer", "setAddToLockButtonClickListener fast click, please wait");
            return;
        }
        boolean isChecked;
        if (container.isAddedToTorriFen) {
            FaLog.info("FormManagerContainer", "setAddToLockButtonClickListener got to edit quick center");
            Intent intent = new Intent();
            intent.setClass(container.context, TorriFenEditActivity.class);
            intent.putExtra("INTENT_ENTER_TYPE", "2");
            intent.putExtra("enter_source", enterSource.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("source_intent_param", "form_manager_source");
            // currentFaDetails must be set by now; a null value throws NullPointerException before
            // the edit screen starts.
            intent.putExtra("contentid", container.currentFaDetails.getContentId());
            ActivityCollector.startActivity(container.context, intent);
            // The host activity is closed only when requested and the context really is an
            // Activity.
            if (container.needFinishActivity && container.context instanceof Activity) {
                ((Activity) container.context).finish();
            }
        } else {
            FaDetails faDetails = container.currentFaDetails;
            // The empty default makes a missing preference count the same as an empty one.
            String preferenceString = SharedPrefsUtil.getPreferenceString(container.context, "first_show_tip_dialog", "");
            // Example: box checked, no stored preference, ordinary FA → tip dialog. Box unchecked
            // → addToLock straight away, whatever the preference holds.
            isChecked = container.addToLockCheckBox.isChecked();
            // The tip dialog appears only when the box is checked, the stored preference is empty
            // and the details are not a recommender entry. Otherwise the item is added directly.
            if (isChecked && TextUtils.isEmpty(preferenceString)
                    && !FaDetailsDataUtil.isXiaoYiRecommenderFaDetails(faDetails)) {
                container.showFirstTipDialog();
            } else {
                // Also reached for a checked box when the preference is set or the details are a
                // recommender entry, so those cases skip the dialog.
                container.addToLock();
            }
        }
    }
}
