/*
 * Orders SortEntry objects by ascending order field through one shared stateless instance;
 * arguments that are not SortEntry fail the casts with ClassCastException.
 */
package app.drag.order;

import java.util.Comparator;

public final class IndexComparator implements Comparator {
    @Override
    public final int compare(Object first , Object second) {
        SortEntry left = (SortEntry) first;
        SortEntry right = (SortEntry) second;
        return left.order - right.order;
    }

    public static final IndexComparator INSTANCE = new IndexComparator();
}
