/*
 * Plain mutable holder pairing an item id with its sort order and extent.
 */
package app.drag.order;

public class SortEntry {
    public int id;
    public int order;
    public int extent;

    public SortEntry(int id, int order, int extent) {
        this.id = id;
        this.order = order;
        this.extent = extent;
    }
}
