/*
 * Wraps Glide image loading for views: each public load method checks its context, view, options
 * and URL, then builds a Glide request with RGB_565 decoding and the caller's options, and skips
 * the load with an error log when a check fails. The four-argument isParamsInvalid calls the
 * three-argument overload, which calls isContextAndViewInvalid, which ends in
 * isContextThemeWrapperInValid. URL loads add a 200 ms fade transition and a failure-logging
 * listener when the caller passes none, plus a second request for the same URL as the error
 * fallback. Icon and snapshot methods pair a sized preload with a sized display load that share
 * pixel dimensions and disk strategy.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class GlideUtil {
    private static final String TAG = "GlideUtil";

    /**
     * Duration in milliseconds handed to DrawableCrossFadeFactory, so URL loads fade in over 200
     * ms.
     */
    private static final int FADE_IN_DURATION = 200;

    /**
     * Width and height in pixels shared by overrideSnapshotByUrl and preloadSnapshotByUrl; Glide
     * keys RESOURCE disk cache entries by size, so a preloaded snapshot matches the later display
     * request.
     */
    private static final int ABILITY_CARD_PRELOAD_SIZE = 422;

    /**
     * Icon counterpart of ABILITY_CARD_PRELOAD_SIZE, shared by overrideIconByUrl and
     * preloadIconByUrl for the same cache-matching reason.
     */
    private static final int ABILITY_ICON_PRELOAD_SIZE = 140;

    /**
     * Holds static helpers only, so the private constructor blocks instantiation.
     */
    private GlideUtil() {
    }

    /**
     * 使用过渡效果的参数Option
     *
     * @param isShowFadeAnimation 是否需要启用Glide的渐入渐出效果
     * @return TransitionOptions
     */
    public static DrawableTransitionOptions createFadeInOptions(boolean isShowFadeAnimation) {
        // With cross-fade disabled the transition still runs: the new drawable fades in over the
        // placeholder for FADE_IN_DURATION, but the placeholder is not faded out. With it enabled,
        // both fade at once.
        return DrawableTransitionOptions
                .with(new DrawableCrossFadeFactory.Builder(FADE_IN_DURATION)
                        .setCrossFadeEnabled(isShowFadeAnimation).build());
    }

    /**
     * 请求结果回调。
     *
     * @return RequestListener 加载图片进度及结果的监听器
     */
    private static RequestListener<Drawable> createRequestLogListener() {
        // Default listener used when a caller passes null; it only logs.
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object object,
                                        Target<Drawable> target, boolean isFirstResource) {
                // The model object is what was passed to load, here the URL string, so the log
                // shows which address failed.
                FaLog.error(TAG, "onLoadFailed url is " + object);
                if (exception != null) {
                    FaLog.debug(TAG, "onLoadFailed GlideException is " + exception.getMessage());
                } else {
                    FaLog.debug(TAG, "onLoadFailed GlideException is null");
                }
                // Returning false lets Glide carry on with its normal failure handling instead of
                // treating the failure as handled.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object object,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // Returning false leaves Glide to set the drawable on the target itself.
                return false;
            }
        };
    }

    /**
     * 生成RequestOptions
     *
     * @param placeHolderId 占位符图片对应的资源ID
     * @return RequestOptions
     */
    public static RequestOptions createRequestOptions(int placeHolderId) {
        // One resource serves both as the placeholder while loading and as the image shown when
        // the load fails.
        return new RequestOptions()
                .placeholder(placeHolderId)
                .error(placeHolderId);
    }

    /**
     * 判断context、imageView 是否有效
     *
     * @param context   上下文
     * @param imageView 加载结果显示展示区
     * @return 如果无效返回true
     */
    public static boolean isContextAndViewInvalid(Context context, ImageView imageView) {
        // Checks run in the order null context, dying Activity, null view, dying themed wrapper,
        // and the first hit returns true, meaning invalid.
        if (context == null) {
            FaLog.error(TAG, "isContextAndViewInvalid context is null");
            return true;
        }

        // Glide.with rejects a destroyed Activity with IllegalArgumentException, so such a context
        // is refused here before any request is built.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                FaLog.error(TAG, "isContextAndViewInvalid activity is destroyed or is finishing");
                return true;
            }
        }

        if (imageView == null) {
            FaLog.error(TAG, "isContextAndViewInvalid imageView is null");
            return true;
        }

        // A view's context may be a ContextThemeWrapper around an Activity rather than the
        // Activity itself, so the wrapped Activity is checked as well.
        return isContextThemeWrapperInValid(context);
    }

    /**
     * 如果传入的context为ContextThemeWrapper类型，该函数用于判断context是否有效
     *
     * */
    public static boolean isContextThemeWrapperInValid(Context context) {
        // Only one level of wrapping is inspected: a wrapper whose base is not an Activity, or any
        // other context, returns false and counts as valid.
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) context;
            if (contextThemeWrapper.getBaseContext() instanceof Activity) {
                Activity baseActivity = (Activity) contextThemeWrapper.getBaseContext();
                if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                    FaLog.error(TAG, "view constructor context(ContextThemeWrapper) is invalid");
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Adds a null check on requestOptions to the context and view checks; the four-argument
     * overload at the end of the class builds on this one.
     */
    private static boolean isParamsInvalid(Context context, RequestOptions requestOptions,
                                           ImageView imageView) {
        if (isContextAndViewInvalid(context, imageView)) {
            FaLog.error(TAG, "isParamsInvalid context and view is invalid");
            return true;
        }

        if (requestOptions == null) {
            FaLog.error(TAG, "isParamsInvalid requestOptions is null");
            return true;
        }

        if (imageView == null) {
            FaLog.error(TAG, "isParamsInvalid imageView is null");
            return true;
        }

        return false;
    }

    /**
     * 使用RGB_565位方式加载Bitmap图片
     *
     * @param context        上下文
     * @param bitmap         Bitmap
     * @param requestOptions 默认占位图
     * @param imageView      Glide通过将资源加载到目标ImageView上来实现信息源到信息接收器的连接
     */
    public static void loadImageByBitmap(Context context, Bitmap bitmap,
                                         RequestOptions requestOptions, ImageView imageView) {
        // Validation comes first so a dead Activity or null view never reaches Glide.with.
        if (isParamsInvalid(context, requestOptions, imageView)) {
            FaLog.error(TAG, "loadImageByBitmap isParamsInvalid");
            return;
        }

        if (bitmap == null) {
            FaLog.error(TAG, "loadImageByBitmap bitmap is null");
            return;
        }

        // The catch covers IllegalArgumentException thrown while the request is started; the load
        // is then skipped with only a log.
        try {
            // PREFER_RGB_565 asks for 2 bytes per pixel instead of ARGB_8888's 4, so a 422 by 422
            // image takes 356,168 bytes rather than 712,336, at the cost of alpha and colour
            // depth.
            Glide.with(context)
                    .load(bitmap)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "loadImageByBitmap illegal argument exception");
        }
    }

    /**
     * 使用RGB_565位方式加载网络图片
     *
     * @param context             上下文
     * @param url                 资源地址
     * @param requestOptions      默认占位图
     * @param imageView           Glide通过将资源加载到目标ImageView上来实现信息源到信息接收器的连接
     * @param isShowFadeAnimation 是否需要当前图片加载时具备渐变出现的效果
     * @param requestListener     监听器接口
     */
    public static void loadImageByUrl(Context context, String url, RequestOptions requestOptions,
                                      ImageView imageView, boolean isShowFadeAnimation,
                                      RequestListener<Drawable> requestListener) {
        // The four-argument check also rejects a null or empty url, on top of the context, view
        // and options checks.
        if (isParamsInvalid(context, requestOptions, imageView, url)) {
            FaLog.error(TAG, "loadImageByUrl isParamsValid failed");
            return;
        }

        try {
            // The error() request loads the same URL again with the same format and options but no
            // transition or listener, so a failed first attempt gets one retry. A non-null
            // requestListener replaces the logging listener rather than adding to it.
            Glide.with(context)
                    .load(url)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .apply(requestOptions)
                    // 开启Glide的渐入渐出效果
                    .transition(createFadeInOptions(isShowFadeAnimation))
                    .listener(requestListener == null ? createRequestLogListener() : requestListener)
                    .error(
                            Glide.with(context)
                                    .load(url)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .apply(requestOptions))
                    .into(imageView);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "loadImageByUrl illegal argument exception");
        }
    }

    /**
     * 通过ViewTarget 加载网络图片
     *
     * @param context         上下文
     * @param url             资源地址
     * @param requestOptions  默认占位图
     * @param imageViewTarget Glide到目标ImageView
     * @param requestListener 监听器接口
     */
    public static void loadViewTargetByUrl(Context context, String url,
                                           RequestOptions requestOptions,
                                           DrawableImageViewTarget imageViewTarget,
                                           RequestListener<Drawable> requestListener) {
        // The target's view goes through the same checks as in loadImageByUrl.
        if (isParamsInvalid(context, requestOptions, imageViewTarget.getView(), url)) {
            FaLog.error(TAG, "loadImageByUrl isParamsValid failed");
            return;
        }

        try {
            // waitForLayout makes the target wait for any pending layout pass before reading the
            // view size, so the request is sized from the laid-out view.
            imageViewTarget.waitForLayout();
            // RESOURCE caches only the decoded, sized result on disk; it is set before
            // apply(requestOptions), so a disk strategy in the caller's options takes precedence.
            // Cross-fade is always off here, and the error() retry mirrors loadImageByUrl.
            Glide.with(context)
                    .load(url)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(requestOptions)
                    // 开启Glide的渐入渐出效果
                    .transition(createFadeInOptions(false))
                    .listener(requestListener == null ? createRequestLogListener() : requestListener)
                    .error(
                            Glide.with(context)
                                    .load(url)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .apply(requestOptions))
                    .into(imageViewTarget);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "loadImageByUrl illegal argument exception");
        }
    }

    /**
     * 用预定的值覆盖request，图标加载
     *
     * @param context        上下文
     * @param url            应用图标网络地址
     * @param imageView      承载应用图标的View
     * @param requestOptions 默认占位图
     */
    public static void overrideIconByUrl(Context context, String url, ImageView imageView,
                                         RequestOptions requestOptions) {
        // Unlike the load methods above, only the URL, through Utils.isUrlLegal, and the view are
        // checked before Glide.with.
        if (!Utils.isUrlLegal(url) || imageView == null) {
            FaLog.error(TAG, "overrideSnapshotByUrl url or imageView is null or empty");
            return;
        }

        try {
            // override fixes the request at 140 by 140 pixels whatever the view size, matching
            // preloadIconByUrl so a preloaded icon can come from the disk cache; requestOptions
            // applied last can still change size or strategy.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .override(ABILITY_ICON_PRELOAD_SIZE, ABILITY_ICON_PRELOAD_SIZE)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "overrideSnapshotByUrl illegal argument exception");
        }

    }

    /**
     * 用预定的值覆盖request，快照加载
     *
     * @param context     上下文
     * @param url         快照网络地址
     * @param imageView   承载快照图片的View
     * @param defaultIcon 默认占位图
     */
    public static void overrideSnapshotByUrl(Context context, String url, ImageView imageView,
                                             RequestOptions defaultIcon, RequestListener<Drawable> requestListener) {
        // Same checks as overrideIconByUrl; the snapshot request is sized 422 by 422 and gets the
        // caller's listener or the logging one.
        if (!Utils.isUrlLegal(url) || imageView == null) {
            FaLog.error(TAG, "overrideSnapshotByUrl url or imageView is null or empty");
            return;
        }

        try {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            // 仅将解码后的图片缓存到磁盘，默认策略为AUTOMATIC
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .override(ABILITY_CARD_PRELOAD_SIZE, ABILITY_CARD_PRELOAD_SIZE)
                    .listener(requestListener == null ? createRequestLogListener() : requestListener)
                    .into(imageView);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "overrideSnapshotByUrl illegal argument exception");
        }

    }

    /**
     * 图标后台预加载
     *
     * @param context 上下文
     * @param url     应用图标网络地址
     */
    public static void preloadIconByUrl(Context context, String url) {
        // Preloading needs no view, so only the URL is checked.
        if (!Utils.isUrlLegal(url)) {
            FaLog.error(TAG, "preloadSnapshotByUrl url is null or empty");
            return;
        }

        try {
            // preload decodes into Glide's caches without a target; the 140 size and RESOURCE
            // strategy match overrideIconByUrl so the later display load can reuse the result.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .preload(ABILITY_ICON_PRELOAD_SIZE, ABILITY_ICON_PRELOAD_SIZE);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "preloadSnapshotByUrl illegal argument exception");
        }
    }

    /**
     * 快照后台预加载
     *
     * @param context 上下文
     * @param url     快照网络地址
     */
    public static void preloadSnapshotByUrl(Context context, String url) {
        if (!Utils.isUrlLegal(url)) {
            FaLog.error(TAG, "preloadSnapshotByUrl url is null or empty");
            return;
        }

        try {
            // Mirrors preloadIconByUrl with the 422 size that overrideSnapshotByUrl requests.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .preload(ABILITY_CARD_PRELOAD_SIZE, ABILITY_CARD_PRELOAD_SIZE);
        } catch (IllegalArgumentException illegalArgument) {
            FaLog.error(TAG, "preloadSnapshotByUrl illegal argument exception");
        }
    }

    /**
     * 判断参数是否有效
     *
     * @param context        上下文
     * @param requestOptions 默认占位图
     * @param imageView      Glide通过将资源加载到目标ImageView上来实现信息源到信息接收器的连接
     * @param url            资源地址
     * @return true参数无效
     */
    public static boolean isParamsInvalid(Context context, RequestOptions requestOptions,
                                          ImageView imageView, String url) {
        // The three-argument checks run first, then TextUtils.isEmpty rejects a null or empty url.
        if (isParamsInvalid(context, requestOptions, imageView)) {
            FaLog.error(TAG, "glide param is invalid");
            return true;
        }

        if (TextUtils.isEmpty(url)) {
            FaLog.error(TAG, "glide url is invalid");
            return true;
        }

        return false;
    }
}
