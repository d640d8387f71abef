/*
 * Layout listener that logs a text view's measured width under the "DeleteHistoryDialog" tag after
 * each global layout and raises the width to a minimum when needed.
 */
package app.search.service.ui;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.util.LogHelper;

public final class DeleteWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int minWidth;
    public final TextView textView;

    public DeleteWidthLayoutListener(TextView textView, int minWidth) {
        this.textView = textView;
        this.minWidth = minWidth;
    }

    @Override
    public final void onGlobalLayout() {
        TextView textView = this.textView;
        int minWidth = this.minWidth;
        int measuredWidth = textView.getMeasuredWidth();
        LogHelper.logInt("deleteWidth= ", measuredWidth, "DeleteHistoryDialog");
        // This only widens the view: with minWidth 120 and a measured 80 the width is set to 120,
        // while a measured 150 is left unchanged.
        if (minWidth > measuredWidth) {
            textView.setWidth(minWidth);
        }
    }
}
