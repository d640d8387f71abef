/*
 * Holds geometry for count indexed entries: edge and spacing tables, an outer bounds rectangle and
 * content bounds. When reverse is set, entry index i becomes count - 1 - i and the column or
 * rectangle side read as start and end swap. Table lookups return 0 for a null table or
 * out-of-range index instead of throwing; bounds getters return 0 while bounds is null, and
 * setters recreate it through ensureBounds. copy duplicates rectangle values but shares every
 * array.
 */
package app.layout.geometry;

import android.graphics.RectF;

import java.util.concurrent.ConcurrentHashMap;

public  class  ItemBounds {
    public float [] sizes ;
    public int lane;
    public int count ;
    public float gap ;
    public boolean reverse ;
    public float margin ;
    public float padding ;
    public float weight ;
    public float width,height ;
    public int offset ;
    public float[][] rowEdges, colEdges;
    public float[][] rowSpacing, colSpacing;
    public int lastVisible,firstVisible ,selected = -1;
    public RectF contentBounds = new RectF(); // 内容边界(支持外部修改)
    public ConcurrentHashMap< Integer, Float> cache ;
    public RectF bounds = new RectF();
    public boolean ready;
    public void setBottom(float bottom) {
        ensureBounds();
        bounds.bottom = bottom;
    }

    /**
     * Builds count values from colEdges through getColEdge relative to virtual; a count of 0
     * yields an empty array.
     */
    public float[] getRightEdges(int virtual) {
        float[] edges = new float[count];
        for (int i = 0; i < count; i++) {
            edges[i] = getColEdge(i, virtual);
        }
        return edges;
    }

    public float getStart() {
        // The start side is left normally and right when reversed; setStart writes the same side.
        return bounds != null ? (reverse ? bounds.right : bounds.left) : 0;
    }

    public float getTop() {
        return  bounds != null ?  bounds.top : 0;
    }

    public final void ensureBounds() {
        if (bounds == null) {
            bounds = new RectF();
        }
    }

    /**
     * Callers mirror the index first; adjust true reads column 1, or 2 when reversed, and false
     * the other, so reverse swaps the pair.
     */
    private float getEdge(float[][] edges, int index, boolean adjust) {
        if (isOutOfRange(edges, index)) return 0;
        return adjust ? edges[index][reverse ? 2 : 1] : edges[index][reverse ? 1 : 2];
    }

    // The index is mirrored when reversed; the column depends on which side of virtual it lies.
    private float getEdge(float[][] edges, int index, int virtual) {
        // The mirror uses count, not the table length, so a table shorter than count yields 0 for
        // the rows it lacks.
        int row = reverse ? count - 1 - index : index;
        if (isOutOfRange(edges, row)) return 0;
        // With count 4 and virtual 2: index 3 reads row 3 column 2, or row 0 column 1 when
        // reversed; index 2 reads column 0 either way.
        if (index > virtual) return edges[row][reverse ? 1 : 2];
        if (index < virtual) return edges[row][reverse ? 2 : 1];
        return edges[row][0] ;
    }

