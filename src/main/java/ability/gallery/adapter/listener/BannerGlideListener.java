/*
 * A Glide request listener for banner images that logs load results. For items whose category is
 * "GIF", it starts the request again if the request is no longer running when the resource
 * arrives. Both callbacks return false, so Glide still does its own handling of the result on the
 * target.
 */
package ability.gallery.adapter.listener;

import androidx.annotation.Nullable;

import app.util.LogHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.adapter.BannerServiceAdapter;
import com.huawei.abilitygallery.util.FaLog;

public class BannerGlideListener implements RequestListener {
    /**
     * The tag uses the adapter's name, so these logs appear alongside the banner adapter's logs.
     */
    private static final String TAG = "BannerServiceAdapter";

    public final BannerServiceAdapter adapter;

    public final BannerData data;

    public BannerGlideListener(BannerServiceAdapter adapter, BannerData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target target, boolean isFirstResource) {
        FaLog.info(TAG, "onLoadFailed");
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
            DataSource dataSource, boolean isFirstResource) {
        // The category comparison below is case-sensitive and null-safe, so a null category or
        // "gif" skips the restart.
        FaLog.info(TAG, "onResourceReady");
        // Restart a GIF request that is not running
        if ("GIF".equals(data.getCategory())) {
            boolean isRun = target.getRequest().isRunning();
            LogHelper.logWithBoolean("gif image play status: ", isRun, TAG);
            if (!isRun) {
                target.getRequest().begin();
            }
        }
        return false;
    }
}
