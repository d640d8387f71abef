/*
 * Consumer applied to a ShadingWordCache when a cloud-side response arrives. It scans the
 * response's discover pages in order for the first page that is not CONFIGURATION and has a
 * non-empty shading word list. It passes that list to the cache's listener if the reference still
 * yields one, then replaces the shared static shading word list with it. Null pages, CONFIGURATION
 * pages and pages without shading words are skipped, and nothing changes if no page qualifies.
 */
package app.gallery.ui.callbacks;

import ability.awareness.ShadingWordCache;
import ability.awareness.ShadingWordListConsumer;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public final class ShadingWordListHandler implements Consumer {
    public final CloudSideResponseEvent event;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        CloudSideResponseEvent cloudSideResponseEvent = this.event;
        ShadingWordCache cache = (ShadingWordCache) obj;
        Objects.requireNonNull(cache);
        FaLog.info("ShadingWordDataPresenter", "handleShadingWordList");
        ArrayList<DiscoverPageData> discoverPageData = cloudSideResponseEvent.getDiscoverPageData();
        FaLog.info("ShadingWordDataPresenter", "retCode  " + cloudSideResponseEvent.getRetCode());
        // A null or empty page list ends processing before the cache is touched.
        if (discoverPageData == null || discoverPageData.size() <= 0) {
            FaLog.info("ShadingWordDataPresenter", "get main page data from cloud is null or empty");
            return;
        }
        for (int i = 0; i < discoverPageData.size(); i++) {
            DiscoverPageData pageData = discoverPageData.get(i);
            if (pageData == null) {
                FaLog.error("ShadingWordDataPresenter", "discoverPageData is null");
            } else if ("CONFIGURATION".equals(pageData.getPageType())) {
                FaLog.info("ShadingWordDataPresenter", "page type is CONFIGURATION");
            } else {
                List<ShadingWord> shadingWordList = pageData.getShadingWordList();
                if (shadingWordList == null || shadingWordList.isEmpty()) {
                    continue;
                } else {
                    // If the listener reference yields null, the listener step is skipped, but the
                    // shared list is still replaced.
                    Optional.ofNullable(cache.listenerRef.get()).ifPresent(new ShadingWordListConsumer(shadingWordList));
                    ShadingWordCache.sharedShadingWords.clear();
                    ShadingWordCache.sharedShadingWords.addAll(shadingWordList);
                    // Only the first qualifying page is used; later pages are ignored even if they
                    // also hold shading words.
                    return;
                }
            }
        }
    }

    public ShadingWordListHandler(CloudSideResponseEvent event) {
        this.event = event;
    }
}