    public float getRowEdge(int row, int virtual) {
        return getEdge(rowEdges, row, virtual);
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * The map is created on the first put and keyed by row, so a repeated row overwrites its
     * earlier value.
     */
    public void putCache(int row, float val) {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        cache.put(row, val);
    }

    /**
     * Only the outer index is checked; each row read afterwards must hold at least three values.
     */
    public final boolean isOutOfRange(float[][] array, int row) {
        return array == null || row < 0 || row >= array.length;
    }
    /**
     * With count 5 and reverse, col 0 maps to row 4 and reads colEdges[4][1]; unreversed it reads
     * colEdges[0][2].
     */
    public float getColSpanEnd(int col) {
        if (reverse) {
            col = count - 1 - col;
        }
        return getEdge(colEdges, col, false);
    }

    public float getColEdge(int row, int virtual) {
        return getEdge(colEdges, row, virtual);
    }

    public float getSpacing(boolean hor, int row) {
        float[][] edges = hor ? colSpacing : rowSpacing;
        if (reverse) {
            row = count - 1 - row;
        }
        // Column 2 is read whether or not reverse is set; only the row is mirrored.
        return isOutOfRange(edges, row) ? 0 : edges[row][2];
    }

    public ItemBounds copy() {
        ItemBounds copy = new ItemBounds();
        copy.lane = lane;
        copy.offset = offset;
        // sizes and the four tables are shared by reference, so setSize on either object changes
        // both.
        copy.sizes = sizes ;
        copy.width = width ;
        copy.height = height ;
        copy.padding = padding;
        copy.selected= selected ;
        copy.reverse = reverse ;
        // A count of zero or less is not copied, leaving the copy at 0, so its array getters
        // return empty arrays.
        if (count > 0)
            copy.count = count;
        copy.margin = margin;
        copy.gap = gap;
        copy.lastVisible =lastVisible;
        copy.firstVisible = firstVisible;
        copy.rowEdges = rowEdges  ;
        copy.colEdges = colEdges ;
        copy.colSpacing = colSpacing ;
        copy.rowSpacing = rowSpacing ;
        // cache and ready are not copied: the copy starts with no cache and ready false.
        copy.weight = weight ;

        // 深拷贝 contentBounds
        if (contentBounds != null && copy.contentBounds != null) {
            copy.contentBounds.left = contentBounds.left;
            copy.contentBounds.top = contentBounds.top;
            copy.contentBounds.right = contentBounds.right;
            copy.contentBounds.bottom = contentBounds.bottom;
        }
        // 深拷贝 bounds
        if (this.bounds != null && copy.bounds != null) {
            copy.bounds.left = this.bounds.left;
            copy.bounds.top = this.bounds.top;
            copy.bounds.right = this.bounds.right;
            copy.bounds.bottom = this.bounds.bottom;
        }

        return copy;
    }

    public void setContentBounds(float left, float top, float right, float bottom) {
        if (contentBounds == null) {
            contentBounds = new RectF();
        }
        contentBounds.left = left;
        contentBounds.top = top;
        contentBounds.right = right;
        contentBounds.bottom = bottom;
    }

    public void setSize(int index, float size) {
        if (sizes != null && index >= 0 && index < sizes.length) {
            sizes[index] = size;
        }
    }
    /**
     * 更新内容边界 (支持外部传入)
     */
    public void setContentBounds(RectF rect) {
        if (rect == null) return;
        if (contentBounds == null) {
            contentBounds = new RectF();
        }
        contentBounds.left = rect.left;
        contentBounds.top = rect.top;
        contentBounds.right = rect.right;
        contentBounds.bottom = rect.bottom;
    }
    public float getColSpanStart(int col) {
        if (reverse) {
            col = count - 1 - col;
        }
        return getEdge(colEdges, col, true);
    }

    /**
     * Horizontal reads colSpacing through getRowEnd, otherwise rowSpacing through getRowStart.
     */
    public float getEdgeOffset(boolean hor, int row) {
        return hor ? getRowEnd(row) : getRowStart(row);
    }

    public float getSpanOffset(boolean hor, int col) {
        // Horizontal reads colSpacing through getEnd, otherwise rowSpacing through getRowBottom;
        // both use column 0 unless reversed.
        return hor ? getEnd(col) : getRowBottom(col);
    }

    public float getRowEnd(int row) {
        if (reverse) {
            row = count - 1 - row;
        }
        if (isOutOfRange(colSpacing, row)) return 0;
        // getRowEnd and getEnd(int) read opposite columns 1 and 0 of one colSpacing row and swap
        // them when reversed.
        return colSpacing[row][reverse ? 0 : 1];
    }

    public float[] getValues(boolean hor, int virtual) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] =  hor ? getRowEdge(i, virtual) : getColEdge(i, virtual);
        }
        return values;
    }

    public void setStart(float start) {
        ensureBounds();
        if (reverse) bounds.right = start;
        else bounds.left = start;
    }

    /**
     * Mirrors getStart: right normally, left when reversed, matching setEnd.
     */
    public float getEnd() {
        return bounds != null ? (reverse ? bounds.left : bounds.right) : 0;
    }

    public float getEnd(int row) {
        if (reverse) {
            row = count - 1 - row;
        }
        if (isOutOfRange(colSpacing, row)) return 0;
        return colSpacing[row][reverse ? 1 : 0];
    }

    public void setEnd(float end) {
        ensureBounds();
        if (reverse) bounds.left = end;
        else bounds.right = end;
    }

    public float getRowStart(int row) {
        if (reverse) {
            row = count - 1 - row;
        }
        if (isOutOfRange(rowSpacing, row)) return 0;
        // getRowStart and getRowBottom read opposite columns 1 and 0 of one rowSpacing row,
        // swapped when reversed.
        return rowSpacing[row][reverse ? 0 : 1];
    }

    public void setTop(float top) {
        ensureBounds();
        bounds.top = top;
    }

    public float getRowBottom(int row) {
        if (reverse) {
            row = count - 1 - row;
        }
        if (isOutOfRange(rowSpacing, row)) return 0;
        return rowSpacing[row][reverse ? 1 : 0];
    }

    public float getBottom() {
        return bounds != null ? bounds.bottom : 0;
    }

    /**
     * Same as getRightEdges but built from rowEdges.
     */
    public float[] getEdges(int virtual) {
        float[] edges = new float[count];
        for (int i = 0; i < count; i++) {
            edges[i] = getRowEdge(i, virtual);
        }
        return edges;
    }



    public ItemBounds() {
    }
}
