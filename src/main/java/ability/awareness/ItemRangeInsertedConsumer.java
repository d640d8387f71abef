/*
 * Tells a classification view that items.size() rows were inserted starting at position, so it can
 * be run as a Consumer over the view.
 */
package ability.awareness;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * 封装数据更新
 *
 */
public final class ItemRangeInsertedConsumer implements Consumer {
    public final int position;

    public final ArrayList items;

    public ItemRangeInsertedConsumer(int position, ArrayList items) {
        this.position = position;
        this.items = items;
    }

    /**
     * The size is read when accept runs, not at construction, so items added in between are
     * counted.
     */
    public void accept(Object view) {
        ((ClassificationSecondaryPresenter.ClassificationView) view)
                .notifyItemRangeInserted(position, items.size());
    }
}
