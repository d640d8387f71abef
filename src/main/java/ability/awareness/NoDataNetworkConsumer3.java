package ability.awareness;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

import java.util.function.Consumer;

public final class NoDataNetworkConsumer3 implements Consumer {
    /**
     * Holds no state. Shows the network-unavailable state keyed "no_data_network" and needs the
     * concrete view class.
     */
    public static final NoDataNetworkConsumer3 INSTANCE = new NoDataNetworkConsumer3();

    @Override
    public final void accept(Object obj) {
        ((TorriFenSectionView) ((TorriFenSectionPresenter.TorriFenView) obj)).showNetworkUnavailable("no_data_network");
    }
}
