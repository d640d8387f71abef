/*
 * Builds one row of a pop-up menu from an inflated layout that holds a text, an icon and a divider
 * line, and sizes that row from its text. getItemWidth measures the drawn text bounds and adds a
 * fixed dp allowance, 66 dp in compact mode and 84 dp otherwise. setTextWidth caps the text and
 * the divider at a column-based width minus the same allowance. The compact flag is read at each
 * call rather than at construction, so it must be set before the width or icon calls for it to
 * take effect.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

/**
 * pop menu item
 */
public class PopItemView extends LinearLayout {
    /**
     * Allowance in dp added to the measured text width, or subtracted from the column width, when
     * compact is true.
     */
    private static final float TEXT_PADDING = 66f;

    /**
     * Allowance in dp used for the same calculations when compact is false.
     */
    private static final float MARGIN = 84f;

    private static final String TAG = "PopItemComponent";

    public HwTextView textView;

    public HwImageView iconView;

    public View lineView;

    /**
     * Follows the divider's visibility only when changed through setHasLine; the default true does
     * not touch the view.
     */
    public boolean hasLine = true;

    public View clickView;

    /**
     * Selects TEXT_PADDING or MARGIN in the width calculations, and decides whether setItemIcon
     * clears the divider's end margin.
     */
    public boolean compact = false;

    public PopItemView(Context context) {
        this(context, null);
    }

    public PopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, inflate returns the root it was given, so clickView is this view
        // itself and a listener set on it covers the whole row.
        clickView = LayoutInflater.from(context).inflate(LayoutResources.main_pop_item_layout, this, true);
        LinearLayout textParent = clickView.findViewById(ViewIds.pop_item_text_layout);
        textView = clickView.findViewById(ViewIds.pop_item_text);
        iconView = clickView.findViewById(ViewIds.pop_item_image);
        lineView = clickView.findViewById(ViewIds.pop_item_line);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Returns 0 when there is no text. Otherwise it returns the pixel width of the text's bounding
     * box plus the allowance converted to pixels, for example 120 px of text in compact mode at
     * density 3 gives 120 + 198 = 318.
     */
    public int getItemWidth() {
        if (textView == null || textView.getText() == null) {
            return 0;
        }

        String textContent = textView.getText().toString();
        if (TextUtils.isEmpty(textContent)) {
            return 0;
        }

        Paint paint = textView.getPaint();
        Rect bound = new Rect();
        // getTextBounds measures the glyphs' drawn box, which can be narrower than the text's
        // advance width.
        paint.getTextBounds(textContent, 0, textContent.length(), bound);
        int textWidth = bound.width();
        if (compact) {
            return (int) (textWidth + ResourceUtil.dpToPx(getContext(), TEXT_PADDING));
        } else {
            return (int) (textWidth + ResourceUtil.dpToPx(getContext(), MARGIN));
        }
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        // GONE takes the divider out of layout, so it no longer reserves height.
        lineView.setVisibility(hasLine ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        if (clickView != null) {
            clickView.setOnClickListener(onClickListener);
        }
    }

    public void setItemIcon(int imgSrcId) {
        if (iconView != null) {
            iconView.setImageResource(imgSrcId);
            // Only in non-compact mode, setting an icon drops the divider's end margin to 0;
            // compact rows keep the margin from the layout.
            if (!compact && lineView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
                params.setMarginEnd(0);
                lineView.setLayoutParams(params);
            }
        } else {
            FaLog.error(TAG, "itemIcon is null!");
        }
    }

    public void setText(String text) {
        if (textView == null) {
            FaLog.error(TAG, "textField is null!");
            return;
        }
        textView.setText(text);
        // Caps font scaling for the new text at 1.75.
        ResourceUtil.setMaxFontSizeHwText(getContext(), 1.75f, textView);
    }

    public void setTextColor(int color) {
        if (textView == null) {
            FaLog.error(TAG, "textField is null!");
            return;
        }
        textView.setTextColor(color);
    }

    /**
     * Pixel width derived from ResourceUtil.getColumnSize with 3 and the column count from the
     * max_column_count resource.
     */
    private int getMaxColumnSize() {
        int columnCount = getResources().getInteger(GridConfigIds.max_column_count);
        return ResourceUtil.getColumnSize(getContext(), 3, columnCount);
    }

    /**
     * Acts only when the requested width exceeds the column width. For example, with a 600 px
     * column at density 3 in non-compact mode, 600 - 252 = 348 px goes to both the text and the
     * divider; narrower requests change nothing.
     */
    public void setTextWidth(int textWidth) {
        int width = getMaxColumnSize();
        if (textWidth > width) {
            int textdivider;
            if (compact) {
                textdivider = (int) (width - ResourceUtil.dpToPx(getContext(), TEXT_PADDING));
            } else {
                textdivider = (int) (width - ResourceUtil.dpToPx(getContext(), MARGIN));
            }

            if (textView != null) {
                textView.setWidth(textdivider);
            }
            if (lineView != null) {
                ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
                layoutParams.width = textdivider;
                lineView.setLayoutParams(layoutParams);
            }
        }
    }
}
