/*
 * Holds one DiscoverPageData and, each time it is handed a section view, posts a
 * TorriFenRefreshRunnable built from that view and the data to the UI thread.
 */
package ability.awareness;

import app.gallery.ui.callbacks.TorriFenRefreshRunnable;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.Objects;
import java.util.function.Consumer;

// 消费者
//实现了一个 Consumer 接口，用于处理发现页面数据的相关操作。
public final class DiscoverPageConsumer implements Consumer {
    public final DiscoverPageData discoverPageData;

    public DiscoverPageConsumer(DiscoverPageData discoverPageData) {
        this.discoverPageData = discoverPageData;
    }

    @Override
    public void accept(Object sectionView) {
         // The raw Consumer takes Object, so an argument that is not a TorriFenSectionView throws
         // ClassCastException here, and a null view fails at requireNonNull rather than inside the
         // posted runnable.
         TorriFenSectionView view = (TorriFenSectionView) sectionView;
         Objects.requireNonNull(view);
         ViewUtils.runOnUiThread(new TorriFenRefreshRunnable(view, discoverPageData));
    }
}
