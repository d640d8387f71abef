/*
 * Holds the state of a privacy confirmation dialog: its context, its callback and the AlertDialog
 * it shows. setClickTextSpan turns a range of the dialog text into a bold blue link that opens a
 * given activity. finishWithResult sets the result of the hosting activity and then dismisses the
 * dialog.
 */
package app.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ability.resource.ColorIds;

import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Objects;

public class PrivacyConfirmDialog {
    private static final String TAG = "AbilityKitPrivacyConfirmDialog";

    public boolean confirmed = false;

    public Context context;

    public ConfirmCallback listener;

    /**
     * Stays null until it is assigned from outside; dismiss() checks for that.
     */
    public AlertDialog dialog;

    public PrivacyConfirmDialog(Context context, ConfirmCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void setClickTextSpan(SpannableString spannableString, int firstAppearanceIndex, int lastIndex,
        final Class<?> activity) {
        FaLog.debug(TAG, "setClickTextSpan start");
        // Bad bounds make the call a no-op: a start of -1, which is what indexOf returns when the
        // phrase is missing, or an end of 0 or less. For the text "Read the Privacy Policy", the
        // phrase starts at 9, so the call would use 9 and 23.
        if (firstAppearanceIndex <= -1 || lastIndex <= 0) {
            return;
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Objects.requireNonNull(PrivacyConfirmDialog.this);
                if (view instanceof HwTextView) {
                    ((HwTextView) view).setHighlightColor(context.getColor(android.R.color.transparent));
                }
                Intent intent = new Intent();
                intent.setClass(context, activity);
                // The context may not be an activity, and starting an activity from a non-activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(context, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getColor(ColorIds.emui_functional_blue));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, firstAppearanceIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void finishWithResult(boolean isConfirm) {
        Intent intent = new Intent();
        intent.putExtra("isConfirm", isConfirm);
        // Both outcomes report RESULT_OK, so callers tell them apart by the isConfirm extra.
        // Without an activity context no result is set and the dialog is only dismissed.
        if (!(context instanceof Activity)) {
            FaLog.error(TAG, "mContext is not Activity");
            dismiss();
            return;
        }
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        dismiss();
    }

    public interface ConfirmCallback {
        void onConfirm(boolean isConfirm);
    }
}
