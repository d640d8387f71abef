/*
 * Refreshes a torri-fen section view with one page's data. accept only posts a refresh runnable,
 * and the view update itself runs on the UI thread.
 */
package ability.awareness;

import app.gallery.ui.callbacks.TorriFenRefreshRunnable;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.function.Consumer;

/**
 * UI 刷新
 *
 */
public final class PageDataUiConsumer implements Consumer {
    public final DiscoverPageData pageData;

    public PageDataUiConsumer(DiscoverPageData discoverPageData) {
        this.pageData = discoverPageData;
    }

    @Override
    public final void accept(Object sectionView) {
        // Casts to the concrete section view; any other TorriFenView implementation throws
        // ClassCastException.
        TorriFenSectionView view = (TorriFenSectionView) sectionView;
        // The page data captured at construction is passed on, so each consumer instance always
        // refreshes with the same page.
        ViewUtils.runOnUiThread(new TorriFenRefreshRunnable(view, this.pageData));
    }
}
