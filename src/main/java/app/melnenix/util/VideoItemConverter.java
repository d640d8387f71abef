/*
 * Turns each VideoItem into whatever LaunchOptionsHelper.getVideoField returns for it. Each call
 * passes the fixed videoInfo and offset plus a running index from a counter shared with the
 * caller.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItem;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Maps a VideoItem through LaunchOptionsHelper.getVideoField, numbering the items with a running counter.
 */
public final class VideoItemConverter implements Function {

    public final AtomicInteger counter;

    public final VideoInfo videoInfo;

    public final int offset;

    public VideoItemConverter(AtomicInteger counter, VideoInfo videoInfo, int offset) {
        this.counter = counter;
        this.videoInfo = videoInfo;
        this.offset = offset;
    }

    @Override
    public final Object apply(Object object) {
        VideoItem video = (VideoItem) object;
        // getAndAdd returns the value held before the increment, so a counter starting at 0
        // numbers three items 0, 1 and 2.
        return LaunchOptionsHelper.getVideoField(video, videoInfo, offset, counter.getAndAdd(1), true);
    }
}
