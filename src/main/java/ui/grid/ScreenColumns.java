/*
 * Maps a grid's total column count of 4, 8 or 12 to a per-line column count of 4, 6 or 8, one
 * constant per screen size.
 */
package ui.grid;

public enum ScreenColumns {

    SCREEN_SMALL(4, 4),

    SCREEN_NORMAL(6, 8),

    SCREEN_LARGE(8, 12);

    // Column count in one line
    private int mColumnCount;

    // All column count in the line
    private int mAllColumnCount;

    ScreenColumns(int columns, int allColumnCount) {
        this.mColumnCount = columns;
        this.mAllColumnCount = allColumnCount;
    }

    /**
     * Returns 0 for any total other than 4, 8 or 12, e.g. 8 gives 6 and 10 gives 0.
     */
    public static int getColumnCountByTotal(int allColumn) {
        ScreenColumns[] values = ScreenColumns.values();
        for (int i = 0; i < 3; i++) {
            ScreenColumns column = values[i];
            if (column.mAllColumnCount == allColumn) {
                return column.getColumnCount();
            }
        }
        return 0;
    }


    public int getColumnCount() {
        return mColumnCount;
    }
}
