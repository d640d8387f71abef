/*
 * Reacts to the end of a blur by opening the context menu for one meta service card. The
 * constructor captures the item view, its holder, the indexed object and the position.
 * onBlurFinished then reads the holder's service view, gives a long-press vibration, asks PopUtils
 * for the object's favorite state and passes that result with the captured values to showItemMenu.
 */
package search.metaservice.support;

import android.view.View;

import b.d.l.b.j.x.popup.PopUtils;
import app.melnenix.util.BlurListener;
import app.melnenix.util.SearchVibratorUtil;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.metaservice.MetaServiceView;
import com.huawei.ohos.melnenix.search.view.metaservice.SearchMetaServiceItemView;

/**
 * Shows the meta service item's popup once the blur has finished.
 *
 */
public final class BlurMetaServiceLoader implements BlurListener {
    public final IndexableObject indexableObject;
    public final SearchMetaServiceItemView.MetaServiceAdapter.Holder holder;
    public final int position;
    public final SearchMetaServiceItemView itemView;

    public BlurMetaServiceLoader(SearchMetaServiceItemView view, SearchMetaServiceItemView.MetaServiceAdapter.Holder holder,
            IndexableObject indexableObject, int pos) {
        this.itemView = view;
        this.holder = holder;
        this.indexableObject = indexableObject;
        this.position = pos;
    }

    @Override
    public void onBlurFinished() {
        MetaServiceView metaServiceView = holder.metaServiceView;
        // Without a service view, an object or a child view to anchor the menu, nothing happens:
        // no vibration and no menu.
        if (metaServiceView != null && indexableObject != null) {
            View childView = metaServiceView.getChildView();
            if (childView != null) {
                SearchVibratorUtil.vibrateLongPress();
                PopUtils.queryExistFavorite(indexableObject,
                        result -> itemView.showItemMenu(holder, childView, indexableObject, position, result));
            }
        }
    }
}
