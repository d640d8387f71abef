/*
 * Supports the grey placeholder words and their corner badges. It decides whether hot words may be
 * shown and reports an exposure event for a displayed word. It also picks a word's badge image and
 * scales text down under very large system font settings. Font checks read fontScale from the
 * package context's configuration. The two-step and three-step thresholds overlap, so any scale at
 * the three-step level also counts as two-step. Reporting runs off the calling thread on the
 * priority thread pool.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import ability.resource.DrawableIds;

import java.util.LinkedHashMap;

/**
 * 灰字相关的工具类
 *
 */
public class ShadingWordUtils {
    private static final String TAG = "ShadingWordContentUtils";

    private static final float DEFAULT_FONT_SCALE = 1.0f;

    private static final int ICON_HOT = 1;
    private static final int ICON_NEW = 2;
    private static final int ICON_FEI = 3;

    public static final float BIG_FONT_SCALE = 1.75f;
    public static final float TWO_SIZE_BIG_FONT_SCALE = 2.0f;
    public static final float THREE_SIZE_BIG_FONT_SCALE = 3.2f;

    private ShadingWordUtils() {

    }

    /**
     * 是否需要显示热词内容
     *
     * @return boolean
     */
    public static boolean isShowHotWords() {
        Context context = EnvironmentUtil.getPackageContext();
        // Hot words require first-run consent to be agreed and basic mode to be off.
        return OobeStatusUtil.isOobeAgree(context) && !BasicModeUtil.isAgreeBasicMode(context);
    }

    /**
     * 获取系统字体默认的缩放比例
     *
     * @return 缩放比例
     */
    public static float getSystemFontScale() {
        Context context = EnvironmentUtil.getPackageContext();
        // Each missing link in the context, resources and configuration chain falls back to the
        // normal scale of 1.0.
        if (context == null) {
            return DEFAULT_FONT_SCALE;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return DEFAULT_FONT_SCALE;
        }
        Configuration configuration = resource.getConfiguration();
        if (configuration == null) {
            return DEFAULT_FONT_SCALE;
        }
        return configuration.fontScale;
    }

    /**
     * 是否是三档大字体
     *
     * @return boolean
     */
    public static boolean isThreeBigScale() {
        float scale = getSystemFontScale();
        // The thresholds are cumulative: a scale of 3.2 passes both this check and isTwoBigScale,
        // while 2.0 passes only isTwoBigScale.
        return scale >= THREE_SIZE_BIG_FONT_SCALE;
    }

    /**
     * 是否是二档大字体
     *
     * @return boolean
     */
    public static boolean isTwoBigScale() {
        float scale = getSystemFontScale();
        return scale >= TWO_SIZE_BIG_FONT_SCALE;
    }

    /**
     * 上报底纹词曝光事件
     *
     * @param contentId contentId
     * @param shadingWord 展示的内容
     * @param shadingMarkId 展示的角标
     * @param exposeTime 曝光时间
     */
    public static void reportShadingWord(final String contentId, final String shadingWord,
            final String shadingMarkId, final long exposeTime) {
        // The event is built and sent on a pool thread, so the caller does not wait. The
        // parameters are final so the anonymous runnable can capture them.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                String pageUuid = ReportUtil.getPageUuid();
                String sessionId = ReportUtil.getSessionId();
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportShadingWordExposeEvent");
                // A LinkedHashMap keeps the keys in insertion order for both the log line and the
                // report.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageUuid);
                map.put("content", shadingWord);
                map.put("icon", shadingMarkId);
                // A null or empty content id is reported as "NA"; the word and badge are sent as
                // given.
                map.put("contentid", TextUtils.isEmpty(contentId) ? "NA" : contentId);
                map.put("data_source", "noCache");
                map.put("expose_time", String.valueOf(exposeTime));
                LogHelper.logMap(map, new StringBuilder().append("mapValue: "), "HiAnalyticsSyncOperationsStrategy");
                // Sent with event type 0 and a fixed numeric event id.
                strategy.reportEvent(0, 991680087, map);
            }
        });
    }

    /**
     * 根据角标设置显示的图片
     *
     * @param imageView  展示的imagView
     * @param markId  角标信息
     */
    public static void setImageResource(ImageView imageView, String markId) {
        if (imageView == null) {
            return;
        }
        int intMarkId;
        try {
            // A null or non-numeric markId throws NumberFormatException here and is treated as 0,
            // which hides the badge.
            intMarkId = Integer.parseInt(markId);
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "NumberFormatException");
            intMarkId = 0;
        }
        // The view is made visible first and hidden again only in the default branch. Ids 1, 2 and
        // 3 show their drawable, and any other value, such as 0 or 4, gives GONE.
        imageView.setVisibility(View.VISIBLE);
        switch (intMarkId) {
            case ICON_HOT:
                imageView.setImageResource(DrawableIds.img_hot);
                break;
            case ICON_NEW:
                imageView.setImageResource(DrawableIds.img_new);
                break;
            case ICON_FEI:
                imageView.setImageResource(DrawableIds.img_fei);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 将二档、三档大字体缩小到一档大字体(1.75倍)的显示大小：
     * 三档大字体字号乘以1.75/3.2，二档大字体字号乘以1.75/2
     *
     * @param textView 文本框
     */
    public static void threeOrTwoSizeFontToOneSizeFont(TextView textView) {
        if (textView == null) {
            FaLog.error(TAG, "textview is null, return");
            return;
        }

        // The thresholds overlap, so the two-step check gates both cases. A scale of 3.2 or more
        // takes the 1.75/3.2 factor; a scale from 2.0 up to 3.2 takes 1.75/2.
        if ((ShadingWordUtils.isTwoBigScale())) {
            if (ShadingWordUtils.isThreeBigScale()) {
                // 0.546875 is 1.75/3.2, so a 32 px size at the top step becomes 17.5 px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 0.546875F);
            } else {
                // 0.875 is 1.75/2, so 32 px at the two-step scale becomes 28 px. The factor is
                // applied to the current size, so calling this twice on one view shrinks the text
                // again.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 0.875F);
            }
        }
    }
}
