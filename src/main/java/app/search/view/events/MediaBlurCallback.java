/*
 * Blur listener for a media item. After the blur finishes, it vibrates for a long press and asks
 * whether the indexable object is already a favorite. It passes the holder, object, search type
 * and position to a MediaMenuCallback, which builds the popup menu once the answer is known.
 */
package app.search.view.events;

import app.melnenix.util.BlurListener;
import app.melnenix.util.SearchVibratorUtil;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.view.itemview.MediaServiceItemView;

/**
 * 回调
 *
 */
public final class MediaBlurCallback implements BlurListener {
    public final MediaServiceItemView.MediaViewHolder holder;
    public final IndexableObject indexableObject;
    public final int searchType;
    public final int position;

    public MediaBlurCallback(MediaServiceItemView.MediaViewHolder holder, IndexableObject indexableObject,
                             int search_type, int position) {
        this.holder = holder;
        this.indexableObject = indexableObject;
        this.searchType = search_type;
        this.position = position;
    }

    @Override
    public final void onBlurFinished() {
        SearchVibratorUtil.vibrateLongPress();
        PopUtils.queryExistFavorite(indexableObject, new MediaMenuCallback(holder, indexableObject, searchType, position));
    }

}
