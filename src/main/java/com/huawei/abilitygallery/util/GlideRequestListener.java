/*
 * Chains two Glide loads. When the main image finishes loading, this listener starts loading the
 * mark image from markUrl into the overlay view and makes that view visible. If the main image
 * fails to load, Glide handles the failure in its usual way and the overlay is left as it was.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * GlideRequestListener
 * Loads the mark image into the overlay view once the main image is ready.
 *
 */
public class GlideRequestListener implements RequestListener<Drawable> {
    private static final String TAG = "GlideRequestListener";
    private String markUrl; // 遮罩的地址
    private Context mContext;
    private ImageView secondView; // 覆盖在上面的view

    /**
     * constructor method
     *
     * @param markUrl 遮罩的地址
     * @param context 上下文
     * @param view view
     */
    public GlideRequestListener(String markUrl, Context context, ImageView view) {
        this.markUrl = markUrl;
        this.mContext = context;
        this.secondView = view;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        // Returning false lets Glide pass the failure on to the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        // 图片加载成功
        // 使用DrawableImageViewTarget显示图片
        RequestOptions requestOptions = new RequestOptions();
        // The overlay load starts only here, so the mark is requested only after the main image is
        // ready.
        GlideUtil.loadViewTargetByUrl(mContext, markUrl, requestOptions,
                new DrawableImageViewTarget(secondView), null);
        // 设置COVER可见
        secondView.setVisibility(View.VISIBLE);
        // Returning false lets Glide still place the main drawable into its own target.
        return false;
    }
}
