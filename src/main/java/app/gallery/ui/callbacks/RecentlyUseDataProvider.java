/*
 * Supplies per-position data JSON for RecentlyUseView items: each call builds a click-service
 * header with the value 7 and lets the view add the service data for the item at that position.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;

import java.util.Objects;

import org.json.JSONObject;

import ability.awareness.AwarenessDataReporter;

/**
 * recently used data provider for ui report
 */
public final class RecentlyUseDataProvider implements AwarenessDataReporter.ItemJsonProvider {
    private final RecentlyUseView recentlyUseView;

    @Override
    public final JSONObject getItemJson(int position) {
        RecentlyUseView view = recentlyUseView;
        // Throws NullPointerException at call time if the constructor was given a null view.
        Objects.requireNonNull(view);
        JSONObject headerData = AwarenessDataConvertUtil.buildClickServiceHeaderData(7);
        return view.buildServiceAwareData(position, headerData);
    }

    public RecentlyUseDataProvider(RecentlyUseView recentlyUseView) {
        this.recentlyUseView = recentlyUseView;
    }
}
