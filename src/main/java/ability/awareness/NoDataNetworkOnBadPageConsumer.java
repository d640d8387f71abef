/*
 * Consumer that puts a section view into its network-unavailable state. One shared instance serves
 * every call, since nothing is stored.
 */
package ability.awareness;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

import java.util.function.Consumer;

public final class NoDataNetworkOnBadPageConsumer implements Consumer {
    /**
     * Stateless shared instance. The view passed in must be a TorriFenSectionView, or the cast
     * throws ClassCastException.
     */
    public static final NoDataNetworkOnBadPageConsumer INSTANCE = new NoDataNetworkOnBadPageConsumer();

    /**
     * Uses only its argument, so it can be handed straight to Optional.ifPresent.
     */
    @Override
    public final void accept(Object view) {
        ((TorriFenSectionView) view).showNetworkUnavailable("no_data_network");
    }
}
