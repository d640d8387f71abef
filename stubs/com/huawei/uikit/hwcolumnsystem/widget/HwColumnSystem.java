/*
 * Stand-in for the vendor UI widget kit's responsive grid (com.huawei.uikit.hwcolumnsystem), which no
 * registry serves: from the window width it derives the column count (4 below 600 dp, 8 below 840 dp, else
 * 12), the side margin, the gutter and the width that a number of columns spans.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final int SMALL_WIDTH_DP = 600;
    private static final int MEDIUM_WIDTH_DP = 840;
    private static final int SMALL_COLUMNS = 4;
    private static final int MEDIUM_COLUMNS = 8;
    private static final int LARGE_COLUMNS = 12;
    private static final int SMALL_MARGIN_DP = 16;
    private static final int LARGE_MARGIN_DP = 24;
    private static final int GUTTER_DP = 16;

    private int columnType;
    private int widthPixels;
    private float density = 1.0f;
    private int totalColumnCount = SMALL_COLUMNS;
    private int margin;
    private int gutter;

    public HwColumnSystem(Context context) {
        this(context, -1);
    }

    /**
     * @param context the context whose window size the grid follows
     * @param type the kind of element laid out on the grid (kept with the grid; it does not change the columns)
     */
    public HwColumnSystem(Context context, int type) {
        columnType = type;
        updateConfigation(context);
    }

    public void setColumnType(int type) {
        columnType = type;
    }

    /**
     * Reads the window size and density of the context again.
     *
     * @param context the context
     */
    public void updateConfigation(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateConfigation(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /**
     * Lays the grid over the given window size.
     *
     * @param context the context
     * @param width window width in pixels
     * @param height window height in pixels
     * @param newDensity pixels per dp
     */
    public void updateConfigation(Context context, int width, int height, float newDensity) {
        widthPixels = Math.max(0, width);
        density = newDensity > 0 ? newDensity : 1.0f;
        float widthDp = widthPixels / density;
        int marginDp;
        if (widthDp < SMALL_WIDTH_DP) {
            totalColumnCount = SMALL_COLUMNS;
            marginDp = SMALL_MARGIN_DP;
        } else if (widthDp < MEDIUM_WIDTH_DP) {
            totalColumnCount = MEDIUM_COLUMNS;
            marginDp = LARGE_MARGIN_DP;
        } else {
            totalColumnCount = LARGE_COLUMNS;
            marginDp = LARGE_MARGIN_DP;
        }
        margin = Math.round(marginDp * density);
        gutter = Math.round(GUTTER_DP * density);
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public int getMargin() {
        return margin;
    }

    public int getGutter() {
        return gutter;
    }

    /**
     * Width of one column in pixels.
     *
     * @return the width
     */
    public float getSingleColumnWidth() {
        float content = widthPixels - 2.0f * margin - (totalColumnCount - 1) * (float) gutter;
        return Math.max(0.0f, content / totalColumnCount);
    }

    /**
     * Width in pixels of count neighbouring columns and the gutters between them.
     *
     * @param count number of columns, limited to the total
     * @return the width
     */
    public float getColumnWidth(int count) {
        int columns = Math.max(0, Math.min(count, totalColumnCount));
        if (columns == 0) {
            return 0.0f;
        }
        return columns * getSingleColumnWidth() + (columns - 1) * (float) gutter;
    }
}
