/*
 * Clickable span in the always-use pop dialog that draws blue text without underline and, on tap,
 * opens a privacy page in another app by explicit package and class name.
 */
package app.popup;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ability.resource.ColorIds;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Objects;

public class PrivacyDispatcherSpan extends ClickableSpan {
    private static final String TAG = "AlwaysUsePopDialog";

    public final AlwaysUsePopDialog dialog;

    public PrivacyDispatcherSpan(AlwaysUsePopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(dialog);
        // Clears the tap highlight only on an HwTextView; other views keep their default
        // highlight.
        if (view instanceof HwTextView) {
            ((HwTextView) view).setHighlightColor(dialog.context.getColor(android.R.color.transparent));
        }
        Objects.requireNonNull(dialog);
        FaLog.debug(TAG, "goDispatcherPrivacy");
        // The target activity belongs to another package, so it may be missing or not exported to
        // this app. Both failures are logged and swallowed, and the tap then has no visible
        // effect.
        try {
            Intent dispatcherIntent = new Intent();
            dispatcherIntent.setComponent(
                new ComponentName("com.huawei.ohos.melnenix",
                    "com.huawei.ohos.abilitydispatcher.PrivacyAbilityShellActivity"));
            dialog.context.startActivity(dispatcherIntent);
        } catch (ActivityNotFoundException e) {
            FaLog.error(TAG, "startActivity failed, ActivityNotFoundException");
        } catch (SecurityException e) {
            FaLog.error(TAG, "startActivity failed, SecurityException");
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Unlike the other spans in this package, the text is not drawn bold.
        super.updateDrawState(ds);
        ds.setColor(dialog.context.getColor(ColorIds.emui_functional_blue));
        ds.setUnderlineText(false);
    }
}
