/*
 * Loading placeholder that inflates a layout holding a Lottie animation and an icon image.
 * setLottieAnimationLoadingColor picks a tint from the icon bitmap and applies it through a
 * listener once the animation composition loads. setLottieAnimationLoadingIcon crops the bitmap,
 * loads it with Glide into the icon view, and fades it in.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import app.gallery.ui.callbacks.LottieLoadingListener;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.util.AnimUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;

import java.lang.ref.WeakReference;

public class LottieLoadingView extends RelativeLayout {
    /**
     * DEFAULT_STATE
     */
    public static final int DEFAULT_STATE = 0;

    private static final String TAG = "LottieLoadingView";

    private static final float ZERO_FLOAT = 0f;

    private static final float ONE_FLOAT = 1f;

    private static final int DURATION = 500;

    /**
     * Fraction of the bitmap's shorter side kept for the icon: 44 / 64 = 0.6875.
     */
    private static final float LOADING_ICON_SCALE_RATIO = 44f / 64f;

    private static final float INITIAL_ALPHA_VALUE = 0.2f;

    /**
     * Glide gets its context through this weak reference, while colors and dimensions are read
     * from publicContext.
     */
    public WeakReference<Context> contextRef;

    public Context publicContext;

    public View loadingLayout;

    public com.airbnb.lottie.LottieAnimationView lottieAnimationView;

    public ImageView loadingIcon;

    public LottieLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LottieLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LottieLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        contextRef = new WeakReference<>(context);
        publicContext = context;
        loadingLayout = LayoutInflater.from(context).inflate(LayoutResources.lottie_loading_layout, this);
        lottieAnimationView = loadingLayout.findViewById(ViewIds.lottie_animation_view);
        // Forces hardware rendering for the loading animation.
        lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        loadingIcon = loadingLayout.findViewById(ViewIds.lottie_loading_icon);
    }

    /**
     * set LottieAnimation LoadingColor
     *
     * @param iconBitmap iconBitmap
     */
    public void setLottieAnimationLoadingColor(Bitmap iconBitmap) {
        if (lottieAnimationView == null) {
            FaLog.error(TAG, "mLottieAnimationView is null");
            return;
        }
        int tintColor = ContextCompat.getColor(publicContext, ColorIds.form_manager_loading_icon_default_color);
        if (iconBitmap != null) {
            Palette.Swatch vibrantSwatch = Palette.from(iconBitmap).generate().getVibrantSwatch();
            if (vibrantSwatch == null) {
                FaLog.warn(TAG, "vibrantSwatch is null, use default");
            } else {
                tintColor = vibrantSwatch.getRgb();
            }
        } else {
            FaLog.warn(TAG, "bitmap is null, use default");
        }
        LottieAnimationView view = lottieAnimationView;
        LottieLoadingListener loadingListener = new LottieLoadingListener(this, tintColor);
        view.addLottieOnCompositionLoadedListener(loadingListener);
    }

    /**
     * set LottieAnimation LoadingIcon
     *
     * @param bitmap bitmap, icon bitmap
     */
    public void setLottieAnimationLoadingIcon(Bitmap bitmap) {
        if (loadingIcon == null) {
            FaLog.error(TAG, "setLottieAnimationLoadingIcon: mIconView is null");
            return;
        }
        if (bitmap == null) {
            FaLog.error(TAG, "setLottieAnimationLoadingIcon: bitmap is null");
            return;
        }

        // Crops a square of 0.6875 times the shorter side, offset equally on both axes inside the
        // min-by-min square at the top-left. For a 128x96 bitmap, initialSize is 96, size is 66
        // and the offset is (96 - 66) / 2 = 15, giving a 66x66 crop at (15, 15).
        final int initialSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int size = (int) (initialSize * LOADING_ICON_SCALE_RATIO);
        int finalSize = size;
        Bitmap dealBitmap = Bitmap.createBitmap(bitmap, (initialSize - finalSize) / 2, (initialSize - finalSize) / 2, finalSize, finalSize);
        // The default drawable is both the placeholder and the error image; corners are rounded
        // with the ui_72_dp radius.
        RequestOptions options = new RequestOptions().placeholder(DrawableIds.ic_hag_default).transform(new RoundBitmapTransformation(publicContext, 0,
                publicContext.getResources().getDimensionPixelSize(DimenRes.ui_72_dp))).error(DrawableIds.ic_hag_default);
        GlideUtil.loadImageByBitmap(contextRef.get(), dealBitmap, options, loadingIcon);
        // Passes the 0 and 1 alpha bounds, the 500 ms duration and the 0.2 initial alpha to the
        // cross-fade on the icon.
        AnimUtil.crossFadeBezier(loadingIcon, ZERO_FLOAT, ONE_FLOAT, DURATION, INITIAL_ALPHA_VALUE);
    }
}
