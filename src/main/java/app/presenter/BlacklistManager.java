/*
 * Serves launcher-style FA resources: icons, snapshots and labels. Icons are looked up in
 * iconCache by resource name. On a miss, the icon of the installed "<ability>ShellActivity" is
 * read through PackageManager and cached. Failing that, the icon is downloaded from the FA's icon
 * URL, or the FA details are fetched from the cloud first. Snapshots are keyed by URL in
 * snapshotCache and otherwise downloaded through pool tasks. Results reach ResultCallback with
 * code 0 on success, -1 for missing input and -2 for an absent snapshot or an illegal snapshot
 * URL.
 */
package app.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.HashMap;
import java.util.Optional;

import app.cache.service.ResourceServiceManager;
import ability.form.callback.ResultCallback;

public class BlacklistManager {
    /**
     * Volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed manager.
     */
    public volatile static BlacklistManager instance = null;
    /**
     * Keyed by snapshot URL. A key mapped to null is reported by loadSnapshot as (null, -2) rather
     * than being fetched again.
     */
    public HashMap<String, Bitmap> snapshotCache = new HashMap<>();
    /**
     * Keyed by resource name. Every access locks the map itself because icons are also loaded and
     * stored from pool threads.
     */
    public HashMap<String, Bitmap> iconCache = new HashMap<>();

    public BlacklistManager() {
        // make sure the resource service manager singleton exists
        if (ResourceServiceManager.instance == null) {
            // Locks ResourceServiceManager's class and checks again inside the lock, so two
            // managers built concurrently still create only one service manager.
            synchronized (ResourceServiceManager.class) {
                if (ResourceServiceManager.instance == null) {
                    ResourceServiceManager.instance = new ResourceServiceManager();
                }
            }
        }
    }

    /**
     * The first unlocked check keeps later calls lock-free. The second check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static BlacklistManager getInstance() {
        if (instance == null) {
            synchronized (BlacklistManager.class) {
                if (instance == null) {
                    instance = new BlacklistManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does the package lookup and any fallback on the caller's thread. An empty name means either
     * the details were null (the callback already got -1) or the resource name came back empty,
     * and nothing else is delivered.
     */
    public void requestIcon(FaDetails faDetails, ResultCallback<Bitmap> callback) {
        String iconName = getIconNameFromCache(faDetails, callback);
        if (TextUtils.isEmpty(iconName)) {
            FaLog.error("ResourcePresenter", "acquireIconDataPreNoCache iconName is null");
            return;
        }
        loadIconFromPackage(faDetails, iconName, callback);
    }

    /**
     * A cache hit is reported at once with code 0, and the icon is then reloaded by
     * ResourceIconTask on the pool. On a miss, only that task runs. Null details give (null, -1)
     * and no task.
     */
    public void queryCachedIcon(FaDetails faDetails, ResultCallback<Bitmap> callback) {
        IconLoadCallback iconLoadCallback = new IconLoadCallback(this, callback, faDetails);
        if (faDetails == null) {
            FaLog.error("ResourcePresenter", "fa details is null");
            iconLoadCallback.onResult(null, -1);
            return;
        }
        String iconName = faDetails.getResourceName("");
        IconHolder holder = new IconHolder(iconName);
        Bitmap iconBitmap = null;
        synchronized (this.iconCache) {
            if (this.iconCache.containsKey(iconName)) {
                iconBitmap = this.iconCache.get(iconName);
            }
        }
        if (iconBitmap != null) {
            holder.bitmap = iconBitmap;
            iconLoadCallback.onResult(holder, 0);
            return;
        }
        // The holder goes out with a null bitmap, so IconLoadCallback delivers nothing immediately
        // and only schedules the background load.
        iconLoadCallback.onResult(holder, 0);
    }

