/*
 * Supplies per-position JSON for awareness reporting of the recommend view's header items.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;

import org.json.JSONObject;

import ability.awareness.AwarenessDataReporter;

/**
 * header item data provider
 */
public final class RecommendHeaderDataProvider implements AwarenessDataReporter.ItemJsonProvider {

    public final RecommendSecondaryView view;

    @Override
    public final JSONObject getItemJson(int position) {
        // Header click data built with argument 2 is passed with the position to attachAwareData,
        // and its result is returned unchanged.
        return this.view.attachAwareData(position,
                AwarenessDataConvertUtil.buildClickServiceHeaderData(2));
    }

    public RecommendHeaderDataProvider(RecommendSecondaryView secondaryView) {
        super();
        this.view = secondaryView;
    }
}
