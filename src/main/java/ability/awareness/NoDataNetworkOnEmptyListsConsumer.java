/*
 * Consumer used to show the network-unavailable state on a section view, as a singleton handed to
 * code that supplies the view.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

import java.util.function.Consumer;

public final class NoDataNetworkOnEmptyListsConsumer implements Consumer {
    /**
     * Holds no state. Shows the network-unavailable state keyed "no_data_network" and needs the
     * concrete view class.
     */
    public static final NoDataNetworkOnEmptyListsConsumer INSTANCE = new NoDataNetworkOnEmptyListsConsumer();

    /**
     * Behaves exactly like NoDataNetworkOnBadPageConsumer.accept.
     */
    @Override
    public final void accept(Object view) {
        ((TorriFenSectionView) view).showNetworkUnavailable("no_data_network");
    }
}
