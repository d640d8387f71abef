/*
 * Supplies per-position exposure JSON for MyAddedView items: each call builds a click-service
 * header with the value 8 and lets the view add the data for the item at that position.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;

import java.util.Objects;

import org.json.JSONObject;

import ability.awareness.AwarenessDataReporter;

/**
 * my add view ui data provider
 */
public final class MyAddedViewDataProvider implements AwarenessDataReporter.ItemJsonProvider {
    private final MyAddedView myAddedView;

    @Override
    public final JSONObject getItemJson(int position) {
        MyAddedView view = myAddedView;
        // Throws NullPointerException at call time if the constructor was given a null view.
        Objects.requireNonNull(view);
        JSONObject headerData = AwarenessDataConvertUtil.buildClickServiceHeaderData(8);
        return view.buildItemExposeData(position, headerData);
    }

    public MyAddedViewDataProvider(MyAddedView myAddedView) {
        this.myAddedView = myAddedView;
    }
}
