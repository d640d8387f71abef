package ability.awareness;

import com.huawei.abilitygallery.ui.view.TorriFenSectionView;

import java.util.function.Consumer;

// 消费者
//实现了一个 Consumer 接口，用于处理无数据网络的相关操作。
public final class NoDataNetworkConsumer implements Consumer {
    public static final NoDataNetworkConsumer INSTANCE = new NoDataNetworkConsumer();
    /**
     * Shows the "no_data_network" state on the given TorriFenSectionView.
     */
    @Override
    public void accept(Object view) {
         ((TorriFenSectionView) view).showNetworkUnavailable("no_data_network");
    }
}
