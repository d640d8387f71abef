/*
 * Offers display helpers that read from the package context: the display metrics, a dp-to-pixel
 * conversion, and loading a remote avatar into an ImageView through Glide with a rounding
 * transform. When no URL is given, the default contact drawable is shown instead.
 */
package com.huawei.abilitygallery.util;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * User center util
 *
 */
public class UserCenterHelper {
    private static final String TAG = "UserCenterUtil";

    private static final float BASIC_PIXEL = 160.0f;

    private static final int FADE_IN_DURATION = 350;

    private UserCenterHelper() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return EnvironmentUtil.getPackageContext().getResources().getDisplayMetrics();
    }

    /**
     * Scales dp by densityDpi over 160 with no rounding: at densityDpi 480, 10 dp gives 480 / 160
     * * 10 = 30.0 pixels.
     */
    public static float getConvertDpToPixel(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        // Ideal DPI of mobile phone is 160pixel, the actual DPI can be obtained through displayMetrics.densityDpi.
        // Convert dp to pixels.
        return metrics.densityDpi / BASIC_PIXEL * dp;
    }

    public static void loadImage(String postImageUrl, ImageView imageView) {
        // The 48 dp dimension, resolved to whole pixels for the current density, is passed to the
        // rounding transform.
        int avatarSize = EnvironmentUtil.getPackageContext().getResources().getDimensionPixelSize(
                DimenRes.ui_48_dp);
        RoundBitmapTransformation roundBitmapTransformation = new RoundBitmapTransformation(
                EnvironmentUtil.getPackageContext(), 0, avatarSize);
        RequestOptions options = new RequestOptions().transform(roundBitmapTransformation);
        if (imageView == null) {
            FaLog.error(TAG, "loadImageByUrl isParamsValid failed");
            return;
        }
        // A null or empty URL sets the default contact drawable, so the view never keeps a stale
        // avatar.
        if (postImageUrl == null || postImageUrl.isEmpty()) {
            FaLog.error(TAG, "postImageUrl is null");
            imageView.setImageResource(DrawableIds.ic_contact_default);
            return;
        }
        try {
            // The request caches the transformed resource on disk, decodes as RGB_565 and
            // cross-fades over 350 ms; on failure a second request for the same URL runs with the
            // same format and transform, but with default caching and no fade.
            Glide.with(EnvironmentUtil.getPackageContext()).load(postImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(FADE_IN_DURATION))
                    .error(Glide.with(EnvironmentUtil.getPackageContext()).load(postImageUrl)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .apply(options))
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException from building or starting the request is only logged,
            // and the view is left as it was.
            FaLog.error(TAG, "loadImageByUrl illegal argument exception");
        }
    }
}
