/*
 * Returns grid column counts. Each method reads an integer from resources and may replace it with
 * a fixed count, depending on DeviceManagerUtil and PhoneScreenUiUtil checks. A null context gives
 * 0 in every method.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Resources;

import ability.resource.GridConfigIds;

import java.util.Objects;

/**
 * ColumnCountUtil类
 *
 */
public class ColumnCountUtil {
    private static final String TAG = "ColumnCountUtil";

    private static final int TABLE_LANDSCAPE_COLUMN = 5;

    private static final int TABLE_PORTRAIT_COLUMN = 3;

    /**
     * Used by the two general methods when isTahitiExpand is true, whereas getBannerColumnCount
     * uses 3 in that state.
     */
    private static final int TAHITI_EXPAND_COLUMN = 4;

    private ColumnCountUtil() {
    }

    /**
     * Get column count from resource.
     *
     * @param context context
     * @return column count
     */
    public static int getColumnCount(Context context) {
        int columnCount = 0;
        if (Objects.isNull(context)) {
            FaLog.error(TAG, "getColumnCount context is null");
            return columnCount;
        }
        columnCount = context.getResources().getInteger(GridConfigIds.fa_card_column_count);
        // When isTahitiExpand is true, the resource value is discarded and 4 is returned.
        if (DeviceManagerUtil.isTahitiExpand()) {
            columnCount = TAHITI_EXPAND_COLUMN;
            FaLog.info(TAG, "expand the folding screen, column change to 4");
        }
        return columnCount;
    }

    /**
     * Get secondary classification column count from resource.
     *
     * @param context context
     * @return column count
     */
    public static int getClassificationColumnCount(Context context) {
        int columnCount = 0;
        if (Objects.isNull(context)) {
            FaLog.error(TAG, "getClassificationColumnCount context is null");
            return columnCount;
        }
        columnCount = context.getResources().getInteger(GridConfigIds.classification_secondary_fa_column_count);
        if (DeviceManagerUtil.isTahitiExpand()) {
            columnCount = TAHITI_EXPAND_COLUMN;
            FaLog.info(TAG, "expand the folding screen, column change to 4");
        }
        return columnCount;
    }

    /**
     * Get banner column count from resource.
     *
     * @param context context
     * @return column count
     */
    public static int getBannerColumnCount(Context context) {
        int columnCount = 0;
        if (Objects.isNull(context)) {
            FaLog.error(TAG, "getColumnCount context is null");
            return columnCount;
        }
        Resources resources = context.getResources();
        int bannerColumn = GridConfigIds.fa_card_column_count;
        columnCount = resources.getInteger(bannerColumn);

        // Branches are tried in order. A cell phone that is not a tablet and not expanded keeps
        // the resource count; tablet landscape without expansion gives 5; tablet portrait or any
        // expanded state gives 3; otherwise the count read above is kept and a warning is logged.
        // For example, an expanded device gets 3 here even when isTabletLandscape is true.
        if (DeviceManagerUtil.isCellPhone() && !DeviceManagerUtil.isTablet()
                && !DeviceManagerUtil.isTahitiExpand()) {
            columnCount = context.getResources().getInteger(bannerColumn);
        } else if (PhoneScreenUiUtil.isTabletLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            columnCount = TABLE_LANDSCAPE_COLUMN;
        } else if (PhoneScreenUiUtil.isTabletPortrait() || DeviceManagerUtil.isTahitiExpand()) {
            columnCount = TABLE_PORTRAIT_COLUMN;
        } else {
            FaLog.warn(TAG, "no valid column");
        }

        return columnCount;
    }
}