    /**
     * Null details or an empty snapshot URL give (null, -1). A cached URL is answered
     * synchronously, and an uncached one is fetched by IconFetchRunnable at priority 2.
     */
    public void loadSnapshot(FaDetails faDetails, ResultCallback<Bitmap> callback) {
        if (faDetails == null) {
            FaLog.error("ResourcePresenter", "fa details is null");
            callback.onResult(null, -1);
            return;
        }
        String url = faDetails.getFaSnapshotImages();
        if (!TextUtils.isEmpty(url)) {
            if (this.snapshotCache.containsKey(url)) {
                Bitmap snapShotBitmap = this.snapshotCache.get(url);
                // For example, a URL key present with a null value yields (null, -2), while a
                // stored bitmap yields (bitmap, 0).
                int result = -2;
                if (snapShotBitmap != null) {
                    result = 0;
                }
                callback.onResult(snapShotBitmap, result);
            } else {
                PriorityThreadPoolUtil.executor(new IconFetchRunnable(2, url, callback));
            }
        } else {
            callback.onResult(null, -1);
        }
    }

    /**
     * The cache check, and any hit it delivers, happens synchronously before the package lookup is
     * queued at priority 2.
     */
    public void requestIconAsync(FaDetails faDetails, ResultCallback<Bitmap> callback) {
        String iconName = getIconNameFromCache(faDetails, callback);
        if (TextUtils.isEmpty(iconName)) {
            FaLog.error("ResourcePresenter", "aquireIconData iconName is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                loadIconFromPackage(faDetails, iconName, callback);
            }
        });
    }

    /**
     * Results pass through LocalBitmapCallback with iconName, and downloaded data is first decoded
     * by BitmapDecodeCallback. An illegal URL is reported as (null, 0) through the same wrapper
     * rather than straight to the caller.
     */
    public final void loadIconFromCloud(FaDetails faDetails, ResultCallback<Bitmap> callback, String iconName) {
        CloudPresenter presenter = CloudPresenter.getInstance();
        String url = faDetails.getFaIconUrl();
        LocalBitmapCallback cloudCallback = new LocalBitmapCallback(this, callback, iconName);
        if (!Utils.isUrlLegal(url)) {
            FaLog.error("CloudPresenter", "illegal url");
            cloudCallback.onResult(null, 0);
        } else {
            FaLog.info("CloudPresenter", "get icon from cloud");
            presenter.cloudClient.getDataFromCloud(url, new BitmapDecodeCallback(cloudCallback));
        }
    }

    /**
     * Tries three sources in order: the installed package icon, then the cloud icon URL, then a
     * cloud details fetch. For example, ability "Main" in package "pkg" resolves component
     * pkg/MainShellActivity. Each failed branch leaves drawableOptional empty so that all of them
     * reach the same fallback.
     */
    public final void loadIconFromPackage(FaDetails faDetails, String iconName, ResultCallback<Bitmap> callback) {
        Context context = EnvironmentUtil.getPackageContext();
        Bitmap bitmap;
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String shellActivityName = abilityName + "ShellActivity";
        PackageManager packageManager = context.getPackageManager();
        Optional<Drawable> drawableOptional;
        if (packageManager == null) {
            FaLog.error("ResourcePresenter", "package manager is null");
            drawableOptional = Optional.empty();
        } else if (packageName != null && shellActivityName != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, shellActivityName));
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            if (resolveInfo == null) {
                FaLog.error("ResourcePresenter", "ResolveInfo is null");
                drawableOptional = Optional.empty();
            } else {
                drawableOptional = Optional.of(resolveInfo.loadIcon(packageManager));
            }
        } else {
            FaLog.error("ResourcePresenter", "input name is null");
            drawableOptional = Optional.empty();
        }
        Drawable drawable = drawableOptional.orElse(null);
        // Only BitmapDrawable icons are used. A resolved icon of any other drawable type falls
        // through to the cloud path.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                FaLog.info("ResourcePresenter", "acquired bitmap from bms success");
                // The callback fires before the bitmap is cached, and the put is made under the
                // map lock.
                callback.onResult(bitmap, 0);
                synchronized (this.iconCache) {
                    this.iconCache.put(iconName, bitmap);
                }
                return;
            }
        }
        // With a legal icon URL the icon is downloaded directly. Otherwise the details are fetched
        // first, and FaDetailsCallback carries iconName and the callback forward.
        if (Utils.isUrlLegal(faDetails.getFaIconUrl())) {
            loadIconFromCloud(faDetails, callback, iconName);
        } else {
            FaLog.info("ResourcePresenter", "getFaDetailsFromCloud");
            CloudPresenter.getInstance().fetchFaDetails(faDetails,
                    new FaDetailsCallback(this, callback, iconName));
        }
    }

    /**
     * Returns the resource name used as the cache key. Null details report (null, -1) and return
     * "" so callers stop. A cache hit reports (bitmap, 0), but the name is still returned, and
     * both callers go on to load from the package afterwards.
     */
    public final String getIconNameFromCache(FaDetails faDetails,
        ResultCallback<Bitmap> callback) {
        if (faDetails == null) {
            FaLog.error("ResourcePresenter", "fa details is null");
            callback.onResult(null, -1);
            return "";
        }
        String iconName = faDetails.getResourceName("");
        Bitmap iconBitmap = null;
        synchronized (this.iconCache) {
            if (this.iconCache.containsKey(iconName)) {
                iconBitmap = this.iconCache.get(iconName);
            }
        }
        if (iconBitmap != null) {
            callback.onResult(iconBitmap, 0);
        }
        return iconName;
    }

    /**
     * Reads the label of "<abilityName>ShellActivity" in bundleName. A null context, empty names,
     * an unknown component or a null label all yield "".
     */
    public String getFaLabelName(Context context, String bundleName, String abilityName) {
        String labelName = "";
        if (context == null ||
            TextUtils.isEmpty(bundleName) ||
            TextUtils.isEmpty(abilityName)) {
            FaLog.error("ResourcePresenter", "getFaLabelName context,packageName or abilityName is null");
            return labelName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(bundleName,
                abilityName + "ShellActivity");
            ActivityInfo activityInfo = pm.getActivityInfo(componentName,
                PackageManager.MATCH_DEFAULT_ONLY);
            CharSequence label = activityInfo.loadLabel(pm);
            if (label != null) {
                labelName = label.toString();
            }
            FaLog.info("ResourcePresenter", "getFaLabelName labelName = " + labelName);
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.error("ResourcePresenter", "getFaLabelName PackageManager.NameNotFoundException");
        }
        return labelName;
    }

    /**
     * Carries the resource name from queryCachedIcon to IconLoadCallback. The bitmap is set only
     * on a cache hit.
     */
    public static class IconHolder {
        public Bitmap bitmap;
        public String name;

        public IconHolder(String name) {
            this.name = name;
        }
    }

    /**
     * Hands the download to IconFetchTask. CloudBitmapCallback then delivers the bitmap
     * under its url key.
     */
    public class IconFetchRunnable extends PriorityRunnable {
        public final String url;
        public final ResultCallback<Bitmap> callback;

        public IconFetchRunnable(int priority, String url, ResultCallback<Bitmap> callback) {
            super(priority);
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An illegal URL is answered directly with (null, -2). Otherwise an IconFetchTask is
            // queued at priority 2, so the download runs in a second pool task.
            if (Utils.isUrlLegal(this.url)) {
                CloudPresenter cloudPresenter = CloudPresenter.getInstance();
                CloudBitmapCallback cloudCallback = new CloudBitmapCallback(BlacklistManager.this, this.callback,
                    this.url);
                if (!Utils.isUrlLegal(this.url)) {
                    FaLog.error("CloudPresenter", "illegal url");
                    cloudCallback.onResult(null, 0);
                } else {
                    PriorityThreadPoolUtil.executor(
                        new IconFetchTask(cloudPresenter, 2, this.url, cloudCallback));
                }
            } else {
                this.callback.onResult(null, -2);
            }
        }

    }
}
