/*
 * Holder for a confirmation AlertDialog whose outcome is kept in confirmed. Button listeners set
 * the flag and dismiss the dialog, and MessageDismissListener passes the flag to confirmListener
 * on dismissal. It also builds clickable text spans that open an activity.
 */
package app.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class IntactServiceModeDialog {
    public Context mContext;
    public AlertDialog mAlertDialog;
    public ConfirmListener confirmListener;
    /**
     * Starts false, so a dismissal that no button click came before reports a refusal.
     */
    public boolean confirmed = false;

    public IntactServiceModeDialog(Context context, ConfirmListener listener) {
        this.mContext = context;
        this.confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(boolean confirm);
    }

    public void dismiss() {
        // Both dialog calls do nothing until mAlertDialog is assigned, and this class never
        // assigns it itself.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(onDismissListener);
        }
    }


    public final void setLinkSpan(SpannableString spanstring, int startIndex, int endIndex, Class activityClass) {
        FaLog.debug("IntactServiceModeDialog", "setClickTextSpan start");
        // A span is added only when startIndex is at least 0 and endIndex is above 0. For example,
        // indices 5 and 12 cover characters 5 to 11, while 0 and 0 add nothing.
        if (startIndex > -1 && endIndex > 0) {
            spanstring.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Sets a transparent highlight on HwTextView so the tapped text is not tinted.
                    // Other view types keep their highlight.
                    if (view instanceof HwTextView) {
                        ((HwTextView) view).setHighlightColor(mContext.getColor(android.R.color.transparent));
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, activityClass);
                    // NEW_TASK lets the activity start from a context that is not an Activity,
                    // which Android otherwise refuses.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityCollector.startActivity(mContext, intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The parent call runs first, so the colour, bold and no-underline settings
                    // below override its link styling.
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getColor(ColorIds.emui_functional_blue));
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
