package app.ui.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.log.SearchLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.ohos.melnenix.search.view.itemview.ServiceComboServiceView;
import com.huawei.ohos.melnenix.search.view.itemview.ServiceComboImageLoadCallback;

/**
 * class of ImageLoader 图片加载
 */
public class ImageLoader implements ImageLoaderContract {
    /**
     * The placeholder and context are copied once from the config, so changing the config later
     * has no effect on this loader.
     */
    public int placeholderRes;
    public Context context;

    public ImageLoader(ImageLoadConfig config) {
        this.placeholderRes = config.placeholderRes;
        this.context = config.context;
    }

    /**
     * Does nothing when context or view is null. An empty url also starts no request in loadImage,
     * so the placeholder is not shown either.
     */
    public void load(ImageView view, String url) {
        if (context == null || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderRes);
        loadImage(view, options, url);
    }

    /**
     * The placeholderRes parameter hides the field. It applies to this call only and leaves the
     * loader's default unchanged.
     */
    public void loadWithPlaceholder(ImageView view, String url, int placeholderRes) {
        if (context == null || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderRes);
        loadImage(view, options, url);
    }

    /**
     * Width and height go to Glide's override as the target size in pixels.
     */
    public void loadWithSize(ImageView view, String url, int width, int height) {
        if (view == null || context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderRes);
        loadImage(view, options, url);
    }

    public void loadWithOptions(ImageView view, String url, RequestOptions requestOptions) {
        if (context == null || view == null) {
            SearchLog.error("GIL", "load mContext null");
            return;
        }

        // Null options fall back to load, which uses this loader's default placeholder.
        if (requestOptions == null) {
            load(view, url);
        } else {
            // This loader's disk cache strategy and placeholder are applied over the caller's
            // options, replacing any values set there for those two.
            loadImage(view, requestOptions
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(placeholderRes), url);
        }
    }

    /**
     * Unlike loadImage, the url is not checked for emptiness here, so Glide still reports the
     * outcome to the listener.
     */
    public void loadWithCallback(ImageView view, String url, LoadCallback callback) {
        if (context == null || view == null) {
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(placeholderRes);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(new ImageListener(callback))
                    .into(view);
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here. Failures during the
            // load arrive through ImageListener.onLoadFailed.
            SearchLog.error("GIL", "load error");
        }
    }

    /**
     * The caller must pass a non-null view, because only context and url are checked here. Null
     * options load with Glide's defaults.
     */
    public final void loadImage(ImageView view, RequestOptions options, String url) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (options != null) {
                Glide.with(context).load(url).apply(options).into(view);
            } else {
                Glide.with(context).load(url).into(view);
            }
        } catch (Exception e) {
            SearchLog.error("GIL", "loadImage error");
        }
    }

    /**
     * A plain holder that the ImageLoader constructor reads once.
     */
    public static class ImageLoadConfig {
        public int placeholderRes;
        public Context context;
    }

    /**
     * Acts only when the model is a String and the callback is a ServiceComboImageLoadCallback. Any
     * other LoadCallback is ignored.
     */
    public static class ImageListener implements RequestListener {
        public LoadCallback callback;

        public ImageListener(LoadCallback callback) {
            this.callback = callback;
        }

        /**
         * Called when an exception occurs during asynchronous load.
         *
         * @param e                    The underlying exception, may be null.
         * @param model                The model we were loading.
         * @param target               The {@link Target} we were loading into.
         * @param isFirstResource      True if this is the first resource that will be passed to the Target
         *                             for the given model (ie we're not going to load any fallback drawables),
         *                             false otherwise.
         * @return always false
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            if (callback instanceof ServiceComboImageLoadCallback && model instanceof String) {
                ServiceComboImageLoadCallback comboCallback = (ServiceComboImageLoadCallback) callback;
                SearchLog.error("ServiceComboServiceView", "service combo image load fail");
                comboCallback.comboView.showDefaultPicture(comboCallback.compositionItem);
            }
            // Returning false lets Glide continue its own failure handling on the target.
            return false;
        }

        /**
         * Called when a load has completed successfully.
         *
         * @param resource             The loaded resource.
         * @param model                The model that was loaded.
         * @param target               The {@link Target} the model was loaded into.
         * @param dataSource           The data source the resource was retrieved from.
         * @param isFirstResource      True if this is the first resource that will be passed to the Target
         *                             for the given model (ie we're not going to load any fallback drawables),
         *                             false otherwise.
         * @return always false
         */
        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                       boolean isFirstResource) {
            if (callback instanceof ServiceComboImageLoadCallback && model instanceof String) {
                ServiceComboImageLoadCallback comboCallback = (ServiceComboImageLoadCallback) callback;
                SearchLog.info("ServiceComboServiceView", "service combo image load success");
                ServiceComboServiceView comboView = comboCallback.comboView;
                // On success, the combo view passes its own image view to addFaView.
                comboView.addFaView(comboView.mViewServiceComboIv);
            }
            // Returning false lets Glide still deliver the resource to the target.
            return false;
        }
    }
}
