/*
 * Prepares a share of an ability space and starts authorization with the HwShare direct-arrival
 * service. A Bundle is filled with the share type, bundle name, app name labels, a deep link
 * carrying the space id, app icon bytes and a thumbnail. The thumbnail is fetched synchronously
 * from the post image URL, or is drawn from a local default image when no bitmap comes back. The
 * Bundle is stored as pending share info on the lazily created ShareDaManager singleton, together
 * with the app id. Authorization is then started through the manager's callback stub. The share is
 * reported through the presenter in every case.
 */
package ability.awareness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.RemoteException;

import app.cache.service.ShareDaManager;
import app.presenter.AbilitySpacePresenter;
import app.presenter.CloudPresenter;

import ability.resource.DrawableIds;
import ability.resource.GuideIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.hwshare.third.IHwShareDirectArrivalService;

import java.util.Optional;

/**
 * Share da task
 *
 */

public class ShareDaTask extends PriorityRunnable {
    public final Context context;

    public final AbilitySpaceDetails details;

    public final String sourceTag;

    public final int position;

    public final AbilitySpaceViewPresenter presenter;

    public static final int DEFAULT_SHARE_TYPE = 0;

    public ShareDaTask(AbilitySpaceViewPresenter presenter, int priority, Context context, AbilitySpaceDetails details, String sourceTag, int position) {
        super(priority);
        this.presenter = presenter;
        this.context = context;
        this.details = details;
        this.sourceTag = sourceTag;
        this.position = position;
    }

    @Override
    public void run() {
        Bundle shareInfo = new Bundle();
        // The share type written is DEFAULT_SHARE_TYPE + 1, which is 1.
        shareInfo.putInt("sharing_da_type", DEFAULT_SHARE_TYPE + 1);
        shareInfo.putString("da_bundle_name", "com.huawei.ohos.melnenix");
        shareInfo.putString("sharing_da_first_extra_info", context.getString(StringResources.app_name));
        shareInfo.putString("sharing_da_second_extra_info", context.getString(StringResources.app_name));
        shareInfo.putString("da_description_name", context.getString(StringResources.app_name));
        // The deep link embeds the space id; for example, id "123" ends the URI with
        // "abilityspaceid=123&source=share".
        shareInfo.putString("sharing_da_content_info",
                "abilitygallery://com.huawei.ohos.melnenix/abilityspacedetails?abilityspaceid="
                        + details.getAbilitySpaceId() + "&source=share");
        shareInfo.putString("da_app_name", this.context.getString(StringResources.app_name));
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.melnenix_image);
        // Icon bytes are added to the Bundle only if the conversion yields a value.
        ResourceUtil.transBitmapToByte(bitmap, 50).ifPresent(
                new AppIconConsumer(shareInfo));
        // The thumbnail is loaded synchronously, so this call blocks the running thread until it
        // returns.
        Optional sharingThumb = CloudPresenter.getInstance().getBitmapSync(
                details.getPostImageUrl());
        if (!sharingThumb.isPresent()) {
            Bitmap localBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                    GuideIds.share_ability_space_default, new BitmapFactory.Options());
            // draw the default image onto a white, mutable copy
            Bitmap copyBitmap = localBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(copyBitmap);
            canvas.drawColor(-1);
            // The default image is drawn at the origin over the white fill, so its transparent
            // areas come out white.
            canvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);
            FaLog.error("AbilitySpaceViewPresenter", "bitmap == null is " + false);
            sharingThumb = Optional.ofNullable(copyBitmap);
        }
        // Thumbnail bytes are added only if the bitmap converts to bytes; otherwise the Bundle has
        // no thumbnail entry.
        sharingThumb.flatMap(BitmapToByteFunction.INSTANCE).ifPresent(new SharingThumbConsumer(shareInfo));
        AbilitySpacePresenter.getInstance();
        // Double-checked locking on ShareDaManager.LOCK makes sure only one manager is created
        // when several threads reach this point together.
        if (ShareDaManager.instance == null) {
            synchronized (ShareDaManager.LOCK) {
                if (ShareDaManager.instance == null) {
                    ShareDaManager.instance = new ShareDaManager();
                }
            }
        }
        ShareDaManager shareDaManager = ShareDaManager.instance;
        FaLog.info("ShareDaManager", "shareDaInfo appId: YOUR_APP_ID");
        shareDaManager.shareAppId = "YOUR_APP_ID";
        // The Bundle is kept on the manager as pending info; this task only starts authorization
        // and does not hand the Bundle to the service itself.
        shareDaManager.pendingShareInfo = shareInfo;
        FaLog.info("ShareDaManager", "start auth");
        IHwShareDirectArrivalService service = shareDaManager.getService();
        // The service reference is stored on the manager even when it is null.
        shareDaManager.shareService = service;
        if (service == null) {
            FaLog.error("ShareDaManager", "startAuth: shareDirectArrivalService is null");
        } else {
            try {
                // Authorization uses the stored app id and the manager's callbackStub;
                // RemoteException and SecurityException are only logged.
                service.startAuth(shareDaManager.shareAppId, shareDaManager.callbackStub);
            } catch (RemoteException e) {
                FaLog.error("ShareDaManager", "startAuth RemoteException");
            } catch (SecurityException e) {
                FaLog.error("ShareDaManager", "startAuth SecurityException");
            }
        }
        // The share is reported whether or not authorization could be started.
        this.presenter.reportShare(sourceTag, details, position);
    }
}
