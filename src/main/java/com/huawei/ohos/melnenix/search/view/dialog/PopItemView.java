/*
 * Builds one popup menu row by inflating a text, icon and divider layout into itself. It gives
 * itself the ll_content id, which FaPopDialog looks up to set the row height. It reports a width
 * estimated from its text for the dialog's sizing.
 */
package com.huawei.ohos.melnenix.search.view.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.core.lib.base.search.R;
import app.melnenix.util.UiUtil;
import app.log.SearchLog;

import com.huawei.uikit.hwtextview.widget.HwTextView;

public class PopItemView extends LinearLayout {
    /**
     * Same value as View.INVISIBLE, so a hidden divider keeps its space in the layout.
     */
    private static final int INVISIBLE = 4;
    public HwTextView textView;
    public ImageView iconView;
    public View lineView;
    public View rootView;

    public PopItemView(Context context) {
        this(context, null);
    }

    public PopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view, so rootView is the row itself and its
        // click listener covers the whole row.
        rootView = LayoutInflater.from(context).inflate(R.layout.search_main_pop_item_layout, this, true);
        textView = rootView.findViewById(R.id.pop_item_text);
        iconView = rootView.findViewById(R.id.pop_item_image);
        lineView = rootView.findViewById(R.id.pop_item_line);

        setId(R.id.ll_content);
        setMinimumHeight(UiUtil.getDimensionPixelSize(R.dimen.ui_56_dp));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.hwlistdrawable_round_rectangle_card_bg));
        setOrientation(HORIZONTAL);
    }

    /**
     * Returns the text's bounding-box width plus 84dp, or 160dp when the text view or its text is
     * null or empty. The bounds follow drawn glyphs, not text advance.
     */
    public int getItemWidth() {
        if (textView != null && textView.getText() != null) {
            String text = textView.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return UiUtil.getDimensionPixelSize(R.dimen.ui_160_dp);
            } else {
                Paint paint = textView.getPaint();
                Rect rect = new Rect();
                paint.getTextBounds(text, 0, text.length(), rect);
                int width = rect.width() + UiUtil.getDimensionPixelSize(R.dimen.ui_84_dp);
                SearchLog.info("PopItemComponent",
                        "getItemWidth-" + "width=" + width + ";rect.width=" + rect.width() + ";rect.height=" + rect
                                .height());
                return width;
            }
        } else {
            return UiUtil.getDimensionPixelSize(R.dimen.ui_160_dp);
        }
    }

    public void setClickListener(OnClickListener listener) {
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }

    /**
     * lineView is used without a null check, so the layout must contain pop_item_line.
     */
    public void setHasLine(boolean hasLine) {
        lineView.setVisibility(hasLine ? VISIBLE : INVISIBLE);
    }

    public void setItemIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        } else {
            SearchLog.error("PopItemComponent", "itemIcon is null!");
        }
    }

    public void setText(String text) {
        if (textView == null) {
            SearchLog.error("PopItemComponent", "textField is null!");
            return;
        }
        textView.setText(text);
    }
}
