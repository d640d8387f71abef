/*
 * Long-click listener that calls the holder's launchVideo with the stored video and the
 * suggestion's group index and source type, and returns its boolean result as whether the long
 * click was used.
 */
package app.search.view.events;

import android.view.View;

import app.search.model.SearchResultItem;

import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.view.itemview.MediaServiceItemView;

/**
 * 长按事件
 *
 */
public final class MediaLongClickListener implements View.OnLongClickListener {
    public final MediaServiceItemView.MediaViewHolder holder;
    public final VideoInfo video;
    public final SearchResultItem suggestion;

    public MediaLongClickListener(MediaServiceItemView.MediaViewHolder holder,
                                  VideoInfo item, SearchResultItem suggestion) {
        this.holder = holder;
        this.video = item;
        this.suggestion = suggestion;
    }

    @Override
    public final boolean onLongClick(View view) {
        return holder.launchVideo(video, suggestion.groupIndex, suggestion.sourceType);
    }

}
