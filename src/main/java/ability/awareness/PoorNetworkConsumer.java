package ability.awareness;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

import java.util.function.Consumer;

// 消费者
//实现了一个 Consumer 接口，用于处理网络连接不稳定的情况。
public final class PoorNetworkConsumer implements Consumer {
    public static final PoorNetworkConsumer INSTANCE = new PoorNetworkConsumer();
    /**
     * Shows the "poor_network" state on the given TorriFenSectionView.
     */
    @Override
    public void accept(Object view) {
         ((TorriFenSectionView) view).showNetworkUnavailable("poor_network");
    }
}
