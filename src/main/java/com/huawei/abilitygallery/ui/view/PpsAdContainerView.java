/*
 * Hosts one native advertisement in a feed: it inflates a container with the ad view, a commercial
 * mark and a remove control, and pads it for the layout margin and the ring safe area. Callers set
 * adId and the mark data, then call showNativeAd to bind the ad and reveal the container. Exposure
 * builds up in exposeItem, where each addExposeTime call counts a view and the start time is
 * recorded once. reportExposeItem, also run on detach from the window, turns the count into a
 * duration, schedules a background report task when the container is not GONE, and resets the
 * counters. sendAwareData separately forwards click or dislike data with a visit duration to the
 * awareness module.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.expose.report.ReportUtil;
import ability.myadded.AwarenessDataManager;
import ability.awareness.AwarenessDataReporter;
import app.gallery.ui.callbacks.ExposeCallback;
import app.gallery.ui.callbacks.PpsAdExposeTask;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.PpsData;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This view will be used for showing pps ad
 */
public class PpsAdContainerView extends RelativeLayout implements ExposeCallback {
    private static final String TAG = "PpsAdContainerView";

    /**
     * Ad identifier placed in the awareness click data; null until setAdId is called.
     */
    public String adId;

    /**
     * Holds exposure count, start time and exposed area between reports; cleared after each
     * report.
     */
    public ExposeReportItem exposeItem = new ExposeReportItem();

    public RelativeLayout adContainer;

    public NativeView nativeView;

    public View ppsMarkView;

    public RelativeLayout removeView;

    public String dataSource;

    public int index;

