/*
 * Clickable span owned by a PrivacyConfirmDialog that draws bold text without underline in a given
 * color and hides the tap highlight; the click has no other action.
 */
package app.popup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Objects;

public class PrivacyLinkSpan extends ClickableSpan {
    /**
     * A color resource id, resolved through owner.context each time the span is drawn.
     */
    public final int color;

    public final PrivacyConfirmDialog owner;

    public PrivacyLinkSpan(PrivacyConfirmDialog owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(owner);
        if (view instanceof HwTextView) {
            ((HwTextView) view).setHighlightColor(owner.context.getColor(android.R.color.transparent));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(owner.context.getColor(color));
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }
}
