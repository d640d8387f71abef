/*
 * Stand-in for the ads SDK's com.huawei.hms.ads.nativead.MediaView: the frame that shows a native ad's
 * image or video. A video content gets a VideoView child with a preview image.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;
    private VideoView videoView;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaContent(MediaContent content) {
        this.mediaContent = content;
        if (content != null && content.hasVideo()) {
            if (videoView == null) {
                videoView = new VideoView(getContext());
                addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (videoView != null) {
            removeView(videoView);
            videoView = null;
        }
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /** The video frame of a media view, showing a preview image until played. */
    public static class VideoView extends FrameLayout {
        private final ImageView previewImageView;

        public VideoView(Context context) {
            super(context);
            previewImageView = new ImageView(context);
            addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public ImageView getPreviewImageView() {
            return previewImageView;
        }
    }
}
