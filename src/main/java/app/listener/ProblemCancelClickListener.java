/*
 * Cancel button handler for the feedback dialog that only logs the click; it is stateless, so one
 * shared instance can serve any dialog.
 */
package app.listener;

import android.content.DialogInterface;

import com.huawei.abilitygallery.util.FaLog;

/**
 * do nothing when click cancel
 *
 */
public final class ProblemCancelClickListener implements DialogInterface.OnClickListener {
    public static final ProblemCancelClickListener instance = new ProblemCancelClickListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FaLog.info("ProblemAndSuggestionActivity", "Click Cancel");
    }
}