    public PpsAdContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public PpsAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PpsAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so the root's layout params are generated against this
        // parent, then added explicitly.
        View view = inflater.inflate(LayoutResources.discovery_pps_ad_view, this, false);
        addView(view);
        adContainer = view.findViewById(ViewIds.ad_container_discovery);
        nativeView = view.findViewById(ViewIds.ad_native_discovery);
        ppsMarkView = view.findViewById(ViewIds.ad_pps_mark);
        removeView = view.findViewById(ViewIds.ad_remove);
        // The same horizontal padding, layout start margin plus ring left safe distance, is
        // applied on both sides; bottom padding is 0.
        int padding = ResourceUtil.getDimensionPixelSize(DimenRes.fa_main_layout_margin_start)
            + ResourceUtil.getRingLeftSafeDistance();
        // theme attribute resource id
        int topPadding = Utils.getHwThemeAttrDimension(context, 33620171);
        adContainer.setPadding(padding, topPadding, padding, 0);
    }

    @Override
    public void addExposeTime(long startTime) {
        // Start time comes from the system clock and is set only when none is recorded, so the
        // first exposure since the last reset anchors the duration; every call still increments
        // the count and refreshes the exposed area.
        if (!exposeItem.isHaveStartTime()) {
            exposeItem.setExposeStartTime(System.currentTimeMillis());
        }
        exposeItem.addExposeCount();
        ExposeAreaUtil.setExposeAreaToExposeReportItem(exposeItem, this);
    }

    /**
     * Send pps structured data to awareness module
     *
     * @param isRemoved whether data is removed due to disliked operation
     * @param duration visit duration
     * @return if sending operation was successful
     */
    public boolean sendAwareData(boolean isRemoved, long duration) {
        // Click data carries the ad id, the display name looked up for "PpsAdView" and the
        // category "PROMOTION", and it is the base for both branches below.
        JSONObject baseClickData = AwarenessDataConvertUtil
            .buildClickServiceHeaderData(6);
        JSONObject ppsClickData = AwarenessDataReporter.getInstance()
            .fillPpsAdClickData(baseClickData, adId, ReportUtil.lookupActivityDisplayName("PpsAdView"),
                "PROMOTION");
        FaLog.debug(TAG, "resultClickServiceInfoJSON = " + ppsClickData);
        // The dislike path merges click data, a freshly built exposure JSON and dislike visit info
        // for the duration into one content payload sent with the session data; a JSONException
        // returns false.
        if (isRemoved) {
            JSONObject dislikedData = AwarenessDataConvertUtil.getDislikeServiceVisitInfo(duration);
            AwarenessDataManager dataManager = AwarenessDataManager.getInstance();
            try {
                JSONObject baseData = dataManager.buildExposureJson();
                return dataManager.sendAwareMessage(AwarenessDataConvertUtil.getSessionData(),
                    AwarenessDataConvertUtil.getContent(
                        AwarenessDataConvertUtil.getDisLikeContentData(ppsClickData, baseData, dislikedData)));
            } catch (JSONException e) {
                FaLog.error("AwarenessDataManager", "sendAwareDislikeMessageData JSONException occurred");
                return false;
            }
        } else {
            // The normal path sends the click data together with service visit info for the
            // duration.
            JSONObject resultVisitServiceJson = AwarenessDataConvertUtil.getServiceVisitInfo(duration);
            return AwarenessDataManager.getInstance().sendAwareMessageData(ppsClickData, resultVisitServiceJson);
        }
    }

    /**
     * The nativeView parameter, not the field, is bound. Null arguments or a media view without a
     * video view or preview image return early and leave all visibilities unchanged. Otherwise the
     * preview is center-cropped, media view and content are set before the ad is bound, and then
     * the ad, the remove control and the container become visible.
     */
    public void showNativeAd(NativeAd nativeAd, NativeView nativeView) {
        if (nativeAd == null || nativeView == null) {
            FaLog.error(TAG, "PpsAdViewHolder showNativeAd null argument detected");
            return;
        }
        MediaView adMedia = nativeView.findViewById(ViewIds.ad_media);
        if (adMedia.getVideoView() == null || adMedia.getVideoView().getPreviewImageView() == null) {
            FaLog.error(TAG, "PpsAdViewHolder encountered null videoview or null preview image");
            return;
        }
        adMedia.getVideoView().getPreviewImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        nativeView.setMediaView(adMedia);
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        nativeView.setNativeAd(nativeAd);
        nativeView.setVisibility(VISIBLE);
        removeView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setPriority(Priority priority) {}

    public String getAdId() {
        return adId;
    }

    /**
     * Get pps mark view
     *
     * @return pps mark view
     */
    public View getPpsAdMark() {
        return ppsMarkView;
    }

    /**
     * Describes how to display PPS advertisement mark based on pps data
     *
     * @param ppsData pps data object
     */
    public void setPpsMarkImage(PpsData ppsData) {
        if (ppsData == null) {
            FaLog.warn(TAG, "pps data is null");
            return;
        }
        // GONE rather than hidden, so a suppressed mark frees its space.
        if (ppsData.isDisplayCommercialImage()) {
            FaLog.info(TAG, "commercialImage is to be displayed");
            ppsMarkView.setVisibility(View.VISIBLE);
        } else {
            FaLog.warn(TAG, "commercialImage is not to be displayed");
            ppsMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Get pps ad view object
     *
     * @return pps ad view object
     */
    public NativeView getPpsAdView() {
        return nativeView;
    }

    /**
     * Listener set for disliked view
     *
     * @param onClickListener clicking listener
     */
    public void setPpsRemoveListener(View.OnClickListener onClickListener) {
        removeView.setOnClickListener(onClickListener);
    }

    public void setRemoveViewVisibility(int visibility) {
        removeView.setVisibility(visibility);
    }

    public RelativeLayout getRemoveView() {
        return removeView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        FaLog.debug(TAG, "onDetachedFromWindow");
        // Reported before the superclass detach, so exposure gathered while attached is sent
        // whenever the view leaves the window.
        reportExposeItem();
        super.onDetachedFromWindow();
    }

    @Override
    public void reportExposeItem() {
        // Nothing is counted since the last reset, so no task is scheduled and the counters stay
        // as they are.
        if (exposeItem.getExposeCount() == 0) {
            FaLog.info(TAG, "PpsAdContainerView ad recorded no exposure");
            return;
        }
        exposeItem.endExpose();
        // For example, a start at 10 000 ms and a current time of 13 500 ms pass 3 500 ms to the
        // task.
        long expDuration = System.currentTimeMillis() - exposeItem.getExposeStartTime();
        // A GONE container skips the report task, but the counters below are still reset.
        if (adContainer.getVisibility() != GONE) {
            PriorityThreadPoolUtil.executor(new PpsAdExposeTask(this, expDuration));
        }

        // Clearing both lets the next addExposeTime begin a new exposure window with a fresh start
        // time.
        exposeItem.setExposeCount(0);
        exposeItem.resetExposeStartTime();
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
