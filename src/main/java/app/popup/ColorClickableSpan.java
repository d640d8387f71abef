/*
 * Clickable text span for the always-use pop dialog that draws its text bold, without underline,
 * in a given color resource.
 */
package app.popup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Objects;

public class ColorClickableSpan extends ClickableSpan {
    /**
     * A color resource id, resolved through dialog.context each time the span is drawn, not a
     * packed ARGB value.
     */
    public final int color;

    public final AlwaysUsePopDialog dialog;

    public ColorClickableSpan(AlwaysUsePopDialog dialog, int color) {
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(dialog);
        // Only an HwTextView gets its highlight set to transparent, so a tap shows no press
        // highlight; the click does nothing else.
        if (view instanceof HwTextView) {
            ((HwTextView) view).setHighlightColor(dialog.context.getColor(android.R.color.transparent));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(dialog.context.getColor(color));
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
