package ability.awareness;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

import java.util.function.Consumer;

public final class NoDataNetworkConsumer2 implements Consumer {
    /**
     * Stateless shared instance. The view passed in must be a TorriFenSectionView, or the cast
     * throws ClassCastException.
     */
    public static final NoDataNetworkConsumer2 INSTANCE = new NoDataNetworkConsumer2();

    @Override
    public final void accept(Object obj) {
        ((TorriFenSectionView) ((TorriFenSectionPresenter.TorriFenView) obj)).showNetworkUnavailable("no_data_network");
    }
}
